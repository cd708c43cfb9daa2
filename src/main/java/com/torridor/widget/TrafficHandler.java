/*
 * On message 6, writes the latest upload and download rates into each active TrafficRow label by
 * replacing the @u and @d placeholders in its template.
 */
package com.torridor.widget;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

class TrafficHandler extends Handler {
    final TrafficCounter counter;

    TrafficHandler(TrafficCounter counter) {
        this.counter = counter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 6:
                // arr[0] holds the upload delta and arr[1] the download delta, as sent by
                // TrafficMonitorTask.
                long[] arr = (long[]) msg.obj;
                int i = 0;
                Iterator iter = counter.activeFlags.iterator();
                while (iter.hasNext()) {
                    boolean active = (Boolean) iter.next();
                    if (active) {
                        TrafficRow row = (TrafficRow) counter.viewUpdates.get(i);
                        String text = row.template.replace("@u", arr[0] + " kb/s").replace("@d", arr[1] + "kb/s");
                        row.label.setText(text);
                    }

                    // i advances for inactive entries too, which keeps activeFlags and viewUpdates
                    // aligned by index.
                    i++;
                }
                break;
        }
    }
}

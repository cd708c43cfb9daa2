/*
 * Samples the transmit and receive totals once a second while counter.running holds, and posts the
 * change since the last sample to counter.handler as message 6.
 */
package com.torridor.widget;

import android.os.Message;

class TrafficMonitorTask implements Runnable {
    final TrafficCounter counter;

    TrafficMonitorTask(TrafficCounter counter) {
        this.counter = counter;
    }

    @Override
    public void run() {
        while (counter.running) {
            try {
                Thread.sleep(1000L);
                long tx = counter.totalTxKb();
                long rx = counter.totalRxKb();
                long s1 = counter.startTxKb;
                long s2 = counter.startRxKb;
                // Storing the new totals as the baseline makes each message a one-second delta, so
                // totals of 500 then 620 give 120.
                counter.startTxKb = tx;
                counter.startRxKb = rx;
                Message msg = new Message();
                msg.what = 6;
                msg.obj = new long[]{tx - s1, rx - s2};
                counter.handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Hides the EPG panel and clears its title and time text when message 7 arrives; every other
 * message code is ignored.
 */
package com.torridor.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class EpgPanelHandler extends Handler
{
    // Constructor
    EpgPanelHandler(EPGPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 7) {
            panel.setVisibility(View.GONE);
            panel.titleView.setText("");
            panel.timeView.setText("");
        }
    }

    final EPGPanel panel;
}

/*
 * Hides the MobileDevicePanel on click, then notifies its listener if one is set; with no listener
 * it only hides the panel.
 */
package com.torridor.widget;

import android.view.View;

class PanelCloseListener implements View.OnClickListener {
    final MobileDevicePanel panel;

    PanelCloseListener(MobileDevicePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.setVisibility(View.GONE);
        if (panel.listener != null) {
            panel.listener.onClose();
        }
    }
}

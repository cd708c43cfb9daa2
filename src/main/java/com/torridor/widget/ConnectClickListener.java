/*
 * On click, switches the MobileDevicePanel to its loading state and asks ApiClient to reset the
 * mobile code; DeviceInfoCallback then fills the device list or hides the panel.
 */
package com.torridor.widget;

import android.view.View;

import com.torridor.api.ApiClient;

class ConnectClickListener implements View.OnClickListener {
    final MobileDevicePanel panel;

    ConnectClickListener(MobileDevicePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.contentLayout.setVisibility(View.GONE);
        panel.loadingLayout.setVisibility(View.VISIBLE);
        panel.progressWheel.setVisibility(View.VISIBLE);
        panel.firstButton.setVisibility(View.GONE);
        panel.secondButton.setVisibility(View.GONE);
        panel.thirdButton.setVisibility(View.GONE);
        panel.listView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the info text's space in the layout.
        panel.infoText.setVisibility(View.INVISIBLE);
        panel.progressWheel.startSpinning();
        ApiClient.resetMobileCode(panel.context, new DeviceInfoCallback(this));
    }
}

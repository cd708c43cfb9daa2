/*
 * Handles a device-list result for MobileDevicePanel: with no error it binds the
 * DeviceListResponse through bindDeviceList, otherwise it hides the panel, as DeviceInfoCallback
 * does.
 */
package com.torridor.widget;

import android.view.View;

import com.torridor.async.ResultCallback;
import com.torridor.model2.DeviceListResponse;

class PanelCallback implements ResultCallback {
    final MobileDevicePanel panel;

    PanelCallback(MobileDevicePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onResult(Exception e, Object result) {
        DeviceListResponse response = (DeviceListResponse) result;
        if (e == null) {
            MobileDevicePanel.bindDeviceList(panel, response);
        } else {
            panel.setVisibility(View.GONE);
        }

    }
}

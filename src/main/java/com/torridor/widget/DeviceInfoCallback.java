/*
 * Receives ConnectClickListener's reset-code result: on success it binds the DeviceListResponse
 * into the owner's panel, and on any error it hides the panel.
 */
package com.torridor.widget;

import android.view.View;

import com.torridor.async.ResultCallback;
import com.torridor.model2.DeviceListResponse;

class DeviceInfoCallback implements ResultCallback {
    final ConnectClickListener owner;

    DeviceInfoCallback(ConnectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Exception e, Object result) {
        // Casting a null result does not throw, so the cast can precede the error check.
        DeviceListResponse response = (DeviceListResponse) result;
        if (e == null) {
            MobileDevicePanel.bindDeviceList(owner.panel, response);
        } else {
            owner.panel.setVisibility(View.GONE);
        }
    }
}

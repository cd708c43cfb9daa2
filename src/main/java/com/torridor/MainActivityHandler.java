/*
 * Handler that exits the app on every message it receives, whatever its what code.
 */
package com.torridor;

import android.os.Handler;
import android.os.Message;

class MainActivityHandler extends Handler {
    final MainActivity activity;

    MainActivityHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void handleMessage(Message message) {
        this.activity.exitApp();
    }
}

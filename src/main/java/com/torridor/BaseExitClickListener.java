/*
 * Dialog button handler for leaving the activity: it first cancels the activity's pending handler
 * messages 0, 1, 2, 10 and 20, then either exits the whole app or tears down this screen alone.
 */
package com.torridor;

import android.content.DialogInterface;
import android.os.Handler;

import com.torridor.api.ApiClient;

class BaseExitClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    BaseExitClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Handler handler = this.activity.handler;
        if (handler != null) {
            handler.removeMessages(0);
            this.activity.handler.removeMessages(1);
            this.activity.handler.removeMessages(2);
            this.activity.handler.removeMessages(10);
            this.activity.handler.removeMessages(20);
        }
        // When not initialized, resources are released, the channel is stopped with no callback,
        // and only this activity finishes.
        if (this.activity.initialized) {
            this.activity.exitApp();
            return;
        }
        this.activity.releaseResources();
        ApiClient.stopChannel(this.activity, null);
        this.activity.finish();
    }
}

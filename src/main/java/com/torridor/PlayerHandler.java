package com.torridor;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PlayerHandler extends Handler {
    final VodPlayerActivity activity;

    PlayerHandler(VodPlayerActivity vodPlayerActivity) {
        this.activity = vodPlayerActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Only message 0 acts: it hides the loading and buffer images. Other what values are
        // ignored.
        if (message.what == 0) {
            this.activity.loadingView.setVisibility(View.GONE);
            this.activity.bufferView.setVisibility(View.GONE);
        }
    }
}

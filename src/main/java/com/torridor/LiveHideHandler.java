package com.torridor;

import android.os.Handler;
import android.os.Message;

class LiveHideHandler extends Handler {
    final LiveActivity activity;

    LiveHideHandler(LiveActivity liveActivity) {
        activity = liveActivity;
    }

    public void handleMessage(Message message) {
        // Only message 0 is handled: both arrows are hidden and focus returns to the channel list.
        if (message.what == 0) {
            activity.prevButtonView.setVisibility(8);
            activity.nextButtonView.setVisibility(8);
            activity.channelList.requestFocus();
        }
    }
}

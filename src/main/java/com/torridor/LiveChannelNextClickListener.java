/*
 * Click handler that moves the live channel list's program view one step forward.
 */
package com.torridor;

import android.view.View;

class LiveChannelNextClickListener implements View.OnClickListener {
    final LiveActivity activity;

    LiveChannelNextClickListener(LiveActivity liveActivity) {
        activity = liveActivity;
    }

    public void onClick(View view) {
        activity.channelList.scrollProgram(1);
    }
}

/*
 * Click handler that moves the live channel list's program view one step back.
 */
package com.torridor;

import android.view.View;

class LiveChannelPrevClickListener implements View.OnClickListener {
    final LiveActivity activity;

    LiveChannelPrevClickListener(LiveActivity liveActivity) {
        activity = liveActivity;
    }

    public void onClick(View view) {
        activity.channelList.scrollProgram(-1);
    }
}

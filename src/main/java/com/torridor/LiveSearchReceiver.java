/*
 * Broadcast receiver for the live screen. On the app's search action, it looks up a channel by the
 * SearchVodName extra and plays it.
 */
package com.torridor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torridor.model2.VodDetail;

class LiveSearchReceiver extends BroadcastReceiver {
    final LiveActivity activity;

    LiveSearchReceiver(LiveActivity liveActivity) {
        activity = liveActivity;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Bundle extras;
        // Intents with another action or with no extras are ignored.
        if (intent.getAction().equals("com.android.action.ycxy.torridor") && (extras = intent.getExtras()) != null) {
            VodDetail channel = activity.channelSearcher.findByName(extras.getString("SearchVodName"));
            // When no channel matches, current playback is left alone. A match is played with
            // false, the same flag LiveSelectListener passes.
            if (channel != null) {
                activity.playChannel(channel, false);
            }
        }
    }
}

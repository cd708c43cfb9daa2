/*
 * Bridges the channel list widget to playback. Selecting an item plays that channel with the flag
 * false, the same call the search receiver makes.
 */
package com.torridor;

import com.torridor.model2.VodDetail;
import com.torridor.widget.ItemSelectListener;

class LiveSelectListener implements ItemSelectListener {
    final LiveActivity activity;

    LiveSelectListener(LiveActivity liveActivity) {
        activity = liveActivity;
    }

    @Override // com.torridor.widget.ItemSelectListener
    public void onItemSelected(VodDetail vodDetail) {
        activity.playChannel(vodDetail, false);
    }
}

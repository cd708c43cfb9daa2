/*
 * When replay playback ends, shows the replay screen's controls layout again.
 */
package com.torridor;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class ReplayCompletionListener implements IMediaPlayer.OnCompletionListener {
    final ReplayActivity activity;

    ReplayCompletionListener(ReplayActivity replayActivity) {
        activity = replayActivity;
    }

    public void onCompletion(IMediaPlayer iMediaPlayer) {
        this.activity.controlsLayout.setVisibility(View.VISIBLE);
    }
}

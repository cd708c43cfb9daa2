/*
 * When the replay stream is ready, hides the channel panel and records that the controller is
 * shown.
 */
package com.torridor;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class ReplayPreparedListener implements IMediaPlayer.OnPreparedListener {
    final ReplayActivity activity;

    ReplayPreparedListener(ReplayActivity replayActivity) {
        activity = replayActivity;
    }

    public void onPrepared(IMediaPlayer iMediaPlayer) {
        this.activity.channelPanel.hide();
        this.activity.controllerShown = true;
    }
}

/*
 * Once the player is ready, marks the player activity as playing and hides its channel panel.
 */
package com.torridor;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {
    final VodPlayerActivity activity;

    PlayerPreparedListener(VodPlayerActivity vodPlayerActivity) {
        activity = vodPlayerActivity;
    }

    public void onPrepared(IMediaPlayer iMediaPlayer) {
        this.activity.playing = true;
        this.activity.channelPanel.hide();
    }
}

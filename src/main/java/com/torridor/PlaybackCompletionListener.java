/*
 * When an episode finishes, tells the server the channel stopped. PlaybackErrorCallback then
 * decides whether to offer the next episode.
 */
package com.torridor;

import com.torridor.api.ApiClient;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class PlaybackCompletionListener implements IMediaPlayer.OnCompletionListener {
    final VodPlayerActivity activity;

    PlaybackCompletionListener(VodPlayerActivity vodPlayerActivity) {
        activity = vodPlayerActivity;
    }

    public void onCompletion(IMediaPlayer iMediaPlayer) {
        ApiClient.stopChannel(this.activity, new PlaybackErrorCallback(this));
    }
}

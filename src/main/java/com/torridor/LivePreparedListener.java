/*
 * When the player finishes preparing a stream, hides the switch panel that LiveChannelLoadCallback
 * showed while the list loaded.
 */
package com.torridor;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class LivePreparedListener implements IMediaPlayer.OnPreparedListener {
    final LiveActivity activity;
    LivePreparedListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        activity.switchPanel.hide();
    }
}

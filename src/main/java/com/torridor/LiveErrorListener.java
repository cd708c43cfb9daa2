/*
 * On a player error, hides the switch panel and removes the video view from layout. Returning
 * false leaves the error marked as not handled.
 */
package com.torridor;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class LiveErrorListener implements IMediaPlayer.OnErrorListener {
    final LiveActivity activity;
    LiveErrorListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(IMediaPlayer imp, int what, int extra) {
        activity.switchPanel.hide();
        activity.videoView.setVisibility(View.GONE);
        return false;
    }
}

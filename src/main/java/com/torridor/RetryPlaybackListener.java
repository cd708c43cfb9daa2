/*
 * Positive button of the next-episode prompt. It reaches the player through the error callback's
 * owner and sends message 1 to its control handler.
 */
package com.torridor;

import android.content.DialogInterface;

class RetryPlaybackListener implements DialogInterface.OnClickListener {
    final PlaybackErrorCallback owner;

    RetryPlaybackListener(PlaybackErrorCallback playbackErrorCallback) {
        owner = playbackErrorCallback;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        owner.owner.activity.controlHandler.sendEmptyMessage(1);
    }
}

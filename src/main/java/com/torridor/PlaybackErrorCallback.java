/*
 * Runs after the stop request. If a later episode exists, it asks whether to continue, and the
 * positive button sends message 1 to the player's control handler.
 */
package com.torridor;

import android.app.AlertDialog;

import com.koushikdutta.async.future.FutureCallback;

import cn.hellovpn.tvbox.shell.R;

class PlaybackErrorCallback implements FutureCallback {
    final PlaybackCompletionListener owner;

    PlaybackErrorCallback(PlaybackCompletionListener playbackCompletionListener) {
        owner = playbackCompletionListener;
    }

    @Override
    public void onCompleted(Exception exc, Object obj) {
        String str = (String) obj;
        // With episodes 0 to 4, index 3 still shows the prompt but index 4, the last, does not.
        // The request's error and result are ignored.
        if (owner.activity.episodeIndex < owner.activity.episodes.size() - 1) {
            new AlertDialog.Builder(owner.activity).setTitle(org.xwalk.core.R.id.autofill_keyboard_accessory_item_sublabel).setIcon(17301659).setPositiveButton(R.id.baseline, new RetryPlaybackListener(this)).setNegativeButton(R.id.action_mode_bar, new NoOpRetryDialogListener(this)).show();
        }
    }
}

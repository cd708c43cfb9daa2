package com.torridor;

import android.app.AlertDialog;

import b.c.a.n1.f;
import cn.hellovpn.tvbox.shell.R;

class PlaybackErrorCallback implements f {
    final PlaybackCompletionListener owner;

    PlaybackErrorCallback(PlaybackCompletionListener playbackCompletionListener) {
        owner = playbackCompletionListener;
    }

    @Override // b.c.a.n1.f
    public void c(Exception exc, Object obj) {
        String str = (String) obj;
        // Offers to continue only when a later episode exists. After the last episode, no dialog
        // is shown.
        if (owner.activity.episodeIndex < owner.activity.episodes.size() - 1) {
            new AlertDialog.Builder(owner.activity).setTitle(org.xwalk.core.R.id.autofill_keyboard_accessory_item_sublabel).setIcon(17301659).setPositiveButton(R.id.baseline, new RetryPlaybackListener(this)).setNegativeButton(R.id.action_mode_bar, new NoOpRetryDialogListener(this)).show();
        }
    }
}

/*
 * Restart choice of the resume prompt. It sets the seek position to 0 before reloading, so the
 * episode plays from its start.
 */
package com.torridor;

import android.content.DialogInterface;

class ResumeResetListener implements DialogInterface.OnClickListener {
    final VodEpisodeClickListener owner;

    ResumeResetListener(VodEpisodeClickListener vodEpisodeClickListener) {
        owner = vodEpisodeClickListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.seekPosition = 0;
        owner.activity.loadEpisode();
    }
}

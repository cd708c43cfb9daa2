/*
 * Resume choice of the resume prompt. It keeps the later of the saved and current positions, then
 * reloads the episode there.
 */
package com.torridor;

import android.content.DialogInterface;

class ResumeSaveListener implements DialogInterface.OnClickListener {
    final VodEpisodeClickListener owner;

    ResumeSaveListener(VodEpisodeClickListener vodEpisodeClickListener) {
        owner = vodEpisodeClickListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // At 90000 ms with 60000 saved, 90000 is kept; at 30000 ms, 60000 stays.
        if (owner.activity.videoView.getCurrentPosition() > owner.activity.seekPosition) {
            VodPlayerActivity vodPlayerActivity = owner.activity;
            vodPlayerActivity.seekPosition = vodPlayerActivity.videoView.getCurrentPosition();
        }
        owner.activity.loadEpisode();
    }
}

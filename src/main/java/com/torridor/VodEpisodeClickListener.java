/*
 * Handles a tap on the episode list. A different episode starts from the beginning, while tapping
 * the current episode when it has progress asks whether to resume or restart.
 */
package com.torridor;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.hellovpn.tvbox.shell.R;

class VodEpisodeClickListener implements AdapterView.OnItemClickListener {
    final VodPlayerActivity activity;

    VodEpisodeClickListener(VodPlayerActivity vodPlayerActivity) {
        activity = vodPlayerActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        activity.hasMenu = true;
        if (activity.episodeIndex != i) {
            // Changing episodes resets seekPosition, so the new episode does not start at the old
            // one's position.
            activity.episodeIndex = i;
            activity.seekPosition = 0;
        } else if (activity.seekPosition > 0 || activity.videoView.getCurrentPosition() > 0) {
            new AlertDialog.Builder(activity).setTitle(R.id.apiHistory).setIcon(17301659).setPositiveButton(R.id.baseline, new ResumeSaveListener(this)).setNegativeButton(R.id.action_mode_bar, new ResumeResetListener(this)).show();
            return;
        }
        activity.loadEpisode();
    }
}

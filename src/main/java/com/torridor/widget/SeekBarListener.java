/*
 * Links the controller's seek bar to the player. A user drag seeks at once, and while the drag
 * lasts the controller stays shown and the periodic progress refresh is paused.
 */
package com.torridor.widget;

import android.widget.SeekBar;

import com.torridor.widget.media.IjkVideoView;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MYXMediaController controller;

    SeekBarListener(MYXMediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (!fromuser) {
            return;
        } else {
            // Progress is taken as thousandths of the duration, and the duration is widened to
            // long before multiplying to avoid int overflow; a duration of 120000 at progress 250
            // gives 30000.
            long newposition = (long) ((IjkVideoView) controller.player).getDuration() * progress / 1000L;
            ((IjkVideoView) controller.player).seekTo((int) newposition);
            if (controller.currentTimeView != null) {
                controller.currentTimeView.setText(controller.formatTime((int) newposition));
            }

            return;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        controller.show(3600000);
        controller.dragging = true;
        // Message 2 is ControllerHandler's progress refresh, which stays stopped until
        // onStopTrackingTouch sends it again.
        controller.handler.removeMessages(2);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        controller.dragging = false;
        controller.updateProgress();
        controller.updatePlayButton();
        controller.show(3000);
        controller.handler.sendEmptyMessage(2);
    }
}

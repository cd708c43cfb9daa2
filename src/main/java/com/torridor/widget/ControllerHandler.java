/*
 * Runs MYXMediaController's timed work by message code: 1 hides the controller, 2 refreshes the
 * progress display, and 3 applies the pending seekPosition.
 */
package com.torridor.widget;

import android.os.Handler;
import android.os.Message;

import com.torridor.widget.media.IjkVideoView;

class ControllerHandler extends Handler {
    final MYXMediaController controller;

    ControllerHandler(MYXMediaController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        int pos;
        switch (msg.what) {
            case 1:
                controller.hide();
                break;
            case 2:
                pos = controller.updateProgress();
                if (!controller.dragging && controller.showing && ((IjkVideoView) controller.player).isPlaying()) {
                    msg = this.obtainMessage(2);
                    // Reschedules itself to land on the next multiple of 1000 of the returned
                    // position, so pos 2350 gives a delay of 650; the loop stops while dragging,
                    // hidden or not playing.
                    this.sendMessageDelayed(msg, (long) (1000 - pos % 1000));
                }
                break;
            case 3:
                ((IjkVideoView) controller.player).seekTo(controller.seekPosition);
                controller.seekPosition = -1;
                controller.updateProgress();
        }
    }
}

/*
 * Maps gestures on the live screen to actions. A double tap opens the channel list and, when
 * currentChannel is set, shows that channel's programme in the EPG panel. A long press does
 * nothing.
 */
package com.torridor;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LiveGestureListener extends GestureDetector.SimpleOnGestureListener {
    final LiveActivity activity;
    LiveGestureListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        activity.channelList.show();
        if (activity.currentChannel != null) {
            activity.epgPanel.showProgram(activity.currentChannel);
        }
        // Returning true consumes the double tap.
        return true;
    }
}

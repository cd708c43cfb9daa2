/*
 * A long press on the player calls resetHideTimer and then shows the menu layout; other gestures
 * keep SimpleOnGestureListener's defaults.
 */
package com.torridor;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class VodPlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    final VodPlayerActivity activity;
    VodPlayerGestureListener(VodPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        VodPlayerActivity.resetHideTimer(activity);
        activity.menuLayout.setVisibility(View.VISIBLE);
    }
}

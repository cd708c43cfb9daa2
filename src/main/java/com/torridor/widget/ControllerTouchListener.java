/*
 * Hides the controller on the first touch of a gesture, but only while it is showing.
 */
package com.torridor.widget;

import android.view.MotionEvent;
import android.view.View;

class ControllerTouchListener implements View.OnTouchListener {
    final MYXMediaController controller;

    ControllerTouchListener(MYXMediaController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && controller.showing) {
            controller.hide();
        }

        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}

/*
 * Toggles play and pause on the MYXMediaController whenever the attached view is clicked.
 */
package com.torridor.widget;

import android.view.View;

class ControllerClickListener implements View.OnClickListener {
    final MYXMediaController controller;

    ControllerClickListener(MYXMediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.togglePlayPause();
    }
}

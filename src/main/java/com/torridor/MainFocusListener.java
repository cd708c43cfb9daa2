/*
 * When a panel closes, makes the main screen's loading panel visible again and moves focus to the
 * activate button.
 */
package com.torridor;

import android.view.View;

import com.torridor.widget.OnPanelCloseListener;

class MainFocusListener implements OnPanelCloseListener {
    final MainActivity activity;
    MainFocusListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClose() {
        activity.loadingPanel.setVisibility(View.VISIBLE);
        activity.activateButton.requestFocus();
    }
}

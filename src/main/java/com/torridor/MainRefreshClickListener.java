/*
 * Click handler that hides the main screen's loading panel through the static helper.
 */
package com.torridor;

import android.view.View;

class MainRefreshClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainRefreshClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        MainActivity.hideLoadingPanel(activity);
    }
}

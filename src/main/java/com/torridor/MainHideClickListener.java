/*
 * Dismisses the first-run panel. It hides the panel, records that the first run is done, then
 * starts the login check.
 */
package com.torridor;

import android.view.View;

class MainHideClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainHideClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        this.activity.contentPanel.setVisibility(View.GONE);
        MyApplication.instance.markFirstTimeDone();
        this.activity.checkLogin();
    }
}

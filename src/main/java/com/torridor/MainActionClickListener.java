/*
 * Click handler whose only action is to ask the main screen to exit the app.
 */
package com.torridor;

import android.view.View;

class MainActionClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainActionClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        this.activity.exitApp();
    }
}

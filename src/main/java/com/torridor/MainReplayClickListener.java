/*
 * Click handler that opens the replay screen, ReplayActivity, from the main screen.
 */
package com.torridor;

import android.content.Intent;
import android.view.View;

class MainReplayClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainReplayClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, ReplayActivity.class));
    }
}

/*
 * Click handler that opens the live TV screen, LiveActivity, on top of the main screen.
 */
package com.torridor;

import android.content.Intent;
import android.view.View;

class MainLiveClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainLiveClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, LiveActivity.class));
    }
}

/*
 * Click handler that opens the VOD list screen, VodListActivity, from the main screen.
 */
package com.torridor;

import android.content.Intent;
import android.view.View;

class MainVodClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainVodClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, VodListActivity.class));
    }
}

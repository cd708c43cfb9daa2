/*
 * Broadcast receiver that puts the SearchVodName extra into the list screen's search field, then
 * swaps the keyboard layout for the voice layout and focuses it.
 */
package com.torridor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.xwalk.core.R;

class SearchBroadcastReceiver extends BroadcastReceiver {
    final VodListActivity activity;

    SearchBroadcastReceiver(VodListActivity vodListActivity) {
        this.activity = vodListActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with another action or with no extras change nothing on the screen.
        if (intent.getAction().equals("com.android.action.ycxy.torridor") && intent.getExtras() != null) {
            String string = intent.getExtras().getString("SearchVodName");
            ((EditText) this.activity.findViewById(R.dimen.keyboard_accessory_text_size)).setText(string);
            this.activity.voiceLayout.setVisibility(View.VISIBLE);
            this.activity.keyboardLayout.setVisibility(View.GONE);
            // Focus moves to the voice layout so remote keys act on it next.
            this.activity.voiceLayout.requestFocus();
        }
    }
}

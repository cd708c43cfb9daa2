/*
 * Checks the code typed into a locked title's dialog and, on a match, opens that title through
 * VodListActivity.openVod.
 */
package com.torridor;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.torridor.model2.StreamConfig;

class PasswordCheckListener implements DialogInterface.OnClickListener {
    final Intent intent;
    final StreamConfig item;
    final VodItemClickListener owner;
    final EditText input;

    PasswordCheckListener(VodItemClickListener vodItemClickListener, EditText editText, StreamConfig streamConfig, Intent intent2) {
        owner = vodItemClickListener;
        input = editText;
        item = streamConfig;
        intent = intent2;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // The entry is compared, ignoring case, with a fixed string. Any other text, including
        // empty text, does nothing and the dialog closes.
        if (input.getText().toString().equalsIgnoreCase("2888")) {
            // isLoading is set before openVod, in the same order as the unlocked path in
            // VodItemClickListener.
            owner.activity.isLoading = true;
            VodListActivity.openVod(owner.activity, item, intent);
        }
    }
}

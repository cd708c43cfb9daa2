/*
 * Handles the confirm button of LiveListAdapter's password dialog.
 */
package com.torridor.widget;

import android.content.DialogInterface;
import android.widget.EditText;

class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final EditText passwordInput;
    final LiveListAdapter adapter;
    PasswordConfirmListener(LiveListAdapter adapter, EditText password) {
        this.adapter = adapter;
        this.passwordInput = password;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Compares the input with a fixed code, ignoring case. On a match it clears
        // passwordRequired, and the refresh then unlocks the list; any other input leaves the list
        // locked.
        if (passwordInput.getText().toString().equalsIgnoreCase("88888888")) {
            adapter.listView.passwordRequired = false;
            adapter.notifyDataSetChanged();
        }
    }
}

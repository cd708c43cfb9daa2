/*
 * Starts a search on the VOD list. Screens with a voice layout show it in place of the keyboard
 * layout and focus it. Others open a text dialog whose confirm button filters the list.
 */
package com.torridor;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import cn.hellovpn.tvbox.shell.R;

class VodSearchClickListener implements View.OnClickListener {
    final VodListActivity activity;

    VodSearchClickListener(VodListActivity vodListActivity) {
        activity = vodListActivity;
    }

    public void onClick(View view) {
        if (activity.voiceLayout != null) {
            activity.voiceLayout.setVisibility(View.VISIBLE);
            activity.keyboardLayout.setVisibility(View.GONE);
            activity.voiceLayout.requestFocus();
            // The voice path returns here, so no dialog is built.
            return;
        }
        EditText editText = new EditText(activity);
        // Plain text input; VodSearchFilterListener reads it only when the confirm button is
        // pressed.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        new AlertDialog.Builder(activity).setTitle(R.id.barrier).setIcon(17301659).setView(editText).setPositiveButton(R.id.barrier, new VodSearchFilterListener(this, editText)).setNegativeButton(R.id.accessibility_custom_action_28, new SearchCancelListener(this)).show();
    }
}

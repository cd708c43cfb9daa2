/*
 * Opens a tapped VOD item in VodPlayerActivity, first asking for a code when the item is locked.
 */
package com.torridor;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.model2.StreamConfig;

class VodItemClickListener implements AdapterView.OnItemClickListener {
    final VodListActivity activity;

    VodItemClickListener(VodListActivity vodListActivity) {
        activity = vodListActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            // The intent is built up front, so the locked path can hand it to
            // PasswordCheckListener for the later open.
            Intent intent = new Intent(activity.getApplication(), VodPlayerActivity.class);
            StreamConfig streamConfig = (StreamConfig) view.getTag();
            // Unboxing locked throws when it is null, which skips openVod.
            if (streamConfig.locked.booleanValue()) {
                // A locked title asks for its code first; PasswordCheckListener opens it.
                EditText input = new EditText(activity);
                new AlertDialog.Builder(activity).setTitle("Password").setIcon(android.R.drawable.ic_dialog_info).setView(input).setPositiveButton(R.id.baseline, new PasswordCheckListener(this, input, streamConfig, intent)).setNegativeButton(R.id.action_mode_bar, new NoOpConfirmDialogListener(this)).show();
                return;
            }
            // An unlocked item sets isLoading and opens at once, with no dialog.
            activity.isLoading = true;
            VodListActivity.openVod(activity, streamConfig, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

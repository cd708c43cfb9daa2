/*
 * Click handler that asks for confirmation before the VOD history is cleared. The positive button
 * runs ClearHistoryListener and the negative one runs a listener that does nothing.
 */
package com.torridor;

import android.app.AlertDialog;
import android.view.View;

import cn.hellovpn.tvbox.shell.R;

class HistoryClearClickListener implements View.OnClickListener {
    final VodListActivity activity;

    HistoryClearClickListener(VodListActivity vodListActivity) {
        activity = vodListActivity;
    }

    public void onClick(View view) {
        new AlertDialog.Builder(activity).setTitle(R.id.anticipate).setIcon(17301659).setPositiveButton(R.id.baseline, new ClearHistoryListener(this)).setNegativeButton(R.id.action_mode_bar, new NoOpDialogListener(this)).show();
    }
}

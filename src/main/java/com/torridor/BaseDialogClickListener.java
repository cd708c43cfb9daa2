/*
 * Dialog button handler that ends the whole app through the activity's exitApp, whichever button
 * was pressed.
 */
package com.torridor;

import android.content.DialogInterface;

class BaseDialogClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    BaseDialogClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.exitApp();
    }
}

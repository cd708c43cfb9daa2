/*
 * Handles the download dialog's negative button: it dismisses the dialog and sets the updater's
 * cancelled flag, which stays set afterward.
 */
package com.torridor.widget;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    CancelClickListener(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.updater.cancelled = true;
    }
}

/*
 * Negative button of the next-episode prompt; it does nothing, so the dialog just closes.
 */
package com.torridor;

import android.content.DialogInterface;

class NoOpRetryDialogListener implements DialogInterface.OnClickListener {
    NoOpRetryDialogListener(PlaybackErrorCallback playbackErrorCallback) {
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}

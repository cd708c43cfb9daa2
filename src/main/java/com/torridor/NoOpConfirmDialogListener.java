/*
 * Negative button of the password dialog; it does nothing, so the dialog just closes.
 */
package com.torridor;

import android.content.DialogInterface;

class NoOpConfirmDialogListener implements DialogInterface.OnClickListener {
    NoOpConfirmDialogListener(VodItemClickListener vodItemClickListener) {
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}

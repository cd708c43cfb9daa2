/*
 * Dialog button handler with an empty onClick; its constructor argument is not kept.
 */
package com.torridor;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    NoOpDialogListener(HistoryClearClickListener historyClearClickListener) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}

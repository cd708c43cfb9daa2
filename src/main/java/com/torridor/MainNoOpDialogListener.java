/*
 * A dialog click listener that ignores both the activity passed in and every click.
 */
package com.torridor;

import android.content.DialogInterface;

class MainNoOpDialogListener implements DialogInterface.OnClickListener {
    MainNoOpDialogListener(MainActivity activity) {
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * Dialog button handler that does nothing; the activity passed in is not kept.
 */
package com.torridor;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener(BaseActivity baseActivity) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}

/*
 * The password dialog's cancel button does nothing, so the adapter stays locked and its list stays
 * empty.
 */
package com.torridor.widget;

import android.content.DialogInterface;

class PasswordCancelListener implements DialogInterface.OnClickListener {
    PasswordCancelListener(LiveListAdapter adapter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * Cancel button of the search dialog; it does nothing beyond the dialog closing itself.
 */
package com.torridor;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnClickListener {
    SearchCancelListener(VodSearchClickListener vodSearchClickListener) {
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}

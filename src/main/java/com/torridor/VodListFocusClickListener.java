/*
 * Click handler that opens the list screen's sort spinner by simulating a click on it.
 */
package com.torridor;

import android.view.View;

class VodListFocusClickListener implements View.OnClickListener {
    final VodListActivity activity;

    VodListFocusClickListener(VodListActivity vodListActivity) {
        activity = vodListActivity;
    }

    public void onClick(View view) {
        activity.sortSpinner.performClick();
    }
}

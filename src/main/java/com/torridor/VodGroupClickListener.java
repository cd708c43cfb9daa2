/*
 * Switches the VOD list to the group whose number is stored as the tapped view's tag, then
 * refilters.
 */
package com.torridor;

import android.view.View;
import android.widget.AdapterView;

class VodGroupClickListener implements AdapterView.OnItemClickListener {
    final VodListActivity activity;

    VodGroupClickListener(VodListActivity vodListActivity) {
        activity = vodListActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // A tag that is not an integer string makes parseInt throw NumberFormatException.
        activity.currentGroup = Integer.parseInt(view.getTag().toString());
        activity.filterByCategory(true);
    }
}

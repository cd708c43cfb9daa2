/*
 * Selects the clicked date: its tag string becomes activity.title, the episode list is redrawn for
 * that date, and the title display is updated.
 */
package com.torridor;

import android.view.View;
import android.widget.AdapterView;

class ReplayDateClickListener implements AdapterView.OnItemClickListener {
    final ReplayActivity activity;
    ReplayDateClickListener(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.title = (String) view.getTag();
        activity.itemAdapter.notifyDataSetChanged();
        activity.updateTitle();
    }
}

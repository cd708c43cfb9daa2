package com.torridor;

import android.view.View;
import android.widget.AdapterView;

import com.torridor.model2.Catalog;

class ReplayGroupClickListener implements AdapterView.OnItemClickListener {
    final ReplayActivity activity;
    ReplayGroupClickListener(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new group also resets the date to the group's first entry, or to none when it has no
        // dates. Both lists are then redrawn.
        activity.replayInfo = (Catalog) view.getTag();
        activity.title = activity.replayInfo.items.isEmpty() ? null : activity.replayInfo.items.get(0);
        activity.groupAdapter.notifyDataSetChanged();
        activity.itemAdapter.notifyDataSetChanged();
        activity.updateTitle();
    }
}

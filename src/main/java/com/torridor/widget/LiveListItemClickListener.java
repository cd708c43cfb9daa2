/*
 * On a row click, moves the inner list's selection to that row, then has LiveListView select the
 * program at the same position.
 */
package com.torridor.widget;

import android.view.View;
import android.widget.AdapterView;

class LiveListItemClickListener implements AdapterView.OnItemClickListener {
    final LiveListView listView;

    LiveListItemClickListener(LiveListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listView.listView.setSelection(position);
        listView.selectProgramAt(position);
    }
}

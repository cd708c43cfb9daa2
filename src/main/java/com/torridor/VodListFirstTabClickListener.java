/*
 * Handles clicks in the sort grid. The row at grid position 0 acts as a reset, and every other row
 * toggles its index in vodFilter.ids. State is shown by colouring the clicked view directly:
 * highlightColor when selected, white when not. The all row becomes highlighted again whenever the
 * set empties.
 */
package com.torridor;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.model.IndexedLabel;

/**
 * Multi-select toggle over vodFilter.ids. The row whose index is -1 stands for "all", and an
 * empty set means no sort is chosen.
 */
class VodListFirstTabClickListener implements AdapterView.OnItemClickListener {
    final VodListActivity activity;
    VodListFirstTabClickListener(VodListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getChildAt counts only attached children, so child 0 is the all row only while grid
        // position 0 is on screen.
        TextView allButton = (TextView) activity.sortGrid.getChildAt(0).findViewById(R.dimen.design_bottom_navigation_icon_size);
        final IndexedLabel regionItem = ((IndexedLabel) view.getTag());
        if (regionItem.index == -1) {
            // The grid is redrawn through its adapter, then the set is emptied, which means no
            // sort is chosen.
            activity.sortAdapter.notifyDataSetChanged();
            activity.vodFilter.ids.clear();
        } else {
            allButton.setTextColor(Color.WHITE);
            TextView tv = (TextView) view.findViewById(R.dimen.design_bottom_navigation_icon_size);
            // contains and remove with a boxed Integer compare by value. For example, with ids [3,
            // 7], removing Integer 3 leaves [7], whereas remove(3) would remove by position.
            if (activity.vodFilter.ids.contains(regionItem.index)) {
                tv.setTextColor(Color.WHITE);
                activity.vodFilter.ids.remove(Integer.valueOf(regionItem.index));
            } else {
                tv.setTextColor(activity.highlightColor);
                if (regionItem.index != -1) {
                    activity.vodFilter.ids.add(regionItem.index);
                }
            }
            // For example, deselecting the only chosen row empties the set, and the all row turns
            // highlightColor again.
            if (activity.vodFilter.ids.size() == 0) {
                allButton.setTextColor(activity.highlightColor);
            }
        }
    }
}

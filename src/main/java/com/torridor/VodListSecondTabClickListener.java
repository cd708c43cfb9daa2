/*
 * Handles clicks in the year grid. The row whose index is -1 clears vodFilter.numbers, and every
 * other row toggles its index in that set. The clicked view is recoloured at once, highlightColor
 * for selected and white for not. The all row at grid position 0 turns white on any other click,
 * and highlighted again once the set is empty.
 */
package com.torridor;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.model.IndexedLabel;

class VodListSecondTabClickListener implements AdapterView.OnItemClickListener {
    final VodListActivity activity;
    VodListSecondTabClickListener(VodListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getChildAt counts only attached children, so child 0 is the all row only while grid
        // position 0 is visible.
        TextView allButton = (TextView) activity.yearGrid.getChildAt(0).findViewById(R.dimen.design_bottom_navigation_icon_size);
        final IndexedLabel yearItem = ((IndexedLabel) view.getTag());
        if (yearItem.index == -1) {
            // The grid is redrawn through its adapter before the set is emptied; an empty set
            // means no year is chosen.
            activity.yearAdapter.notifyDataSetChanged();
            activity.vodFilter.numbers.clear();
        } else {
            allButton.setTextColor(Color.WHITE);
            TextView tv = (TextView) view.findViewById(R.dimen.design_bottom_navigation_icon_size);
            if (activity.vodFilter.numbers.contains(yearItem.index)) {
                tv.setTextColor(Color.WHITE);
                // The boxed Integer makes remove compare by value rather than by position. For
                // example, index 2 removed from [5, 2] leaves [5].
                activity.vodFilter.numbers.remove(Integer.valueOf(yearItem.index));
            } else {
                tv.setTextColor(activity.highlightColor);
                if (yearItem.index != -1) {
                    activity.vodFilter.numbers.add(yearItem.index);
                }
            }
            // Deselecting the last chosen year highlights the all row again.
            if (activity.vodFilter.numbers.size() == 0) {
                allButton.setTextColor(activity.highlightColor);
            }
        }
    }
}

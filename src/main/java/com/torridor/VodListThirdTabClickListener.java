/*
 * Handles clicks in the filter grid. The row whose index is -1 empties vodFilter.keywords, and
 * every other row adds or removes its index there. Colour marks the state directly on the clicked
 * view. The all row at grid position 0 turns white on other clicks, and highlighted again once no
 * keyword index remains.
 */
package com.torridor;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.model.IndexedLabel;

class VodListThirdTabClickListener implements AdapterView.OnItemClickListener {
    final VodListActivity activity;
    VodListThirdTabClickListener(VodListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // child 0 is the first attached child, so it is the all row only while grid position 0 is
        // on screen.
        TextView allButton = (TextView) activity.filterGrid.getChildAt(0).findViewById(R.dimen.design_bottom_navigation_icon_size);
        final IndexedLabel filterItem = ((IndexedLabel) view.getTag());
        if (filterItem.index == -1) {
            // The grid is redrawn through its adapter before the set is emptied.
            activity.filterAdapter.notifyDataSetChanged();
            activity.vodFilter.keywords.clear();
        } else {
            allButton.setTextColor(Color.WHITE);
            TextView tv = (TextView) view.findViewById(R.dimen.design_bottom_navigation_icon_size);
            if (activity.vodFilter.keywords.contains(filterItem.index)) {
                tv.setTextColor(Color.WHITE);
                // remove with a boxed Integer drops by value. For example, with keywords [4, 9],
                // removing 9 leaves [4], where remove(9) would be taken as a position.
                activity.vodFilter.keywords.remove(Integer.valueOf(filterItem.index));
            } else {
                tv.setTextColor(activity.highlightColor);
                if (filterItem.index != -1) {
                    activity.vodFilter.keywords.add(filterItem.index);
                }
            }
            // Deselecting the last chosen keyword highlights the all row again.
            if (activity.vodFilter.keywords.size() == 0) {
                allButton.setTextColor(activity.highlightColor);
            }
        }
    }
}

/*
 * Long-press handler for the VOD list. In group -2, it removes the pressed item from both that
 * group's list and historyIds, then saves and refilters.
 */
package com.torridor;

import android.view.View;
import android.widget.AdapterView;

import com.torridor.model2.StreamConfig;

import java.util.ArrayList;

class VodFavoriteLongClickListener implements AdapterView.OnItemLongClickListener {
    final VodListActivity activity;

    VodFavoriteLongClickListener(VodListActivity vodListActivity) {
        activity = vodListActivity;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        // In any other group, the press is consumed without change, since true is always returned.
        if (activity.currentGroup == -2) {
            StreamConfig streamConfig = (StreamConfig) view.getTag();
            int size = ((ArrayList) activity.vodsByGroup.get(-2)).size();
            ArrayList arrayList = (ArrayList) activity.vodsByGroup.get(-2);
            int i2 = 0;
            while (true) {
                // Matching is by id and stops at the first hit. If nothing matches, nothing is
                // removed, but the history is still saved and the list redrawn.
                if (i2 >= size) {
                    break;
                } else if (streamConfig.id == ((StreamConfig) arrayList.get(i2)).id) {
                    arrayList.remove(i2);
                    // Boxing the id makes this a removal by value; on a List, a plain int would
                    // pick removal by index.
                    MyApplication.instance.vodState.historyIds.remove(Integer.valueOf(streamConfig.id));
                    break;
                } else {
                    i2++;
                }
            }
            MyApplication.instance.saveVodHistory();
            activity.filterByCategory(false);
        }
        return true;
    }
}

/*
 * Refills the group keyed by allGroupKey with every source item whose name contains the typed
 * text, then shows that group.
 */
package com.torridor;

import android.content.DialogInterface;
import android.widget.EditText;

import com.torridor.model2.StreamConfig;

import java.util.ArrayList;

class VodSearchFilterListener implements DialogInterface.OnClickListener {
    final EditText input;
    final VodSearchClickListener owner;

    VodSearchFilterListener(VodSearchClickListener vodSearchClickListener, EditText editText) {
        owner = vodSearchClickListener;
        input = editText;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        VodListActivity vodListActivity = owner.activity;
        // The search reuses that group's list, so it is cleared before matches are added and
        // earlier results do not remain.
        vodListActivity.currentGroup = vodListActivity.allGroupKey;
        ((ArrayList) vodListActivity.vodsByGroup.get(vodListActivity.currentGroup)).clear();
        int size = vodListActivity.sourceVods.size();
        // Typing Star matches Lone star and STARS but not Sta. Empty text matches every item,
        // since indexOf of an empty string is 0.
        for (int i2 = 0; i2 < size; i2++) {
            StreamConfig streamConfig = (StreamConfig) vodListActivity.sourceVods.get(i2);
            // Case-insensitive substring match of the typed text against each item's name.
            // Matches are added in source order.
            if (streamConfig.name.toLowerCase().indexOf(input.getText().toString().toLowerCase()) != -1) {
                ((ArrayList) vodListActivity.vodsByGroup.get(vodListActivity.currentGroup)).add(streamConfig);
            }
        }
        // Passes true, as VodGroupClickListener does after it changes currentGroup.
        vodListActivity.filterByCategory(true);
    }
}

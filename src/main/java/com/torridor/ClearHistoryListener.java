package com.torridor;

import android.content.DialogInterface;

import java.util.ArrayList;

class ClearHistoryListener implements DialogInterface.OnClickListener {
    final HistoryClearClickListener owner;

    ClearHistoryListener(HistoryClearClickListener historyClearClickListener) {
        owner = historyClearClickListener;
    }

    /**
     * Empties group -2 and historyIds together, then saves and redraws, so the list and the saved
     * state stay in step.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        ((ArrayList) owner.activity.vodsByGroup.get(-2)).clear();
        MyApplication.instance.vodState.historyIds.clear();
        MyApplication.instance.saveVodHistory();
        owner.activity.filterByCategory(false);
    }
}

package com.torridor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torridor.model2.StreamConfig;

class VodItemClickListener implements AdapterView.OnItemClickListener {
    final VodListActivity activity;

    VodItemClickListener(VodListActivity vodListActivity) {
        activity = vodListActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Any failure, including a missing tag, is printed and the click is ignored.
        try {
            Intent intent = new Intent(activity.getApplication(), VodPlayerActivity.class);
            StreamConfig streamConfig = (StreamConfig) view.getTag();
            // Unboxing live throws when it is null, which skips openVod.
            streamConfig.live.booleanValue();
            VodListActivity.openVod(activity, streamConfig, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Handles the result of loading LiveActivity's channel list. On failure it asks the activity to
 * confirm exit and stops. On success it stores the list as channelSearcher and shows the switch
 * panel. It then runs a second AsyncLoader: its task applies the list and its success callback
 * refreshes the data.
 */
package com.torridor;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.async.AsyncLoader;
import com.torridor.async.ResultCallback;
import com.torridor.model.ChannelList;
import com.torridor.widget.SwitchChannelPanel;

class LiveChannelLoadCallback implements ResultCallback {
    final LiveActivity activity;
    LiveChannelLoadCallback(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Exception exception, Object object) {
        // The cast runs before the error check, which works because a null object casts without
        // error.
        ChannelList result = (ChannelList) object;
        if (exception != null) {
            activity.showExitConfirmDialog();
            return;
        }
        activity.channelSearcher = result;
        SwitchChannelPanel panel = activity.switchPanel;
        panel.uploadText.setText(R.id.action_bar_title);
        panel.show();
        AsyncLoader loader = new AsyncLoader(activity);
        loader.setTask(new ApplySourceCallback(this, result));
        loader.setSuccessCallback(new RefreshDataCallback(this));
        loader.execute2(new String[]{""});
    }
}

/*
 * After live data loads, shows the channel list, hides the switch panel and resets the updater. It
 * then resumes the saved current channel by its stored name.
 */
package com.torridor;

import com.torridor.async.SuccessCallback;
import com.torridor.widget.AppUpdater;

class RefreshDataCallback implements SuccessCallback {
    final LiveChannelLoadCallback owner;

    RefreshDataCallback(LiveChannelLoadCallback liveChannelLoadCallback) {
        owner = liveChannelLoadCallback;
    }

    @Override // com.torridor.async.SuccessCallback
    public void onSuccess(Object obj) {
        this.owner.activity.channelList.show();
        this.owner.activity.switchPanel.hide();
        new AppUpdater(this.owner.activity).reset();
        LiveActivity.playChannelByName(this.owner.activity, MyApplication.instance.vodState.currentChannel.channelName);
    }
}

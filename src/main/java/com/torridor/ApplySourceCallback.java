/*
 * Background task that pushes a loaded channel list into the live screen's channel list widget.
 * The owner callback supplies the activity and the constructor supplies the data.
 */
package com.torridor;

import com.torridor.async.TaskFunction;
import com.torridor.model.ChannelList;

class ApplySourceCallback implements TaskFunction {
    final LiveChannelLoadCallback owner;
    final ChannelList source;

    ApplySourceCallback(LiveChannelLoadCallback liveChannelLoadCallback, ChannelList channelList) {
        owner = liveChannelLoadCallback;
        source = channelList;
    }

    @Override // com.torridor.async.TaskFunction
    public Object runInBackground(Object[] params) {
        owner.activity.channelList.setData(source);
        // No result is produced, so any caller reading it gets null.
        return null;
    }
}

/*
 * Stores a resolved play URL on the player, then queues the control handler message that matches
 * the kind of source.
 */
package com.torridor;

import com.torridor.async.ResultCallback;

class PlayUrlCallback implements ResultCallback {
    final VodPlayerActivity activity;
    final String url;

    PlayUrlCallback(VodPlayerActivity vodPlayerActivity, String str) {
        activity = vodPlayerActivity;
        url = str;
    }

    @Override // com.torridor.async.ResultCallback
    public void onResult(Exception exc, Object obj) {
        String str = (String) obj;
        // A null result does nothing, so no message is queued.
        if (str != null) {
            activity.playUrl = str;
            // The source URL decides the path, not the resolved one. A p2p source gets message 100
            // after one second.
            if (url.startsWith("p2p")) {
                activity.controlHandler.sendEmptyMessageDelayed(100, 1000L);
                return;
            }
            // Other sources set sourceType to 1 and drop any pending 0 and 100 messages, so only
            // one start is queued. Message 0 is then sent after five seconds.
            MyApplication.sourceType = 1;
            activity.controlHandler.removeMessages(0);
            activity.controlHandler.removeMessages(100);
            activity.controlHandler.sendEmptyMessageDelayed(0, 5000L);
        }
    }
}

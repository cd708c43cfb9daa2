/*
 * Turns the format string from an async task into MyApplication.sourceType, then reschedules the
 * activity's control handler. A known format queues message 0 after 5 seconds. An unknown one
 * leaves sourceType unchanged and queues message 100 after 1 second. Both paths first remove any
 * pending 0 and 100, so only one of the two is queued.
 */
package com.torridor;

import com.torridor.async.ResultCallback;

class PlayerFormatCallback implements ResultCallback {
    final PlayerControlHandler host;
    PlayerFormatCallback(PlayerControlHandler host) {
        this.host = host;
    }
    @Override
    public void onResult(Exception exception, Object object) {
        // The exception argument is never checked, so a failed task with a null object still
        // selects type 1.
        int state = 0;
        final String schema = (String) object;
        // null or "mp4" selects type 1, "ts" type 2; anything else schedules message 100 instead
        if (schema != null) {
            switch (schema) {
                case "ts":
                    state = 2;
                    break;
                case "mp4":
                    state = 1;
                    break;
                default:
                    host.activity.controlHandler.removeMessages(0);
                    host.activity.controlHandler.removeMessages(100);
                    host.activity.controlHandler.sendEmptyMessageDelayed(100, 1000);
                    return;
            }
        } else {
            state = 1;
        }
        MyApplication.sourceType = state;
        host.activity.controlHandler.removeMessages(0);
        host.activity.controlHandler.removeMessages(100);
        host.activity.controlHandler.sendEmptyMessageDelayed(0, 5000);
    }
}

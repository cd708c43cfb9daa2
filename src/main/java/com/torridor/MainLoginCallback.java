/*
 * Handles a login result for MainActivity. A true result stores the reply message as the current
 * channel's name and clicks the enter button. A false result saves the title as a pending search
 * and clicks the retry button.
 */
package com.torridor;

import android.widget.Button;

import com.torridor.async.ResultCallback;
import com.torridor.model2.ApiResult;
import com.torridor.widget.LoadingDialog;

class MainLoginCallback implements ResultCallback {
    final MainActivity activity;
    final String title;
    final LoadingDialog dialog;
    MainLoginCallback(MainActivity activity, String title, LoadingDialog dialog) {
        this.activity = activity;
        this.title = title;
        this.dialog = dialog;
    }
    @Override
    public void onResult(Exception exception, Object object) {
        Button nextButton;
        ApiResult result = (ApiResult) object;
        // After an exception nothing is clicked, but the loading dialog below is still hidden on
        // every path.
        if (exception == null) {
            if (result.result) {
                MyApplication.instance.vodState.currentChannel.channelName = result.message;
                nextButton = activity.enterButton;
            } else {
                MyApplication.instance.vodState.pendingSearch = title;
                nextButton = activity.retryButton;
            }
            nextButton.performClick();
        }
        dialog.hide();
    }
}

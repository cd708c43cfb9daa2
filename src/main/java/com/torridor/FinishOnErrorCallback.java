/*
 * Future callback that closes the player activity once the request completes, whether it failed or
 * succeeded; the result string is not read.
 */
package com.torridor;

import com.koushikdutta.async.future.FutureCallback;

class FinishOnErrorCallback implements FutureCallback {
    final VodPlayerActivity activity;

    FinishOnErrorCallback(VodPlayerActivity vodPlayerActivity) {
        activity = vodPlayerActivity;
    }

    @Override
    public void onCompleted(Exception exc, Object obj) {
        String str = (String) obj;
        activity.finish();
    }
}

package com.torridor.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import com.torridor.async.ResultCallback;

public class PlayUrlCallback implements FutureCallback {
    final Context context;
    final int rateLimit;
    final ResultCallback callback;

    PlayUrlCallback(Context ctx, int rateLimit, ResultCallback cb) {
        this.context = ctx;
        this.rateLimit = rateLimit;
        this.callback = cb;
    }

    /**
     * Success does not reach the callback directly. The reply's Url goes to ApiClient.playChannel
     * with the same rate limit and callback.
     */
    @Override
    public void onCompleted(Exception e, Object result) {
        JsonObject json = (JsonObject) result;
        if (e == null) {
            String url = json.get("Url").getAsString();
            ApiClient.playChannel(this.context, url, this.rateLimit, this.callback);
        } else {
            callback.onResult(e, null);
        }
    }
}

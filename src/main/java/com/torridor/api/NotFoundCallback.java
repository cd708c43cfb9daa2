/*
 * Maps a JSON reply to an ApiResult and treats a reply without a Result field as not found.
 */
package com.torridor.api;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import com.torridor.async.ResultCallback;
import com.torridor.model2.ApiResult;

public class NotFoundCallback implements FutureCallback {
    final ResultCallback callback;

    NotFoundCallback(ResultCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onCompleted(Exception e, Object result) {
        JsonObject json = (JsonObject) result;
        if (e == null) {
            ApiResult r = new ApiResult();
            // Result decides the case. With it, Message is optional and the callback gets a null
            // error. Without it, the callback gets an Exception with message 404 and no result.
            if (json.has("Result")) {
                r.result = json.get("Result").getAsBoolean();
                if (json.has("Message")) {
                    r.message = json.get("Message").getAsString();
                }
                callback.onResult(e, r);
            } else {
                callback.onResult(new Exception("404"), null);
            }
        } else {
            // Request errors pass through unchanged with a null result.
            callback.onResult(e, null);
        }
    }
}

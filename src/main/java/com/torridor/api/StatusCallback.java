/*
 * Converts a JSON status reply into an ApiResult for the ResultCallback. Absent Result or Message
 * fields keep the defaults false and empty string. When the request fails, the result stays null
 * and the exception is forwarded.
 */
package com.torridor.api;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import com.torridor.async.ResultCallback;
import com.torridor.model2.ApiResult;

public class StatusCallback implements FutureCallback {
    final ResultCallback callback;

    StatusCallback(ResultCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onCompleted(Exception e, Object data) {
        ApiResult result = null;
        JsonObject json = (JsonObject) data;
        if (e == null) {
            result = new ApiResult();
            if (json.has("Result")) result.result = json.get("Result").getAsBoolean();
            if (json.has("Message")) result.message = json.get("Message").getAsString();
        }
        callback.onResult(e, result);
    }
}

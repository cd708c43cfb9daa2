/*
 * Reads the Result flag and Message text of a JSON reply into a new ApiResult and hands it,
 * together with the error, to the ResultCallback.
 */
package com.torridor.api;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import com.torridor.async.ResultCallback;
import com.torridor.model2.ApiResult;

public class ToggleCallback implements FutureCallback {
    final ResultCallback callback;

    ToggleCallback(ResultCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onCompleted(Exception e, Object data) {
        // Starts as null so that a failed request delivers null rather than an ApiResult with
        // default values.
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

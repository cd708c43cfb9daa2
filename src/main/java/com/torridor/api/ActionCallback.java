/*
 * Adapts a JSON reply into an ApiResult for a ResultCallback. On success, Result and Message are
 * copied when present and otherwise keep the ApiResult defaults. On error, the callback gets the
 * exception and a null result.
 */
package com.torridor.api;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import com.torridor.async.ResultCallback;
import com.torridor.model2.ApiResult;

public class ActionCallback implements FutureCallback {
    final ResultCallback callback;

    ActionCallback(ResultCallback cb) {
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

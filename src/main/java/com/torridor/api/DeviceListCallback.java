/*
 * Parses a JSON object reply into a new DeviceListResponse and passes it to the ResultCallback. A
 * failed request gives the callback the exception and null.
 */
package com.torridor.api;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import com.torridor.async.ResultCallback;
import com.torridor.model2.DeviceListResponse;

public class DeviceListCallback implements FutureCallback {
    final ResultCallback callback;

    DeviceListCallback(ResultCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onCompleted(Exception e, Object result) {
        JsonObject json = (JsonObject) result;
        if (e == null) {
            DeviceListResponse resp = new DeviceListResponse();
            // parse fills result and message, and fills the device list only when Result is true.
            resp.parse(json);
            callback.onResult(null, resp);
        } else {
            callback.onResult(e, null);
        }
    }
}

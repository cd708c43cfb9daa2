/*
 * Completion handler that casts the reply to a JsonObject and does nothing else with it.
 */
package com.torridor.api;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

public class NoopCallback implements FutureCallback {
    NoopCallback() {}

    @Override
    public void onCompleted(Exception e, Object data) {
        JsonObject json = (JsonObject) data;
    }
}

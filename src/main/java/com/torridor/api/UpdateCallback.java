/*
 * Parses an update check reply into an UpdateInfo holding the download url and an integer version,
 * then hands it to the ResultCallback. A failed request yields the exception and null.
 */
package com.torridor.api;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import com.torridor.async.ResultCallback;
import com.torridor.model2.UpdateInfo;

public class UpdateCallback implements FutureCallback {
    final ResultCallback callback;

    UpdateCallback(ResultCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onCompleted(Exception e, Object result) {
        JsonObject json = (JsonObject) result;
        if (e == null) {
            UpdateInfo info = new UpdateInfo();
            // Description, Url and Version must all be present, because each value from get is
            // used without a has check.
            json.get("Description").getAsString();
            info.url = json.get("Url").getAsString();
            info.version = json.get("Version").getAsInt();
            callback.onResult(null, info);
        } else {
            callback.onResult(e, null);
        }
    }
}

/*
 * Turns a JSON array reply into a ChannelList through ChannelList.parse and hands it to the
 * ResultCallback with a null error.
 */
package com.torridor.api;

import com.google.gson.JsonArray;
import com.koushikdutta.async.future.FutureCallback;

import com.torridor.async.ResultCallback;
import com.torridor.model.ChannelList;

public class AdListCallback implements FutureCallback {
    final ResultCallback callback;

    AdListCallback(ResultCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onCompleted(Exception e, Object result) {
        JsonArray json = (JsonArray) result;
        if (e == null) {
            ChannelList list = ChannelList.parse(json);
            callback.onResult(null, list);
        } else {
            // On error the caller still gets an empty ChannelList, not null, alongside the
            // exception.
            callback.onResult(e, new ChannelList());
        }
    }
}

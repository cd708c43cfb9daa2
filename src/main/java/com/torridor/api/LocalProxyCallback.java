package com.torridor.api;

import com.koushikdutta.async.future.FutureCallback;

import com.forcetech.android.ForceTV;
import com.torridor.async.ResultCallback;

public class LocalProxyCallback implements FutureCallback {
    final ResultCallback callback;
    final String path;

    public LocalProxyCallback(ResultCallback cb, String path) {
        this.callback = cb;
        this.path = path;
    }

    @Override
    public void onCompleted(Exception e, Object result) {
        if (e == null) {
            // The port is read from ForceTV.Port when the request completes, not when this object
            // is built.
            String url = new StringBuilder("http://127.0.0.1:").append(String.valueOf(ForceTV.Port))
                .append("/").append(this.path).toString();
            callback.onResult(null, url);
        } else {
            // On failure no URL is built and the exception is passed on.
            callback.onResult(e, null);
        }
    }
}

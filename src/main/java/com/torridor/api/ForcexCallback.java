/*
 * Resolves a playback URL once a request completes and hands it to the ResultCallback, always with
 * a null error.
 */
package com.torridor.api;

import android.net.Uri;

import com.koushikdutta.async.future.FutureCallback;

import com.torridor.async.ResultCallback;

public class ForcexCallback implements FutureCallback {
    final Uri uri;
    final ResultCallback callback;
    final String url;

    public ForcexCallback(Uri uri, ResultCallback cb, String url) {
        this.uri = uri;
        this.callback = cb;
        this.url = url;
    }

    @Override
    public void onCompleted(Exception e, Object result) {
        String resolved;
        // forcex links are served through the local proxy
        if (uri.getScheme().equalsIgnoreCase("forcex")) {
            resolved = new StringBuilder("http://127.0.0.1:16001/").append(url.substring(9)).toString();
        } else {
            // Any other scheme passes the stored url through unchanged.
            resolved = url;
        }
        callback.onResult(null, resolved);
    }
}

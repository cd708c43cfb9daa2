/*
 * Classifies a stream by scanning the returned HTML text for a filetype attribute, reporting mp4,
 * ts or an empty string.
 */
package com.torridor.api;

import com.koushikdutta.async.future.FutureCallback;

import com.torridor.async.ResultCallback;

public class StreamTypeCallback implements FutureCallback {
    final ResultCallback callback;

    public StreamTypeCallback(ResultCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onCompleted(Exception e, Object result) {
        String html = (String) result;
        if (e == null) {
            String type;
            // mp4 is checked first, so a page with both markers reports mp4. A page with no marker
            // gives an empty type, not an error.
            if (html.contains("filetype=\"mp4\"")) type = "mp4";
            else if (html.contains("filetype=\"ts\"")) type = "ts";
            else type = "";
            callback.onResult(null, type);
        } else {
            callback.onResult(e, null);
        }
    }
}

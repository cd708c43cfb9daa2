package com.torridor.api;

import android.content.Context;

import b.b.a.s;
import b.c.a.n1.f;

import com.torridor.async.ResultCallback;

public class PlayUrlCallback implements f {
    final Context context;
    final int position;
    final ResultCallback callback;

    PlayUrlCallback(Context ctx, int pos, ResultCallback cb) {
        this.context = ctx;
        this.position = pos;
        this.callback = cb;
    }

    /**
     * Success does not reach the callback directly. The reply's Url goes to ApiClient.playChannel
     * with the same position and callback.
     */
    @Override
    public void c(Exception e, Object result) {
        s json = (s) result;
        if (e == null) {
            String url = json.j("Url").e();
            ApiClient.playChannel(this.context, url, this.position, this.callback);
        } else {
            callback.onResult(e, null);
        }
    }
}

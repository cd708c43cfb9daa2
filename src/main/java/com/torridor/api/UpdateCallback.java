package com.torridor.api;

import b.b.a.s;
import b.c.a.n1.f;

import com.torridor.async.ResultCallback;
import com.torridor.model2.UpdateInfo;

public class UpdateCallback implements f {
    final ResultCallback callback;

    UpdateCallback(ResultCallback cb) {
        this.callback = cb;
    }

    /**
     * On success Url and Version fill a new UpdateInfo. On error the callback gets the exception
     * and no UpdateInfo.
     */
    @Override
    public void c(Exception e, Object result) {
        s json = (s) result;
        if (e == null) {
            UpdateInfo info = new UpdateInfo();
            json.j("Description").e();
            info.url = json.j("Url").e();
            info.version = json.j("Version").b();
            callback.onResult(null, info);
        } else {
            callback.onResult(e, null);
        }
    }
}

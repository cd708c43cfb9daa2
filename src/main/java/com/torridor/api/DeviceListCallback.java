package com.torridor.api;

import b.b.a.s;
import b.c.a.n1.f;

import com.torridor.async.ResultCallback;
import com.torridor.model2.DeviceListResponse;

public class DeviceListCallback implements f {
    final ResultCallback callback;

    DeviceListCallback(ResultCallback cb) {
        this.callback = cb;
    }

    /**
     * On success the reply is parsed into a DeviceListResponse. On failure only the error is
     * passed on, with a null response.
     */
    @Override
    public void c(Exception e, Object result) {
        s json = (s) result;
        if (e == null) {
            DeviceListResponse resp = new DeviceListResponse();
            resp.parse(json);
            callback.onResult(null, resp);
        } else {
            callback.onResult(e, null);
        }
    }
}

package com.torridor.api;

import b.b.a.s;
import b.c.a.n1.f;

import com.torridor.async.ResultCallback;
import com.torridor.model2.DeviceListResponse;

public class DeviceListResponseCallback implements f {
    final ResultCallback callback;

    DeviceListResponseCallback(ResultCallback cb) {
        this.callback = cb;
    }

    /**
     * Parses into a DeviceListResponse on success. On failure only the error is passed on, with a
     * null response.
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

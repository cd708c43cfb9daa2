package com.torridor.api;

import b.b.a.s;
import b.c.a.n1.f;

import com.torridor.async.ResultCallback;
import com.torridor.model2.ApiResult;

public class ToggleCallback implements f {
    final ResultCallback callback;

    ToggleCallback(ResultCallback cb) {
        this.callback = cb;
    }

    /**
     * Missing Result or Message keys keep the ApiResult defaults. An error is passed on with a
     * null result.
     */
    @Override
    public void c(Exception e, Object data) {
        ApiResult result = null;
        s json = (s) data;
        if (e == null) {
            result = new ApiResult();
            if (json.l("Result")) result.result = json.j("Result").a();
            if (json.l("Message")) result.message = json.j("Message").e();
        }
        callback.onResult(e, result);
    }
}

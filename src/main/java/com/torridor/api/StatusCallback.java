package com.torridor.api;

import b.b.a.s;
import b.c.a.n1.f;

import com.torridor.async.ResultCallback;
import com.torridor.model2.ApiResult;

public class StatusCallback implements f {
    final ResultCallback callback;

    StatusCallback(ResultCallback cb) {
        this.callback = cb;
    }

    /**
     * Both keys are optional: a missing Result leaves result false, and a missing Message leaves
     * it empty. On error the result is null.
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

package com.torridor.api;

import b.b.a.s;
import b.c.a.n1.f;

import com.torridor.async.ResultCallback;
import com.torridor.model2.ApiResult;

public class NotFoundCallback implements f {
    final ResultCallback callback;

    NotFoundCallback(ResultCallback cb) {
        this.callback = cb;
    }

    /**
     * A reply without a Result key is reported as an Exception with message "404" instead of a
     * default ApiResult. Message stays optional.
     */
    @Override
    public void c(Exception e, Object result) {
        s json = (s) result;
        if (e == null) {
            ApiResult r = new ApiResult();
            if (json.l("Result")) {
                r.result = json.j("Result").a();
                if (json.l("Message")) {
                    r.message = json.j("Message").e();
                }
                callback.onResult(e, r);
            } else {
                callback.onResult(new Exception("404"), null);
            }
        } else {
            callback.onResult(e, null);
        }
    }
}

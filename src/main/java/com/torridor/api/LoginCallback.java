package com.torridor.api;

import b.b.a.s;
import b.c.a.n1.f;
import b.c.a.o1.r0;
import b.c.b.b0;

import com.torridor.MyApplication;
import com.torridor.async.ResultCallback;
import com.torridor.model2.LoginResult;

public class LoginCallback implements f {
    final ResultCallback callback;

    LoginCallback(ResultCallback cb) {
        this.callback = cb;
    }

    /**
     * Headers fill the shared VOD state before the body is parsed, so ip, country, region, city
     * and tag are set before LoginResult's constructor runs.
     */
    @Override
    public void c(Exception e, Object result) {
        b0 response = (b0) result;
        if (e == null) {
            r0 headers = response.a().a();
            MyApplication.instance.vodState.ip = headers.c("X-IP");
            MyApplication.instance.vodState.country = headers.c("X-Country");
            MyApplication.instance.vodState.region = headers.c("X-Region");
            MyApplication.instance.vodState.city = headers.c("X-City");
            MyApplication.instance.vodState.dtag = headers.c("DTag");
            MyApplication.instance.vodState.login = new LoginResult((s) response.b());
        }
        // Reports true only when the stored login status is 1, always with a null error.
        callback.onResult(null, MyApplication.instance.vodState.login.status == 1);
    }
}

/*
 * Stores login details in the shared application state and reports whether login succeeded. On
 * success, the response headers supply ip, country, region, city and dtag, and the JSON body
 * becomes a new LoginResult in vodState.login.
 */
package com.torridor.api;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.Headers;
import com.koushikdutta.ion.Response;

import com.torridor.MyApplication;
import com.torridor.async.ResultCallback;
import com.torridor.model2.LoginResult;

public class LoginCallback implements FutureCallback {
    final ResultCallback callback;

    LoginCallback(ResultCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onCompleted(Exception e, Object result) {
        Response response = (Response) result;
        if (e == null) {
            Headers headers = response.getHeaders().getHeaders();
            MyApplication.instance.vodState.ip = headers.get("X-IP");
            MyApplication.instance.vodState.country = headers.get("X-Country");
            MyApplication.instance.vodState.region = headers.get("X-Region");
            MyApplication.instance.vodState.city = headers.get("X-City");
            MyApplication.instance.vodState.dtag = headers.get("DTag");
            // Building the LoginResult also appends to the static ad lists and sets the timing
            // values held by the application.
            MyApplication.instance.vodState.login = new LoginResult((JsonObject) response.getResult());
        }
        // Reports true only when the stored login status equals 1. On error it reads whichever
        // login was stored before, and the error itself is not passed to the callback.
        callback.onResult(null, MyApplication.instance.vodState.login.status == 1);
    }
}

package com.torridor.api;

import b.c.a.n1.f;

import com.torridor.async.ResultCallback;
import com.torridor.model.ChannelList;

public class AdListCallback implements f {
    final ResultCallback callback;

    AdListCallback(ResultCallback cb) {
        this.callback = cb;
    }

    /**
     * Failure still delivers an empty ChannelList alongside the error, so receivers need no null
     * check on the list.
     */
    @Override
    public void c(Exception e, Object result) {
        b.b.a.o json = (b.b.a.o) result;
        if (e == null) {
            ChannelList list = ChannelList.parse(json);
            callback.onResult(null, list);
        } else {
            callback.onResult(e, new ChannelList());
        }
    }
}

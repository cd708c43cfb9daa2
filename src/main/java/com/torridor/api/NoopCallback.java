package com.torridor.api;

import b.b.a.s;
import b.c.a.n1.f;

/**
 * Completion handler that ignores both the error and the reply.
 */
public class NoopCallback implements f {
    NoopCallback() {}

    @Override
    public void c(Exception e, Object data) {
        s json = (s) data;
    }
}

package com.torridor;

import b.c.a.n1.f;

class FinishOnErrorCallback implements f {
    final VodPlayerActivity activity;

    FinishOnErrorCallback(VodPlayerActivity vodPlayerActivity) {
        activity = vodPlayerActivity;
    }

    @Override // b.c.a.n1.f
    public void c(Exception exc, Object obj) {
        String str = (String) obj;
        activity.finish();
    }
}

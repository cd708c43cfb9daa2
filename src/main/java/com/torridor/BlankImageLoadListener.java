package com.torridor;

import android.view.View;

import b.d.a.b.a0.a_2;

/**
 * Accepts every callback of this interface and ignores it.
 */
class BlankImageLoadListener implements a_2 {
    BlankImageLoadListener(VodPlayerActivity vodPlayerActivity) {
    }

    public void a(String str, View view, int i, int i2) {
    }
}

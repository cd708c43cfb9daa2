package com.torridor;

import android.view.View;

import b.d.a.b.a0.a_2;

/**
 * Receives image load progress and ignores it. The constructor argument is not kept.
 */
class EmptyImageLoadListener implements a_2 {
    EmptyImageLoadListener(VodListDetailAdapter vodListDetailAdapter) {
    }

    @Override
    public void a(String imageUri, View view, int current, int total) {
    }
}

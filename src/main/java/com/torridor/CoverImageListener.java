package com.torridor;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image callback that shows the buffer image and gives it focus when a is called with the bitmap.
 */
class CoverImageListener extends b.d.a.b.a0.b_2 {
    final PlayerHandler handler;

    CoverImageListener(PlayerHandler playerHandler) {
        this.handler = playerHandler;
    }

    @Override
    public void a(String str, View view, Bitmap bitmap) {
        this.handler.activity.bufferView.setVisibility(View.VISIBLE);
        this.handler.activity.bufferView.requestFocus();
    }
}

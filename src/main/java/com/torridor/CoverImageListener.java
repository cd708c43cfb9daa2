package com.torridor;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image callback that shows the buffer image and gives it focus when onLoadingComplete is called
 * with the bitmap.
 */
class CoverImageListener extends SimpleImageLoadingListener {
    final PlayerHandler handler;

    CoverImageListener(PlayerHandler playerHandler) {
        this.handler = playerHandler;
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        this.handler.activity.bufferView.setVisibility(View.VISIBLE);
        this.handler.activity.bufferView.requestFocus();
    }
}

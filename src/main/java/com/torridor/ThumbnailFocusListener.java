package com.torridor;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the next button, then focuses it. A hidden view cannot take focus, so this order is
 * required.
 */
class ThumbnailFocusListener extends SimpleImageLoadingListener {
    final LiveHideHandler owner;

    ThumbnailFocusListener(LiveHideHandler liveHideHandler) {
        owner = liveHideHandler;
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        this.owner.activity.nextButtonView.setVisibility(0);
        this.owner.activity.nextButtonView.requestFocus();
        this.owner.sendEmptyMessageDelayed(10, 1000L * MyApplication.instance.longTimeout);
    }
}

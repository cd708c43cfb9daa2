package com.torridor;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the small ad view, then focuses it. A hidden view cannot take focus, so this order is
 * required.
 */
class ThumbnailFocusListener extends SimpleImageLoadingListener {
    final LiveHideHandler owner;

    ThumbnailFocusListener(LiveHideHandler liveHideHandler) {
        owner = liveHideHandler;
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        this.owner.activity.smallAdView.setVisibility(View.VISIBLE);
        this.owner.activity.smallAdView.requestFocus();
        this.owner.sendEmptyMessageDelayed(10, 1000L * MyApplication.instance.longTimeout);
    }
}

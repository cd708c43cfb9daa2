package com.torridor;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Makes the full ad view visible when the image callback fires, without moving focus.
 */
class PosterShowListener extends SimpleImageLoadingListener {
    final LiveHideHandler owner;

    PosterShowListener(LiveHideHandler liveHideHandler) {
        owner = liveHideHandler;
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        this.owner.activity.fullAdView.setVisibility(View.VISIBLE);
        this.owner.sendEmptyMessageDelayed(0, 1000L * MyApplication.instance.mediumTimeout);
    }
}

/*
 * After the full ad image loads, shows and focuses it, then schedules hide message 0 after
 * shortTimeout seconds (a value of 5 gives 5000 ms).
 */
package com.torridor;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PosterFocusListener extends SimpleImageLoadingListener {
    final LiveHideHandler owner;

    PosterFocusListener(LiveHideHandler liveHideHandler) {
        owner = liveHideHandler;
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        this.owner.activity.fullAdView.setVisibility(View.VISIBLE);
        this.owner.activity.fullAdView.requestFocus();
        // LiveHideHandler's message 0 hides both ad views and hands focus back to the channel
        // list.
        this.owner.sendEmptyMessageDelayed(0, 1000L * MyApplication.instance.shortTimeout);
    }
}

/*
 * Image-load progress listener that ignores every update; the player activity passed in is not
 * kept.
 */
package com.torridor;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class BlankImageLoadListener implements ImageLoadingProgressListener {
    BlankImageLoadListener(VodPlayerActivity vodPlayerActivity) {
    }

    public void onProgressUpdate(String str, View view, int i, int i2) {
    }
}

/*
 * Ignores image download progress: the constructor drops its adapter argument and onProgressUpdate
 * does nothing, so no progress is ever shown.
 */
package com.torridor;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class EmptyImageLoadListener implements ImageLoadingProgressListener {
    EmptyImageLoadListener(VodListDetailAdapter vodListDetailAdapter) {
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
    }
}

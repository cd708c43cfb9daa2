/*
 * Counts finished ad image loads on the main activity and starts login once the count reaches the
 * number of ad URLs.
 */
package com.torridor;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.torridor.model2.AdEntry;

class ImageLoadCounter extends SimpleImageLoadingListener {
  final ChannelCheckCallback owner;

  ImageLoadCounter(ChannelCheckCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
    // The increment and the comparison run under the shared lock, so two loads that finish
    // together cannot both read the old count.
    synchronized(this.owner.activity.lock) {
      this.owner.activity.delayCount += 1;
      if (this.owner.activity.delayCount >= AdEntry.imageUrls.size()) {
        MainActivity.handleLoginClick(this.owner.activity, this.owner.dialog);
      }
    }

  }

  // A failed or cancelled image counts as finished, so login still continues
  @Override
  public void onLoadingFailed(String uri, View view, FailReason reason) {
    onLoadingComplete(uri, view, null);
  }

  @Override
  public void onLoadingCancelled(String uri, View view) {
    onLoadingComplete(uri, view, null);
  }
}

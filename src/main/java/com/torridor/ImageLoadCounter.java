package com.torridor;

import android.graphics.Bitmap;
import android.view.View;

import b.d.a.b.a0.b_2;

import com.torridor.model2.AdEntry;

/**
 * Counts finished image loads. Once every image in AdEntry.imageUrls has reported, login continues
 */
class ImageLoadCounter extends b_2 {
  final ChannelCheckCallback owner;

  ImageLoadCounter(ChannelCheckCallback owner) {
    this.owner = owner;
  }

  @Override
  public void a(String uri, View view, Bitmap bitmap) {
    // The lock keeps callbacks that finish at the same time from losing increments
    synchronized(this.owner.activity.lock) {
      this.owner.activity.delayCount += 1;
      if (this.owner.activity.delayCount >= AdEntry.imageUrls.size()) {
        MainActivity.handleLoginClick(this.owner.activity, this.owner.dialog);
      }
    }

  }
}

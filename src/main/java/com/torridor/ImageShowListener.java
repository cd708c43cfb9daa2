/*
 * When an image finishes loading, shows the player activity's loading view and gives it focus;
 * failures and cancellations keep the base listener's behaviour.
 */
package com.torridor;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageShowListener extends SimpleImageLoadingListener {
  final PlayerHandler owner;

  ImageShowListener(PlayerHandler owner) {
    this.owner = owner;
  }

  @Override
  public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
    this.owner.activity.loadingView.setVisibility(View.VISIBLE);
    this.owner.activity.loadingView.requestFocus();
  }
}

package com.torridor;

import android.graphics.Bitmap;
import android.view.View;

import b.d.a.b.a0.b_2;

/**
 * When the image finishes loading, the loading view is shown and takes focus
 */
class ImageShowListener extends b_2 {
  final PlayerHandler owner;

  ImageShowListener(PlayerHandler owner) {
    this.owner = owner;
  }

  @Override
  public void a(String uri, View view, Bitmap bitmap) {
    this.owner.activity.loadingView.setVisibility(0);
    this.owner.activity.loadingView.requestFocus();
  }
}

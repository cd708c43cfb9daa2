package com.torridor;

import android.graphics.Bitmap;
import android.view.View;

import b.d.a.b.a0.b_2;

/**
 * Shows the next button, then focuses it. A hidden view cannot take focus, so this order is
 * required.
 */
class ThumbnailFocusListener extends b_2 {
    final LiveHideHandler owner;

    ThumbnailFocusListener(LiveHideHandler liveHideHandler) {
        owner = liveHideHandler;
    }

    @Override // b.d.a.b.a0.b_2
    public void a(String str, View view, Bitmap bitmap) {
        this.owner.activity.nextButtonView.setVisibility(0);
        this.owner.activity.nextButtonView.requestFocus();
    }
}

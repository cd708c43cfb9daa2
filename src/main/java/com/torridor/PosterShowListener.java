package com.torridor;

import android.graphics.Bitmap;
import android.view.View;

import b.d.a.b.a0.b_2;

/**
 * Makes the previous button visible when the image callback fires, without moving focus.
 */
class PosterShowListener extends b_2 {
    final LiveHideHandler owner;

    PosterShowListener(LiveHideHandler liveHideHandler) {
        owner = liveHideHandler;
    }

    @Override // b.d.a.b.a0.b_2
    public void a(String str, View view, Bitmap bitmap) {
        this.owner.activity.prevButtonView.setVisibility(0);
    }
}

package com.torridor;

import android.graphics.Bitmap;
import android.view.View;

import b.d.a.b.a0.b_2;

/**
 * Visibility is set before requestFocus because a hidden view cannot take focus.
 */
class PosterFocusListener extends b_2 {
    final LiveHideHandler owner;

    PosterFocusListener(LiveHideHandler liveHideHandler) {
        owner = liveHideHandler;
    }

    @Override // b.d.a.b.a0.b_2
    public void a(String str, View view, Bitmap bitmap) {
        this.owner.activity.prevButtonView.setVisibility(0);
        this.owner.activity.prevButtonView.requestFocus();
    }
}

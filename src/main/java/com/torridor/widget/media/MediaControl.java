/*
 * Lists what a video view calls on its controller: attach a player and an anchor view, show with a
 * timeout, hide, and check visibility.
 */
package com.torridor.widget.media;

import android.view.View;

import com.torridor.widget.VideoPlayer;

/**
 * What IjkVideoView needs of a media controller (MYXMediaController implements it).
 */
public interface MediaControl {
    void setPlayer(VideoPlayer player);

    void setAnchorView(View view);

    void show(int timeout);

    void hide();

    boolean isShowing();
}

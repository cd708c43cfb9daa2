/*
 * Wraps one IjkMediaPlayer in a FrameLayout and exposes play, pause, seek and track calls that may
 * be made before playback is ready. setVideoURI releases any previous player, adds a render view
 * on first use and starts an asynchronous prepare. When preparation ends, the callback runs the
 * registered listener, then applies a stored seek and a stored start. prepared, targetPlaying and
 * seekWhenPrepared are the shared state: calls made before prepare only record what is wanted, and
 * release clears prepared. A MediaControl, when set, is hidden on completion, error and stop, and
 * toggled by touch.
 */
package com.torridor.widget.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torridor.widget.VideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * A view on the ijk player. start() and seekTo() before the player is prepared are kept and
 * applied once it is.
 */
public class IjkVideoView extends FrameLayout implements VideoPlayer {
    private Uri uri;
    private IjkMediaPlayer player;
    /**
     * True only between the prepared callback and the next release; every call that needs a ready
     * player checks it.
     */
    private boolean prepared;
    /**
     * Set by start; cleared by pause, stop, completion, error and release(true).
     */
    private boolean targetPlaying;
    /**
     * Milliseconds to seek to once prepared. 0 means none, so a seek to 0 asked for before prepare
     * is not replayed.
     */
    private int seekWhenPrepared;
    /**
     * Stays 0 until prepared and then jumps to 100; partial buffering is not tracked.
     */
    private int bufferPercentage;
    // render: 2 a TextureView, otherwise a SurfaceView. renderMode: the aspect mode (3 = match
    // parent); the stand-in player gives no video size, so the render view fills this view in
    // every mode.
    private int render;
    private int renderMode;
    private View renderView;
    private MediaControl controller;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRender(int render) {
        this.render = render;
        // Removing the view makes the next openVideo create the chosen kind; a player already
        // running is not moved to it.
        if (renderView != null) {
            removeView(renderView);
            renderView = null;
        }
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A new source drops any seek stored for the previous one.
        this.seekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        // false keeps targetPlaying, so a start asked for before this call still applies to the
        // new source.
        release(false);
        if (renderView == null) {
            renderView = render == 2 ? new TextureView(getContext()) : new SurfaceView(getContext());
            addView(renderView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        bufferPercentage = 0;
        player = new IjkMediaPlayer();
        // prepared is set before the listener runs, so calls made from the listener reach the
        // player. The stored seek runs before the stored start.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            bufferPercentage = 100;
            if (onPreparedListener != null) onPreparedListener.onPrepared(mp);
            if (seekWhenPrepared != 0) seekTo(seekWhenPrepared);
            if (targetPlaying) start();
        });
        player.setOnCompletionListener(mp -> {
            targetPlaying = false;
            if (controller != null) controller.hide();
            if (onCompletionListener != null) onCompletionListener.onCompletion(mp);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            targetPlaying = false;
            if (controller != null) controller.hide();
            // The result tells the player whether the error was handled; it is false when no error
            // listener is set.
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        });
        player.setDataSource(uri.toString());
        // prepareAsync returns at once, and the prepared callback above fires later.
        player.prepareAsync();
    }

    public void setMediaController(MediaControl controller) {
        if (this.controller != null) {
            this.controller.hide();
        }
        this.controller = controller;
        controller.setPlayer(this);
        // The controller is anchored to the parent view when there is one, else to this view.
        controller.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void start() {
        // Before prepare only targetPlaying is set; the prepared callback calls start again and
        // then reaches the player.
        if (prepared) {
            player.start();
        }
        targetPlaying = true;
    }

    public void pause() {
        if (prepared) {
            player.pause();
        }
        targetPlaying = false;
    }

    public void stop() {
        // Only a player is needed here, not a prepared one, unlike pause.
        if (player != null) {
            player.stop();
        }
        targetPlaying = false;
    }

    public void stopPlayback() {
        stop();
        release(true);
        if (controller != null) {
            controller.hide();
        }
    }

    /**
     * Releases the player; clearTargetState also drops a pending start.
     */
    public void release(boolean clearTargetState) {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        if (clearTargetState) {
            targetPlaying = false;
        }
    }

    public void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
            // The stored seek is cleared so the prepared callback will not repeat it.
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        // Returns 0 before prepare; the player's long position is narrowed to int.
        return prepared ? (int) player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? (int) player.getDuration() : 0;
    }

    public int getBufferPercentage() {
        // Returns 0 without a player, and 0 or 100 with one.
        return player != null ? bufferPercentage : 0;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public ITrackInfo[] getTrackInfo() {
        // Returns null when there is no player.
        return player == null ? null : player.getTrackInfo();
    }

    public void selectTrack(int track) {
        if (player != null) {
            player.selectTrack(track);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches toggle the controller only once prepared. Returning false leaves the event
        // unconsumed.
        if (prepared && controller != null) {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show(3000);
            }
        }
        return false;
    }
}

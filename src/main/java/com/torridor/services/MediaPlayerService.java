package com.torridor.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Binding is not offered, so onBind returns null.
 */
public class MediaPlayerService extends Service {
    private static IMediaPlayer player = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Stops the shared player only if it is playing, then releases it and keeps the new player in
     * the static reference.
     */
    public static void releasePlayer(IMediaPlayer playerNew) {
        if (player != null) {
            if (player.isPlaying()) player.stop();
            player.release();
            player = null;
        }
        player = playerNew;
    }
}

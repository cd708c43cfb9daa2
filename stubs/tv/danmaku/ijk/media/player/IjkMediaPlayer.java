/*
 * Stand-in for the native ijk player (tv.danmaku.ijk.media.player), which no registry serves:
 * only the members this program calls. It decodes and draws nothing. prepareAsync opens the data
 * source (a file path or a URL): prepared when it opens, an error when it cannot. The position runs
 * by the clock while started. An HLS playlist (#EXTM3U) gives the duration (the #EXTINF sum when it
 * has #EXT-X-ENDLIST) and one audio track per #EXT-X-MEDIA TYPE=AUDIO; any other source is one
 * video and one audio track, duration 0. Listeners are called on the main looper.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class IjkMediaPlayer implements IMediaPlayer {
    private static boolean librariesLoaded;
    private static String profiledLibrary;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private String dataSource;
    private boolean released;
    private ITrackInfo[] tracks;
    private int selectedTrack = -1;
    private long duration;
    // the position when the clock last stopped, and the uptime it was started at (-1 while stopped)
    private long position;
    private long startedAt = -1;

    public IjkMediaPlayer() {
        loadLibrariesOnce(null);
    }

    /**
     * There is no native library to load: this only records that it was asked for.
     */
    public static void loadLibrariesOnce(Object libLoader) {
        librariesLoaded = true;
    }

    /**
     * There is no native profiler: this only records the library named.
     */
    public static void native_profileBegin(String libName) {
        profiledLibrary = libName;
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void prepareAsync() {
        final String source = dataSource;
        new Thread(() -> {
            try {
                open(source);
                handler.post(() -> {
                    if (!released && onPreparedListener != null) onPreparedListener.onPrepared(this);
                });
            } catch (Exception e) {
                handler.post(() -> {
                    if (!released && onErrorListener != null) onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                });
            }
        }).start();
    }

    private void open(String source) throws IOException {
        InputStream in;
        if (source.startsWith("/")) {
            in = new FileInputStream(source);
        } else {
            URLConnection connection = new URL(source).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            in = connection.getInputStream();
        }
        ArrayList<ITrackInfo> found = new ArrayList<>();
        found.add(() -> ITrackInfo.MEDIA_TRACK_TYPE_VIDEO);
        try {
            byte[] head = new byte[7];
            int n = in.readNBytes(head, 0, head.length);
            long total = 0;
            boolean ended = false;
            if (new String(head, 0, n, StandardCharsets.ISO_8859_1).equals("#EXTM3U")) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("#EXTINF:")) {
                        total += (long) (Double.parseDouble(line.substring(8).split(",")[0].trim()) * 1000);
                    } else if (line.startsWith("#EXT-X-MEDIA:") && line.contains("TYPE=AUDIO")) {
                        found.add(() -> ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
                    } else if (line.startsWith("#EXT-X-ENDLIST")) {
                        ended = true;
                    }
                }
            }
            if (found.size() == 1) found.add(() -> ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
            duration = ended ? total : 0;
            tracks = found.toArray(new ITrackInfo[0]);
        } finally {
            in.close();
        }
    }

    @Override
    public void start() {
        if (startedAt < 0) {
            startedAt = SystemClock.uptimeMillis();
            if (duration > 0) handler.postDelayed(completion, duration - getCurrentPosition());
        }
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        startedAt = -1;
        handler.removeCallbacks(completion);
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public void release() {
        stop();
        released = true;
    }

    public void seekTo(long msec) {
        boolean running = startedAt >= 0;
        pause();
        position = duration > 0 ? Math.min(Math.max(msec, 0), duration) : Math.max(msec, 0);
        if (running) start();
    }

    private void complete() {
        position = duration;
        startedAt = -1;
        if (onCompletionListener != null) onCompletionListener.onCompletion(this);
    }

    @Override
    public boolean isPlaying() {
        return startedAt >= 0;
    }

    @Override
    public long getCurrentPosition() {
        long now = startedAt < 0 ? position : position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public ITrackInfo[] getTrackInfo() {
        return tracks;
    }

    public void selectTrack(int track) {
        selectedTrack = track;
    }
}

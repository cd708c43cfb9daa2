/*
 * Stand-in for the native ijk player (tv.danmaku.ijk.media.player), which no registry serves:
 * only the members this program calls. It decodes and draws nothing. prepareAsync opens the data
 * source (a file path or a URL): prepared when it opens, an error when it cannot. The position runs
 * by the clock while started, up to the duration, where it completes. From the first 64 KB of an
 * MP4 it learns the duration (mvhd) and the tracks (each trak's hdlr: vide, soun); any other
 * source has duration 0 (it never completes) and one video and one audio track. Listeners are
 * called on the main looper.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class IjkMediaPlayer implements IMediaPlayer {
    private static boolean librariesLoaded;
    private static String profiledLibrary;

    /**
     * Listeners always run on the main looper here, whereas the real player posts them to the
     * looper of the thread that created it and falls back to the main looper only when that thread
     * has none.
     */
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
        // An MP4 head gives the duration (mvhd) and one track per trak handler (vide, soun).
        ArrayList<ITrackInfo> found = new ArrayList<>();
        try {
            // only an MP4 (ftyp first) is read on; a stream that is not one may be endless
            byte[] start = in.readNBytes(8);
            boolean mp4 = new String(start, StandardCharsets.ISO_8859_1).endsWith("ftyp");
            ByteBuffer head = ByteBuffer.allocate(65536).put(start);
            head.put(mp4 ? in.readNBytes(head.remaining()) : new byte[0]).flip();
            String text = new String(head.array(), 0, head.limit(), StandardCharsets.ISO_8859_1);
            int mvhd = text.indexOf("mvhd");
            if (mvhd >= 0 && mvhd + 36 <= head.limit()) {
                boolean v1 = head.get(mvhd + 4) == 1;
                long timescale = head.getInt(mvhd + (v1 ? 24 : 16)) & 0xffffffffL;
                long units = v1 ? head.getLong(mvhd + 28) : head.getInt(mvhd + 20) & 0xffffffffL;
                duration = timescale > 0 ? units * 1000 / timescale : 0;
            }
            for (int i = text.indexOf("hdlr"); i >= 0 && i + 16 <= head.limit(); i = text.indexOf("hdlr", i + 4)) {
                String handlerType = text.substring(i + 12, i + 16);
                if (handlerType.equals("vide")) found.add(() -> ITrackInfo.MEDIA_TRACK_TYPE_VIDEO);
                if (handlerType.equals("soun")) found.add(() -> ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
            }
        } finally {
            in.close();
        }
        if (found.isEmpty()) {
            found.add(() -> ITrackInfo.MEDIA_TRACK_TYPE_VIDEO);
            found.add(() -> ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        }
        tracks = found.toArray(new ITrackInfo[0]);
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
        // Here release only stops the clock and makes a pending prepared or error post do nothing;
        // the real player also clears its listeners and frees its native player.
        stop();
        released = true;
    }

    /**
     * The position moves at once here and no seek-complete event follows, while the real player
     * seeks asynchronously and reports when the seek is done.
     */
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

    /**
     * Only the index is stored and nothing here reads it, while the real player switches the
     * decoded stream to that track.
     */
    public void selectTrack(int track) {
        selectedTrack = track;
    }
}

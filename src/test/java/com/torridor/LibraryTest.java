/*
 * Exercises library pieces on their own. It covers the media player service's manifest entry and
 * its release with no player, and the weighted sliding percentile's value ordering, trimming of
 * the oldest samples and node reuse. It also covers thin java.time and Path wrappers, and the
 * async loader's thread and dialog sequence. Each test builds its own objects, so no state passes
 * between them.
 */
package com.torridor;

import static com.torridor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import cn.hellovpn.tvbox.shell.R;

import com.google.android.exoplayer.n1.SlidingPercentile;
import com.torridor.async.AsyncLoader;
import com.torridor.services.MediaPlayerService;
import com.torridor.widget.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void mediaPlayerServiceIsDeclaredAndReleasesWithNoPlayerHeld() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager returns the service info only if the service is declared in the
        // manifest.
        assertEquals(MediaPlayerService.class.getName(),
                app.getPackageManager().getServiceInfo(new ComponentName(app, MediaPlayerService.class), 0).name);
        assertNull(Robolectric.buildService(MediaPlayerService.class).create().get().onBind(new Intent()));
        // Release with no player is called twice, showing a repeated release does not throw.
        MediaPlayerService.releasePlayer(null);
        MediaPlayerService.releasePlayer(null);
    }

    /** Weights 3, 5, 2 at values 30, 10, 20: the percentile walks the values in order. */
    @Test
    public void percentileWalksSamplesInValueOrder() {
        // Sorted by value the samples are 10 (weight 5), 20 (2) and 30 (3), total 10. For 0.5 the
        // target weight is 5, reached at 10. For 0.6 it is 6, reached at 20 with 7. For 0.71 it is
        // 7.1, reached only at 30.
        SlidingPercentile samples = new SlidingPercentile(10);
        samples.addSample(3, 30f);
        samples.addSample(5, 10f);
        samples.addSample(2, 20f);
        assertEquals(10f, samples.getPercentile(0.5f), 0f);
        assertEquals(20f, samples.getPercentile(0.6f), 0f);
        assertEquals(30f, samples.getPercentile(0.71f), 0f);
    }

    /** Past the maximum the oldest added go first (after a query too), and removed samples come back from the pool. */
    @Test
    public void oldestSamplesAreTrimmedOrDroppedAndReused() {
        SlidingPercentile samples = new SlidingPercentile(10);
        // With no samples the percentile is NaN.
        assertEquals(Float.NaN, samples.getPercentile(0.5f), 0f);
        samples.addSample(4, 3f);
        samples.addSample(4, 1f);
        samples.addSample(4, 2f);
        // 3 is trimmed to weight 2: 1(4) 2(4) 3(2)
        assertEquals(2f, samples.getPercentile(0.8f), 0f);
        assertEquals(3f, samples.getPercentile(0.81f), 0f);
        samples.addSample(5, 0f);
        // 3 is dropped, 1 trimmed to weight 1: 0(5) 1(1) 2(4)
        assertEquals(0f, samples.getPercentile(0.5f), 0f);
        assertEquals(1f, samples.getPercentile(0.6f), 0f);
        assertEquals(2f, samples.getPercentile(0.61f), 0f);
        assertEquals(2f, samples.getPercentile(2f), 0f);

        SlidingPercentile six = new SlidingPercentile(6);
        for (int i = 1; i <= 6; i++) {
            six.addSample(1, i);
        }
        // drops all six, one more than the pool keeps
        six.addSample(6, 9f);
        // The six old weights plus the new 6 make 12, so all six old samples go and 9 alone
        // remains with weight 6.
        assertEquals(9f, six.getPercentile(0f), 0f);
        for (int i = 1; i <= 6; i++) {
            six.addSample(1, 10 + i);
        }
        // The six new samples push out 9, whose weight is 6. Each now weighs 1 of 6, so 0.5 lands
        // on the third, 13, and 1 lands on the last, 16.
        assertEquals(13f, six.getPercentile(0.5f), 0f);
        assertEquals(16f, six.getPercentile(1f), 0f);
    }

    @Test
    public void outlineWrappersPassCallsThrough() {
        // The wrappers return the date part of a date-time and throw DateTimeException when asked
        // for a time from a plain date. relativize yields the segment left after the base path.
        assertEquals(LocalDate.of(2026, 12, 14), ApiModelOutline0.localDateFrom(LocalDateTime.of(2026, 12, 14, 8, 30)));
        assertThrows(DateTimeException.class, () -> ApiModelOutline0.localTimeFrom(LocalDate.of(2026, 12, 14)));
        assertEquals(Paths.get("c"), ApiModelOutline0.relativize(Paths.get("/a/b"), Paths.get("/a/b/c")));
    }

    @Test
    public void asyncLoaderRunsTaskOffMainThreadThenCallbackAndDialogOnIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity, 2131427492).setMessage(R.id.action_image);
        AsyncLoader loader = new AsyncLoader(activity);
        // The dialog is planted through reflection on the private progressDialog field, so the
        // test can watch it.
        Field field = AsyncLoader.class.getDeclaredField("progressDialog");
        field.setAccessible(true);
        field.set(loader, dialog);
        Thread main = Looper.getMainLooper().getThread();
        // Synchronized because the task appends from a worker thread while the main thread reads.
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        loader.setTask(params -> {
            // Records whether the task ran off the main thread, its first parameter and whether
            // the dialog was already showing.
            seen.add("task " + (Thread.currentThread() != main) + " " + params[0] + " " + dialog.isShowing());
            return null;
        });
        loader.setSuccessCallback(r -> seen.add("success " + (Thread.currentThread() == main) + " " + dialog.isShowing()));
        loader.execute2("x");
        // Polls until both entries are in and the dialog has closed, so the dismissal comes after
        // the success callback.
        waitFor(() -> seen.size() == 2 && !dialog.isShowing());
        // The dialog is up before the task runs and still up during the success callback, which
        // runs on the main thread.
        assertEquals(Arrays.asList("task true x true", "success true true"), seen);
        assertFalse(dialog.isShowing());
    }
}

/*
 * Static helpers that each build one Android platform object or make one view call, returning the
 * result directly.
 */
package androidx.tracing;

import android.media.MediaCodecInfo;
import android.view.SurfaceControl;
import android.window.SurfaceSyncGroup;

import androidx.media3.ui.DefaultTimeBar;

import java.util.List;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Arguments pass unchanged in the order width, height, frame rate, matching the platform
     * constructor.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint m(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    public static SurfaceControl.Transaction m() {
        return new SurfaceControl.Transaction();
    }

    public static SurfaceSyncGroup m(String name) {
        return new SurfaceSyncGroup(name);
    }

    public static void m_3() {
    }

    /**
     * Hands the given list of exclusion rectangles straight to the time bar's view method.
     */
    public static void m(DefaultTimeBar defaultTimeBar, List list) {
        defaultTimeBar.setSystemGestureExclusionRects(list);
    }

    public static void m$1() {
    }
}

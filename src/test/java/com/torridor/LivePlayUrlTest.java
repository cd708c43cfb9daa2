/*
 * Checks how live channel URLs become playable ones and how update replies are handled. play
 * passes a URL to ApiClient.playChannel and polls the shared reply array, and head reads the first
 * bytes of a stream for comparison. The stream-type callback and the update-check callback are
 * driven directly with chosen replies.
 */
package com.torridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.torridor.TestSupport.waitFor;

import android.app.Activity;

import com.forcetech.android.ForceTV;
import com.torridor.api.ApiClient;
import com.torridor.api.StreamTypeCallback;
import com.torridor.async.ResultCallback;
import com.torridor.model2.UpdateInfo;
import com.torridor.widget.AppUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.net.URL;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LivePlayUrlTest {

    /**
     * Holds the last error and result given to callback. play clears the result slot and waits for
     * it to fill.
     */
    final Object[] reply = new Object[2];
    final ResultCallback callback = (e, r) -> {
        reply[0] = e;
        reply[1] = r;
    };

    String play(String url) throws Exception {
        reply[1] = null;
        ApiClient.playChannel(MyApplication.instance, url, 0, callback);
        waitFor(() -> reply[1] != null);
        return (String) reply[1];
    }

    static String head(String url) throws Exception {
        // ISO-8859-1 maps each byte to one char, so eight bytes give eight comparable chars.
        return new String(new URL(url).openStream().readNBytes(8), "ISO-8859-1");
    }

    @Test
    public void p2pGoesThroughTheLocalPortForcexThroughItsProxy() throws Exception {
        AppServer.start();
        String p2p = play("p2p://api.example:80/sports.mp4?k=1");
        // A p2p URL becomes ForceTV's local port with only the file name kept, without extension,
        // host or query.
        assertEquals("http://127.0.0.1:" + ForceTV.Port + "/sports", p2p);
        // An MP4 file has ftyp in bytes 4 to 8, so the local port is serving the file.
        assertTrue(head(p2p).endsWith("ftyp"));
        String forcex = play("forcex://api.example/files/match.ts");
        // A forcex URL goes through local port 16001 with host and path appended, and serves the
        // same bytes as the direct URL.
        assertEquals("http://127.0.0.1:16001/api.example/files/match.ts", forcex);
        assertEquals(head("http://api.example/files/match.ts"), head(forcex));
        // Plain http URLs pass through unchanged.
        assertEquals("http://api.example/files/news.ts", play("http://api.example/files/news.ts"));
    }

    @Test
    public void streamTypeChoice() throws Exception {
        StreamTypeCallback choice = new StreamTypeCallback(callback);
        // With two entries the second one's filetype is given, a single entry gives its own, and
        // an empty filetype gives empty text.
        choice.onCompleted(null, "<chan filetype=\"ts\"/><chan filetype=\"mp4\"/>");
        assertEquals("mp4", reply[1]);
        choice.onCompleted(null, "<chan id=\"x\" filetype=\"ts\"/>");
        assertEquals("ts", reply[1]);
        choice.onCompleted(null, "<chan id=\"\" filetype=\"\"/>");
        assertEquals("", reply[1]);
        Exception failure = new Exception();
        // A failure is passed on as the error, with no result.
        choice.onCompleted(failure, null);
        assertSame(failure, reply[0]);
        assertNull(reply[1]);
    }

    @Test
    public void updateIsOfferedOnlyAboveVersion106() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // UpdateCheckCallback is not public, so its AppUpdater constructor is opened by
        // reflection.
        Constructor<?> check = Class.forName("com.torridor.widget.UpdateCheckCallback").getDeclaredConstructor(AppUpdater.class);
        check.setAccessible(true);
        ResultCallback updater = (ResultCallback) check.newInstance(new AppUpdater(activity));
        UpdateInfo info = new UpdateInfo();
        info.url = "http://api.example/files/update.apk";
        info.version = 106;
        // Version 106 and an error reply both leave no dialog; version 107 brings up the update
        // offer.
        updater.onResult(null, info);
        updater.onResult(new Exception(), null);
        assertNull(ShadowDialog.getLatestDialog());
        info.version = 107;
        updater.onResult(null, info);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

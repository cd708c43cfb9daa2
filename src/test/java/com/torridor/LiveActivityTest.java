/*
 * Drives the live-TV screen end to end against AppServer. open logs in through the main screen,
 * follows the intent it starts into LiveActivity and dismisses the update offer. key, text and
 * tuned then step the screen and inspect it. The tests cover favourites, number entry, locked
 * groups, tuning panels, player and network failures, voice and broadcast search, the
 * pending-channel update and ad timing. Ad lists are static and favourites persist in the shared
 * application, so state carries over between opens within a test.
 */
package com.torridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torridor.TestSupport.waitFor;
import static android.view.KeyEvent.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torridor.model2.AdEntry;
import com.torridor.model2.LoginResult;
import com.torridor.model2.VodDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    /**
     * The group title view and the channel list view, as the tests read them.
     */
    static final int TITLE = org.xwalk.core.R.dimen.color_picker_gradient_margin;
    static final int LIST = R.dimen.design_bottom_sheet_peek_height_min;

    @Before
    public void noAds() {
        // The ad lists are static, so clearing them keeps ads from other tests off the screen.
        AdEntry.fullAds.clear();
        AdEntry.smallAds.clear();
    }

    /** Live TV as the main screen's enter button opens it, after the login the test sets. */
    static LiveActivity open(LoginResult login) throws Exception {
        AppServer.start();
        // Update dialogs already shown are counted, so the wait below notices only the one this
        // open brings.
        int offers = updateOffers().size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // These fields let the enter button lead to live TV. A fresh LoginResult has an empty
        // token, which is replaced by live-token.
        login.status = 1;
        login.vod = true;
        login.token = login.token.isEmpty() ? "live-token" : login.token;
        // The server must know the token before the live screen sends its first request.
        AppServer.issue(login.token);
        MyApplication.instance.vodState.login = login;
        main.enterButton.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // LiveActivity is built from the very intent the main screen started, so it gets whatever
        // that screen put into it.
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        // the update dialog (the stand-in offers version 107) comes once the list has loaded
        waitFor(() -> updateOffers().size() > offers);
        // Dismissing the offer keeps it from covering the dialogs the tests look for later.
        updateOffers().get(offers).dismiss();
        return live;
    }

    static List<Dialog> updateOffers() {
        String title = MyApplication.instance.getString(R.id.accessibility_custom_action_5);
        // Matches AlertDialogs by the update title. open relies on this list growing by one for
        // each offer shown.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))).collect(Collectors.toList());
    }

    static void key(LiveActivity live, int... codes) {
        for (int code : codes) {
            // Each code is pressed and released, then the main looper is drained so the next key
            // sees the result.
            live.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, code));
            live.dispatchKeyEvent(new KeyEvent(ACTION_UP, code));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(LiveActivity live, int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }

    static void tuned(LiveActivity live, String name) throws Exception {
        // Waits for the name to match, the switch panel to close and playback to start. The
        // assertion after it carries the channel name as its message.
        waitFor(() -> live.currentChannel != null && live.currentChannel.title.equals(name)
                && live.switchPanel.getVisibility() == View.GONE && live.videoView.isPlaying());
        assertTrue(name, live.videoView.isPlaying() && live.currentChannel.title.equals(name));
    }

    @Test
    public void channelListShowsAndKeepsFavouriteAcrossStarts() throws Exception {
        LiveActivity live = open(new LoginResult());
        // A list with no favourites starts on the News group.
        assertEquals("News", text(live, TITLE));
        // MENU stores the current channel as a favourite under the key checked below.
        key(live, KEYCODE_MENU);
        assertEquals(Arrays.asList("News-World News-0"), MyApplication.instance.storageManager.getFavorites());
        // A second open in the same test reads that favourite back, so the leading group becomes
        // the favourites group with World News first.
        LiveActivity again = open(new LoginResult());
        assertEquals(live.getString(R.id.action_bar_activity_content), text(again, TITLE));
        ListView list = again.findViewById(LIST);
        assertEquals("World News", ((VodDetail) list.getAdapter().getItem(0)).title);
    }

    @Test
    public void numberEntryGroupsAndVariants() throws Exception {
        LiveActivity live = open(new LoginResult());
        // Right moves from News to the next group.
        key(live, KEYCODE_DPAD_RIGHT);
        assertEquals("Sports", text(live, TITLE));
        // The entry shows three digits, and after these five presses it reads 002. Enter then
        // tunes Sports Two, hiding the entry and the channel list.
        key(live, KEYCODE_1, KEYCODE_2, KEYCODE_3, KEYCODE_0, KEYCODE_2);
        assertEquals("002", text(live, R.dimen.compat_control_corner_material));
        key(live, KEYCODE_ENTER);
        tuned(live, "Sports Two");
        assertTrue(live.channelList.hidden);
        assertEquals(View.GONE, live.findViewById(R.dimen.compat_control_corner_material).getVisibility());
        // With the list hidden, Left switches the tuned channel's source rather than the group.
        // That source fails and the video view is hidden.
        key(live, KEYCODE_DPAD_LEFT);
        assertEquals(1, live.currentChannel.sourceIndex);
        waitFor(() -> live.videoView.getVisibility() == View.GONE);
        // Up then tunes the neighbouring Sports One.
        key(live, KEYCODE_DPAD_UP);
        tuned(live, "Sports One");
    }

    @Test
    public void lockedGroupOpensOnlyWithItsPassword() throws Exception {
        LiveActivity live = open(new LoginResult());
        ListView list = live.findViewById(LIST);
        // Two presses of Left reach the locked group Night and bring up its password dialog.
        key(live, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT);
        assertEquals("Night", text(live, TITLE));
        for (String password : new String[]{"1234", "88888888"}) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The locked group lists nothing until a password is accepted.
            assertEquals(0, list.getAdapter().getCount());
            ((EditText) shadowOf(dialog).getView()).setText(password);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After the wrong password, leaving the group and entering it again raises the dialog
            // for the next try.
            if (password.equals("1234")) {
                key(live, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_RIGHT);
            }
        }
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void tuningShowsPanelsCounterAndPlays() throws Exception {
        LiveActivity live = open(new LoginResult());
        synchronized (AppServer.requests) {
            // Cleared under the lock the server appends with, so the check below sees only what
            // this tuning sends.
            AppServer.requests.clear();
        }
        // no looper turn until the counter's first second is up, so the stream is not yet prepared
        live.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_ENTER));
        live.dispatchKeyEvent(new KeyEvent(ACTION_UP, KEYCODE_ENTER));
        // The switch panel appears on the key itself, before any looper turn.
        assertEquals(View.VISIBLE, live.switchPanel.getVisibility());
        // Sleeping past one second lets the counter's first tick run when the looper is drained,
        // filling in a rate in kb/s.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(live.switchPanel.downloadText.getText().toString().endsWith("kb/s"));
        tuned(live, "World News");
        assertEquals(View.VISIBLE, live.epgPanel.getVisibility());
        // The channel line pads the number to three digits, then three spaces and the name.
        assertEquals("001   World News", text(live, R.dimen.compat_button_inset_horizontal_material));
        // World News shows a [1 / 2] suffix here; the channel tuned next leaves this text empty.
        assertTrue(text(live, R.dimen.compat_button_padding_horizontal_material).endsWith("[1 / 2]"));
        // Tuning first validates the channel with the server, then fetches the stream file.
        assertTrue(AppServer.requests.containsAll(Arrays.asList(
                "/liveapi/vipliveos/v5/ValidateLiveChannel/?channelId=news-1", "/files/news.ts")));
        key(live, KEYCODE_DPAD_UP);
        tuned(live, "中天新聞臺");
        assertEquals("", text(live, R.dimen.compat_button_padding_horizontal_material));
    }

    @Test
    public void playerErrorHidesVideoAndFailedRequestOffersExit() throws Exception {
        LiveActivity live = open(new LoginResult());
        // Right selects Sports, and 2 with Enter tunes Sports Two.
        key(live, KEYCODE_DPAD_RIGHT, KEYCODE_2, KEYCODE_ENTER);
        tuned(live, "Sports Two");
        // With the list hidden, Right changes the source. That source fails and the video view is
        // hidden.
        key(live, KEYCODE_DPAD_RIGHT);
        waitFor(() -> live.videoView.getVisibility() == View.GONE);
        assertEquals(View.GONE, live.videoView.getVisibility());
        // With the server down the next source change cannot reach it, and a dialog offering to
        // exit appears.
        AppServer.stop();
        try {
            key(live, KEYCODE_DPAD_RIGHT);
            waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
            assertEquals(live.getString(R.id.accessibility_custom_action_30),
                    shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        } finally {
            // Restarting in finally keeps the server up for later tests even when an assertion
            // fails.
            AppServer.start();
        }
    }

    @Test
    public void voiceBroadcastDoubleTapAndButtons() throws Exception {
        LiveActivity live = open(new LoginResult());
        // F2 starts speech recognition for a result, and the test feeds back the recognizer's
        // result list.
        key(live, KEYCODE_F2);
        Intent speech = new Intent().putStringArrayListExtra("android.speech.extra.RESULTS",
                new ArrayList<>(Arrays.asList("中天新聞台")));
        shadowOf(live).receiveResult(shadowOf(live).getNextStartedActivityForResult().intent, -1, speech);
        tuned(live, "中天新聞臺");
        // The search broadcast tunes the named channel while live TV is open.
        live.sendBroadcast(new Intent("com.android.action.ycxy.torridor").putExtra("SearchVodName", "Sports One"));
        tuned(live, "Sports One");
        key(live, KEYCODE_BACK);
        assertEquals(View.GONE, live.channelList.getVisibility());
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            // Four events 50 ms apart alternate down (0) and up (1), a double tap that brings the
            // channel list back.
            live.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, i % 2, 10, 10, 0));
        }
        assertEquals(View.VISIBLE, live.channelList.getVisibility());
        // These two buttons step to World News and then to 中天新聞臺.
        live.findViewById(R.dimen.abc_dialog_min_width_minor).performClick();
        tuned(live, "World News");
        live.findViewById(R.dimen.abc_dialog_padding_top_material).performClick();
        tuned(live, "中天新聞臺");
    }

    @Test
    public void updateIsInstalledAndPendingChannelTunedOnce() throws Exception {
        // Mounted external storage lets the update file be written.
        ShadowEnvironment.setExternalStorageState("mounted");
        // A channel left pending in the shared state is tuned on open and then cleared, so it is
        // tuned only once.
        MyApplication.instance.vodState.currentChannel.channelName = "ctn-1";
        LiveActivity live = open(new LoginResult());
        tuned(live, "中天新聞臺");
        assertEquals("", MyApplication.instance.vodState.currentChannel.channelName);
        // The update download completes after tuning. Its install intent carries the package MIME
        // type and points at a non-empty file.
        waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
        Intent install = shadowOf(live).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void adsShowHideAfterTheirTimeoutsAndAreReported() throws Exception {
        // Ad entry template; only the Id differs between the full ad and the small ad.
        String ad = "{Id:%d,ImageUrl:'http://api.example/files/ad.png',TargetUrl:'',VIP:0}";
        // Status 1 with the token t9 and live ad timings; every video-on-demand timing is zero.
        LoginResult login = new LoginResult(JsonParser.parseString("{Status:1,Token:'t9',Message:'',Password:'',Mobile:false,"
                + "Advertisement:{Full:[" + String.format(ad, 7) + "],Small:[" + String.format(ad, 8) + "],Options:{"
                + "Live_Full_Ad_First_Time:5,Live_Full_Ad_Time:4,Live_Small_Ad_Time:3,Live_Small_Ad_First_Interval:2,"
                + "Live_Small_Ad_Interval:0,Vod_Full_Ad_First_Time:0,Vod_Full_Ad_Time:0,Vod_Small_Ad_Time:0,"
                + "Vod_Small_Ad_First_Interval:0,Vod_Small_Ad_Interval:0}}}").getAsJsonObject());
        // The server records stats from its own thread, hence the lock.
        synchronized (AppServer.stats) {
            AppServer.stats.clear();
        }
        LiveActivity live = open(login);
        waitFor(() -> live.fullAdView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, live.fullAdView.getVisibility());
        assertEquals(View.GONE, live.smallAdView.getVisibility());
        // Two seconds of looper time bring the small ad up while the full ad stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> live.smallAdView.getVisibility() == View.VISIBLE);
        // VISIBLE is 0 and GONE is 8, so a sum equal to VISIBLE means both ads are showing.
        assertEquals(View.VISIBLE, live.smallAdView.getVisibility() + live.fullAdView.getVisibility());
        // Three more seconds, five in all, hide both ads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, live.fullAdView.getVisibility());
        assertEquals(View.GONE, live.smallAdView.getVisibility());
        waitFor(() -> AppServer.stats.size() == 2);
        ArrayList<String> reported = new ArrayList<>();
        for (JsonObject stat : AppServer.stats) {
            // Each report becomes type, ad id and member id, the member id being the login token.
            reported.add(stat.get("AdType").getAsString() + stat.get("AdId") + stat.get("MemberId").getAsString());
        }
        // Reports can arrive in either order, so they are sorted before comparing.
        reported.sort(null);
        assertEquals(Arrays.asList("Full7t9", "Small8t9"), reported);
    }
}

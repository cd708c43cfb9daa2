/*
 * Robolectric tests of the VOD player, opened from the first title of the catalogue through
 * VodListTest's helpers. openController keeps the ActivityController so a test can later pause the
 * player, deliver a new intent and resume it. runUntil advances the main looper's clock in 100 ms
 * steps, so delayed messages fire and playback position moves. Ads are cleared before each test
 * because AdEntry holds them in static lists. The tests cover episode choice, saved positions in
 * MyApplication history, key navigation, the stream-type callback, the media controller, ad
 * reports in AppServer.stats and recommended titles.
 */
package com.torridor;

import static com.torridor.TestSupport.waitFor;
import static com.torridor.VodListTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;

import com.google.gson.JsonParser;
import com.torridor.model2.AdEntry;
import com.torridor.widget.MYXMediaController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import cn.hellovpn.playground.yytv.ViewRecommend;
import cn.hellovpn.tvbox.shell.R;
import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class VodPlayerTest {

    @Before
    public void noAds() {
        // fullAds and smallAds are static, so ads added by one test would otherwise show up in
        // later tests.
        AdEntry.fullAds.clear();
        AdEntry.smallAds.clear();
    }

    // The first hot title (Family Ties, three episodes) opened from the list
    static VodPlayerActivity openPlayer() throws Exception {
        return openController().get();
    }

    // The same under its controller, for later lifecycle steps
    static ActivityController<VodPlayerActivity> openController() throws Exception {
        VodListActivity list = openList("");
        click(list.vodGrid, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityController<VodPlayerActivity> controller = Robolectric.buildActivity(VodPlayerActivity.class, intent).setup();
        // The player counts as ready once its episode list has been filled.
        waitFor(() -> controller.get().episodes.size() > 0);
        return controller;
    }

    // Runs the clock on (delayed messages, the stand-in player's position) until done
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Unlike waitFor, this moves the looper's clock with idleFor, so posted delays elapse; the
        // 20 s bound is measured in wall time.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            clock(100);
            Thread.sleep(10);
        }
    }

    @Test
    public void playsChosenEpisodeThroughP2pAndBackSavesPosition() throws Exception {
        VodPlayerActivity player = openPlayer();
        assertEquals("Chen", text(player.findViewById(android.R.id.content), R.dimen.material_clock_period_toggle_width));
        // Episode index 1 is asserted to play from a local address with sourceType 2, after the
        // server has received a request for its file.
        click(player.episodeGrid, 1);
        runUntil(() -> player.playing && player.videoView.isPlaying());
        assertEquals("http://127.0.0.1:9906/episode2", player.playUrl);
        assertEquals(2, MyApplication.sourceType);
        assertTrue(AppServer.requests.contains("/files/episode2"));
        // After 3 s of play, backing out saves episode id 202 for title 2 with a position of at
        // least 3000 ms.
        clock(3000);
        player.onBackPressed();
        waitFor(player::isFinishing);
        assertTrue(player.isFinishing());
        assertEquals(202, MyApplication.instance.getHistory(2).id);
        assertTrue(MyApplication.instance.getHistory(2).position >= 3000);
    }

    static void key(VodPlayerActivity player, int code) {
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idle();
    }

    static void play(VodPlayerActivity player, int index) throws InterruptedException {
        // The assertion after the wait makes a timeout fail here rather than later in the test.
        runUntil(() -> player.episodeIndex == index && player.playing && player.videoView.isPlaying());
        assertTrue(player.videoView.isPlaying());
    }

    @Test
    public void detailShowsFallbackTextAndNamesByCountry() throws Exception {
        VodPlayerActivity player = openPlayer();
        View root = player.findViewById(android.R.id.content);
        assertEquals(player.getString(R.id.autoComplete), text(root, R.dimen.material_clock_period_toggle_margin_left));
        assertEquals("Mandarin English ", text(root, R.dimen.material_cursor_width));
        assertEquals("Comedy Drama ", text(root, R.dimen.material_cursor_inset_top));
        // Every field is empty except the description, language Id 2 and genre Id 100; before this
        // call, the fallback string filled the empty description.
        VodPlayerActivity.bindDetail(player, JsonParser.parseString("{Description:'A chase.',Director:'',ScriptWriter:'',Acts:'',"
                + "OnTheDate:'',Episodes:'',Duration:'',Rating:'',Language:[{Id:2}],Genre:[{Id:100}]}").getAsJsonObject());
        assertEquals("A chase.", text(root, R.dimen.material_clock_period_toggle_margin_left));
        assertEquals("English ", text(root, R.dimen.material_cursor_width));
        assertEquals("Action ", text(root, R.dimen.material_cursor_inset_top));
    }

    @Test
    public void upDownStayWithinEpisodesAndCompletionOffersNext() throws Exception {
        VodPlayerActivity player = openPlayer();
        click(player.episodeGrid, 0);
        play(player, 0);
        // Up at the first episode leaves the index at 0.
        key(player, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, player.episodeIndex);
        // The 3 s film ends: the next episode is offered and taken
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        answer(null);
        play(player, 1);
        key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        play(player, 2);
        // Down at the last episode leaves the index at 2.
        key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, player.episodeIndex);
        AlertDialog offered = ShadowAlertDialog.getLatestAlertDialog();
        // When the last episode ends, no new dialog is shown, so the latest dialog is still the
        // one offered earlier.
        runUntil(() -> !player.videoView.isPlaying());
        Thread.sleep(300);
        idle();
        assertSame(offered, ShadowAlertDialog.getLatestAlertDialog());
        key(player, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(1, player.episodeIndex);
    }

    @Test
    public void savedPositionResumesOrRestartsAsAnswered() throws Exception {
        // A saved position of 2000 ms under id 203 for title 2 makes the player open at index 2
        // with seekPosition 2000.
        MyApplication.instance.updateHistory(2, 203, 2000);
        VodPlayerActivity player = openPlayer();
        assertEquals(2, player.episodeIndex);
        assertEquals(2000, player.seekPosition);
        click(player.episodeGrid, 2);
        // A positive answer resumes from the saved 2000 ms; the negative button later restarts the
        // episode below 1000 ms.
        answer(null);
        play(player, 2);
        assertTrue(player.videoView.getCurrentPosition() >= 2000);
        click(player.episodeGrid, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(player.playing);
        play(player, 2);
        assertTrue(player.videoView.getCurrentPosition() < 1000);
    }

    @Test
    public void streamTypeChoosesSourceTypeOrAsksAgain() throws Exception {
        VodPlayerActivity player = openPlayer();
        PlayerFormatCallback callback = new PlayerFormatCallback((PlayerControlHandler) player.controlHandler);
        // Each case is {format reply, expected sourceType, message that must be pending}: ts gives
        // 2, mp4 and null give 1, and all three post message 0; an empty string leaves sourceType
        // at 0 and posts message 100.
        Object[][] cases = {{"ts", 2, 0}, {"mp4", 1, 0}, {null, 1, 0}, {"", 1, 100}};
        for (Object[] c : cases) {
            MyApplication.sourceType = 0;
            callback.onResult(null, c[0]);
            // The == test on "" compares references, which here works because both are the same
            // interned literal.
            assertEquals(c[0] == "" ? 0 : c[1], MyApplication.sourceType);
            assertTrue(player.controlHandler.hasMessages((Integer) c[2]));
            // Whichever of messages 0 and 100 was not expected must not be pending.
            assertFalse(player.controlHandler.hasMessages(100 - (Integer) c[2]));
        }
    }

    @Test
    public void controllerShowsPausesSeeksAndOffersAudioTracks() throws Exception {
        VodPlayerActivity player = openPlayer();
        click(player.episodeGrid, 0);
        play(player, 0);
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        // mediaController is private, so it is read through reflection.
        Field field = VodPlayerActivity.class.getDeclaredField("mediaController");
        field.setAccessible(true);
        MYXMediaController controller = (MYXMediaController) field.get(player);
        assertTrue(controller.isShowing());
        GridView tracks = controller.findViewById(R.dimen.design_navigation_padding_bottom);
        assertEquals(View.VISIBLE, tracks.getVisibility());
        assertEquals(2, tracks.getAdapter().getCount());
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertFalse(player.videoView.isPlaying());
        // Left while paused seeks back, and from the start of the clip the position stays at 0
        // after the 1.1 s clock step.
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        clock(1100);
        assertEquals(0, player.videoView.getCurrentPosition());
        assertEquals("00:00", text(controller, R.dimen.item_touch_helper_swipe_escape_max_velocity));
        assertEquals("00:03", text(controller, R.dimen.item_touch_helper_max_drag_scroll_per_frame));
        Method format = MYXMediaController.class.getDeclaredMethod("formatTime", int.class);
        format.setAccessible(true);
        // 3725000 ms is 3725 s, that is 1 h 2 min 5 s, so an hour field appears, unlike the 00:03
        // shown for the 3 s clip.
        assertEquals("1:02:05", format.invoke(controller, 3725000));
    }

    @Test
    public void adsShowHideAndAreReported() throws Exception {
        String ad = "{Id:7,ImageUrl:'http://api.example/files/ad.png',TargetUrl:'',VIP:0}";
        AdEntry.fullAds.add(AdEntry.parseAd(JsonParser.parseString(ad).getAsJsonObject()));
        AdEntry.smallAds.add(AdEntry.parseAd(JsonParser.parseString(ad).getAsJsonObject()));
        MyApplication.instance.connectTimeout = 3;
        MyApplication.instance.socketTimeout = 4;
        MyApplication.instance.requestTimeout = 2;
        MyApplication.instance.idleTimeout = 5;
        // The count is taken first, so only the reports made by this player are read below.
        int before = AppServer.stats.size();
        VodPlayerActivity player = openPlayer();
        waitFor(() -> player.loadingView.getDrawable() instanceof BitmapDrawable && AppServer.stats.size() > before);
        assertEquals(View.VISIBLE, player.loadingView.getVisibility());
        assertEquals("Full", AppServer.stats.get(before).get("AdType").getAsString());
        assertEquals("2", AppServer.stats.get(before).get("ContentId").getAsString());
        // After 3 s the full-screen ad is hidden.
        clock(3000);
        assertEquals(View.GONE, player.loadingView.getVisibility());
        click(player.episodeGrid, 0);
        // Starting an episode and advancing 4 s brings the small ad up in bufferView and reports
        // it as the next stats entry; 2 s more hide it.
        clock(4000);
        waitFor(() -> player.bufferView.getVisibility() == View.VISIBLE && AppServer.stats.size() > before + 1);
        assertEquals("Small", AppServer.stats.get(before + 1).get("AdType").getAsString());
        clock(2000);
        assertEquals(View.GONE, player.bufferView.getVisibility());
    }

    @Test
    public void recommendationsOpenAnotherTitle() throws Exception {
        VodPlayerActivity player = openPlayer();
        // The recommendation row is found by its tag, the ViewRecommend class object, among the
        // episode grid's parent's views.
        ViewGroup row = (ViewGroup) ((View) player.episodeGrid.getParent()).findViewWithTag(ViewRecommend.class);
        assertEquals(1, row.getChildCount());
        assertEquals("Harbour Chase", ((TextView) row.getChildAt(0)).getText().toString());
        row.getChildAt(0).performClick();
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("vodId", 0));
        // Opening the recommended title 1 puts it ahead of title 2 in the history ids.
        assertEquals(asList(1, 2), MyApplication.instance.vodState.historyIds);
    }

    @Test
    public void recommendationDuringALaterEpisodeSavesItAndStartsTheNewTitleFresh() throws Exception {
        ActivityController<VodPlayerActivity> controller = openController();
        VodPlayerActivity player = controller.get();
        click(player.episodeGrid, 2);
        play(player, 2);
        // Switching titles 1.5 s into episode index 2 stops playback and saves at least 1500 ms
        // for title 2.
        clock(1500);
        openRecommended(controller);
        assertFalse(player.videoView.isPlaying());
        assertTrue(MyApplication.instance.getHistory(2).position >= 1500);
        key(player, KeyEvent.KEYCODE_DPAD_UP);
        click(player.episodeGrid, 0);
        play(player, 0);
        // The new title's first episode starts from the beginning, and backing out records episode
        // id 101 for title 1.
        assertTrue(player.videoView.getCurrentPosition() < 1000);
        player.onBackPressed();
        waitFor(player::isFinishing);
        assertEquals(101, MyApplication.instance.getHistory(1).id);
    }

    // Clicks the recommended title and delivers its single-top start: pause, new intent, resume
    static void openRecommended(ActivityController<VodPlayerActivity> controller) throws InterruptedException {
        VodPlayerActivity player = controller.get();
        ((ViewGroup) ((View) player.episodeGrid.getParent()).findViewWithTag(ViewRecommend.class)).getChildAt(0).performClick();
        controller.pause().newIntent(shadowOf(player).getNextStartedActivity()).resume();
        // The recommended title has a single episode, so an episode list of size 1 marks its load.
        waitFor(() -> player.episodes.size() == 1);
    }

    @Test
    public void recommendationBeforeAResumedStartDropsItAndItsPosition() throws Exception {
        MyApplication.instance.updateHistory(2, 203, 1500);
        ActivityController<VodPlayerActivity> controller = openController();
        VodPlayerActivity player = controller.get();
        click(player.episodeGrid, 2);
        // The resume answer is accepted, and the wait lasts until message 0, the delayed start, is
        // pending.
        AlertDialog resume = answer(null);
        // the http episode starts 5 s after its URL arrives
        waitFor(() -> player.controlHandler.hasMessages(0));
        openRecommended(controller);
        // The clock runs past the 5 s delay, and the dropped start never begins playing.
        clock(5000);
        Thread.sleep(500);
        clock(1000);
        assertFalse(player.videoView.isPlaying());
        click(player.episodeGrid, 0);
        // Choosing episode 0 of the new title shows no new resume dialog, so the old title's saved
        // position did not carry over.
        assertSame(resume, ShadowAlertDialog.getLatestAlertDialog());
        play(player, 0);
        assertTrue(player.videoView.getCurrentPosition() < 1000);
    }
}

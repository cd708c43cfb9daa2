/*
 * Robolectric tests of the catch-up screen. open() writes a successful login into the main
 * screen's state, clicks its update button and builds ReplayActivity from the intent that click
 * started. Each test then waits on the paused main looper through TestSupport.waitFor. With
 * AppServer running, the loaded catalogue drives the group, date and programme lists, and their
 * clicks end in playback. With the server stopped, the load fails and an alert offers exit; that
 * failed activity is also reused to feed hand-built replies straight into
 * ReplayDataLoadCallback.onCompleted.
 */
package com.torridor;

import static com.torridor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.torridor.model2.Catalog;
import com.torridor.widget.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ReplayActivityTest {

    /** The main screen after a login the test sets as LoginCallback would; its update button opens catch-up. */
    static ReplayActivity open() {
        // MainActivity is set up before the login fields are written, so only the later button
        // click depends on them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyApplication.instance.vodState.login.status = 1;
        MyApplication.instance.vodState.login.token = "token";
        // AppServer.issue is given the same token string that the login state carries.
        AppServer.issue("token");
        MyApplication.instance.vodState.login.resetKey = false;
        MyApplication.instance.vodState.login.vod = true;
        main.findViewById(R.dimen.design_fab_size_mini).performClick();
        // Robolectric only records the started intent, so the target activity is built separately
        // from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReplayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReplayActivity.class, intent).setup().get();
    }

    /** A row of the list as its adapter makes it, clicked. */
    static void click(ReplayActivity activity, int listId, int position) {
        AdapterView<?> list = activity.findViewById(listId);
        // getView is called with no convertView, so the click receives a fresh row built by the
        // adapter for that position, with an id of 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    @Test
    public void groupDateProgrammePlaysAndCompletionShowsControls() throws Exception {
        AppServer.start();
        ReplayActivity activity = open();
        // The catalogue holds two groups, and the title starts as the first group's name plus its
        // first date.
        waitFor(() -> activity.items.size() == 2);
        assertEquals("World News 2026-12-13", activity.<TextView>findViewById(R.dimen.replay_title).getText().toString());
        // Group index 1 replaces the date list with that group's two dates and makes its first
        // date the selected title.
        click(activity, R.dimen.replay_groups, 1);
        assertEquals(Arrays.asList("2026-12-12", "2026-12-14"), activity.replayInfo.items);
        assertEquals("2026-12-12", activity.title);
        // Date index 1 narrows the programme adapter to the single programme under that date.
        click(activity, R.dimen.replay_dates, 1);
        assertEquals("Sports One 2026-12-14", activity.<TextView>findViewById(R.dimen.replay_title).getText().toString());
        assertEquals(1, activity.itemAdapter.getCount());

        // Starting a programme hides the controls and shows the video and the channel panel, which
        // stays up until the controller appears.
        click(activity, R.dimen.replay_episodes, 0);
        assertEquals(View.INVISIBLE, activity.controlsLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.videoView.getVisibility());
        assertEquals("League Round", activity.channelPanel.uploadText.getText().toString());
        assertEquals(View.VISIBLE, activity.channelPanel.getVisibility());
        waitFor(() -> activity.controllerShown);
        assertEquals(View.GONE, activity.channelPanel.getVisibility());
        assertTrue(activity.videoView.isPlaying());
        // League Round's movie.mp4 is the 3 s clip
        assertEquals(3000, activity.videoView.getDuration());

        // Advancing the looper clock by the clip's 3 s lets playback complete, after which the
        // controls are visible and the video has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, activity.controlsLayout.getVisibility());
        assertFalse(activity.videoView.isPlaying());
    }

    @Test
    public void failedLoadOffersExit() throws Exception {
        // Stopping the server makes the catalogue request fail, which raises the alert whose title
        // is checked below.
        AppServer.stop();
        ReplayActivity activity = open();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(activity.getString(R.id.accessibility_custom_action_30),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(activity.items.isEmpty());
        // -1 is DialogInterface.BUTTON_POSITIVE; idle() runs what the click posted, so System.exit
        // happens inside the action, where exits() can catch it.
        assertTrue(TestSupport.exits(() -> {
            ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }));
    }

    /** Dates are grouped per group in first-seen order, with every programme of a date in reply order. */
    @Test
    public void replyIsGroupedByDateWithinEachGroup() throws Exception {
        // The server is stopped only so that open() returns a live activity without loading data;
        // the reply below is delivered by hand.
        AppServer.stop();
        ReplayActivity activity = open();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Gson's parseString is lenient and so accepts the single quotes. In G1, date A gets a1
        // then a2 and B gets b1; in G2, date A gets only c1.
        JsonArray reply = JsonParser.parseString("[{'Name':'G1','Data':["
                + "{'Date':'A','Title':'a1','Url':'u1'},{'Date':'B','Title':'b1','Url':'u2'},"
                + "{'Date':'A','Title':'a2','Url':'u3'}]},"
                + "{'Name':'G2','Data':[{'Date':'A','Title':'c1','Url':'u4'}]}]").getAsJsonArray();
        LoadingDialog dialog = new LoadingDialog(activity, 2131427492).setMessage(R.id.action_image);
        dialog.show();
        // onCompleted is called directly with a null first argument; it must dismiss the dialog
        // and fill activity.items.
        new ReplayDataLoadCallback(activity, dialog).onCompleted(null, reply);
        assertFalse(dialog.isShowing());
        Catalog first = activity.items.get(0);
        assertEquals(Arrays.asList("A", "B"), first.items);
        // A programme's Title ends up in host and its Url in path, and the second entry under A is
        // a2/u3 because reply order is kept.
        assertEquals("a2", first.itemsByKey.get("A").get(1).host);
        assertEquals("u3", first.itemsByKey.get("A").get(1).path);
        assertEquals(2, first.itemsByKey.get("A").size());
        assertEquals(1, activity.items.get(1).itemsByKey.get("A").size());
        // The first group's first date becomes the selected title, so the programme adapter lists
        // that date's two entries.
        assertEquals("A", activity.title);
        assertEquals(2, activity.itemAdapter.getCount());
        assertEquals(2, activity.groupAdapter.getCount());
    }

    /** An empty reply, then one whose first group has no dates, close the dialog and select no date. */
    @Test
    public void replyWithoutDatesClosesTheDialog() throws Exception {
        AppServer.stop();
        ReplayActivity activity = open();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The empty array goes first, then a reply whose first group G0 has no Data; both replies
        // must still dismiss the dialog.
        for (String reply : new String[] {"[]", "[{'Name':'G0','Data':[]},{'Name':'G1','Data':[{'Date':'A','Title':'a1','Url':'u1'}]}]"}) {
            LoadingDialog dialog = new LoadingDialog(activity, 2131427492).setMessage(R.id.action_image);
            dialog.show();
            new ReplayDataLoadCallback(activity, dialog).onCompleted(null, JsonParser.parseString(reply).getAsJsonArray());
            assertFalse(dialog.isShowing());
        }
        TextView title = activity.findViewById(R.dimen.replay_title);
        // With no date selected, the title is only the group name and no programmes are listed.
        assertEquals("G0", title.getText().toString());
        assertEquals(0, activity.itemAdapter.getCount());
        // G1 shows its name followed by its first date, and switching back to G0 leaves the
        // adapter checked as groupAdapter empty.
        click(activity, R.dimen.replay_groups, 1);
        assertEquals("G1 A", title.getText().toString());
        click(activity, R.dimen.replay_groups, 0);
        assertEquals("G0", title.getText().toString());
        assertEquals(0, activity.groupAdapter.getCount());
    }
}

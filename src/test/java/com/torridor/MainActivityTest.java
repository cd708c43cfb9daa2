/*
 * Drives the main screen against AppServer. It covers activation codes and their refusal, the
 * status text for each login code, voice and broadcast search, the devices panel, the buttons
 * after login, and continuing once the ad images are checked. start waits until the code panel
 * appears, which marks the first reply as handled. Tests that need a logged-in state set it on the
 * shared application state directly, and issue the token to the server where requests need it.
 */
package com.torridor;

import static com.torridor.TestSupport.exits;
import static com.torridor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.model2.AdEntry;
import com.torridor.widget.LoadingDialog;
import com.torridor.widget.MobileDevicePanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() throws Exception {
        AppServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The code panel showing marks that the start-up reply has been handled.
        waitFor(() -> activity.debugPanel.getVisibility() == View.VISIBLE);
        return activity;
    }

    static String lastRequest() {
        // The server appends from its own thread, so the log is read under its lock.
        synchronized (AppServer.requests) {
            return AppServer.requests.get(AppServer.requests.size() - 1);
        }
    }

    static void key(Activity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void firstStartWithoutServerShowsNetworkFailure() throws Exception {
        // With the server stopped the first request fails. The screen shows code -9999 with the
        // network-failure text and keeps the code panel hidden.
        AppServer.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "-9999".contentEquals(activity.versionView.getText()));
        assertEquals("-9999", activity.versionView.getText().toString());
        assertEquals(activity.getString(R.id.actionDownUp), activity.messageView.getText().toString());
        assertEquals(View.GONE, activity.debugPanel.getVisibility());
    }

    @Test
    public void firstStartIsRefusedAndShowsCodeEntry() throws Exception {
        MainActivity activity = start();
        // A first start asks the server for a serial reset. The refusal shows the code panel and
        // hides the content and the enter button.
        assertTrue(lastRequest().endsWith("/ResetSN"));
        assertEquals(View.VISIBLE, activity.debugPanel.getVisibility());
        assertEquals(View.GONE, activity.contentPanel.getVisibility());
        assertEquals(View.GONE, activity.enterButton.getVisibility());
    }

    @Test
    public void fiveMenuPressesOpenTheCodePanelAndCodesAreRefused() throws Exception {
        MainActivity activity = start();
        // Hidden by hand, so the five-press gesture can be seen opening it.
        activity.debugPanel.setVisibility(View.GONE);
        for (int i = 0; i < 4; i++) {
            key(activity, KeyEvent.KEYCODE_MENU);
        }
        // A different key between presses restarts the count, so this fifth menu press opens
        // nothing.
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        key(activity, KeyEvent.KEYCODE_MENU);
        assertEquals(View.GONE, activity.debugPanel.getVisibility());
        // Four more presses after that one make five in a row, which opens the panel with focus on
        // the code input.
        for (int i = 0; i < 4; i++) {
            key(activity, KeyEvent.KEYCODE_MENU);
        }
        assertEquals(View.VISIBLE, activity.debugPanel.getVisibility());
        assertTrue(activity.codeInput.hasFocus());

        // A code and an empty code are both sent to the reset endpoint. The panel hides while the
        // request runs and comes back when the code is refused.
        for (String code : new String[] {"12345", ""}) {
            activity.codeInput.setText(code);
            activity.findViewById(R.dimen.abc_dialog_title_divider_material).performClick();
            assertEquals(View.GONE, activity.debugPanel.getVisibility());
            waitFor(() -> activity.debugPanel.getVisibility() == View.VISIBLE);
            assertTrue(lastRequest().endsWith("/Reset/" + code));
            assertEquals(View.VISIBLE, activity.debugPanel.getVisibility());
        }
        // A refused code is not kept as the pin.
        assertEquals("", MyApplication.instance.getPinCode());
    }

    @Test
    public void storedPinIsSentAtStartAndRefused() throws Exception {
        // A saved pin is sent at start in place of the serial reset, and is refused like a typed
        // code.
        MyApplication.instance.savePin("24680");
        MainActivity activity = start();
        assertTrue(lastRequest().endsWith("/Reset/24680"));
        assertEquals(View.VISIBLE, activity.debugPanel.getVisibility());
    }

    @Test
    public void loginRefusalShowsItsStatusText() throws Exception {
        AppServer.start();
        // With a device detail set, the login reply ends as status -1 with its text, and debug
        // mode is on.
        MyApplication.instance.vodState.detail = "device";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "-1".contentEquals(activity.versionView.getText()));
        assertTrue(lastRequest().contains("/login/"));
        assertEquals("-1", activity.versionView.getText().toString());
        assertEquals(activity.getString(R.id.accessibility_custom_action_7), activity.messageView.getText().toString());
        // debug XOR true is false only when debug is true.
        assertFalse(activity.debug ^ true);
    }

    @Test
    public void statusTextFollowsTheCode() throws Exception {
        // The server is stopped so that no reply overwrites the status codes set below.
        AppServer.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyApplication.instance.vodState.detail = "d1";
        // -3 and -2 append the detail in brackets. An unlisted code such as 7 shows the -2 text
        // without it.
        int[] codes = {-9999, -1112, 501, -1, -3, -4, -2, 7};
        String[] texts = {activity.getString(R.id.actionDownUp), activity.getString(R.id.accessibility_custom_action_8),
                activity.getString(R.id.actionDown), activity.getString(R.id.accessibility_custom_action_7),
                activity.getString(R.id.accessibility_custom_action_9) + "(d1)", activity.getString(R.id.acknowledge),
                activity.getString(R.id.action0) + "(d1)", activity.getString(R.id.action0)};
        for (int i = 0; i < codes.length; i++) {
            MyApplication.instance.vodState.login.status = codes[i];
            // The version view shows the code itself and the message view shows its text.
            MainActivity.updateStatusText(activity);
            assertEquals(String.valueOf(codes[i]), activity.versionView.getText().toString());
            assertEquals(texts[i], activity.messageView.getText().toString());
        }
    }

    static Intent spoken(String text) {
        // The recognizer's result list, in the extra that onActivityResult reads.
        return new Intent().putStringArrayListExtra("android.speech.extra.RESULTS", new ArrayList<>(Collections.singletonList(text)));
    }

    /** The token a successful login leaves, issued by the test: the stand-in issues none. */
    static void loggedIn() {
        // Sets the token and registers it with the server so search requests are accepted.
        MyApplication.instance.vodState.login.token = "search-token";
        AppServer.issue("search-token");
    }

    @Test
    public void voiceSearchBeforeActivationReachesNoContent() throws Exception {
        MainActivity activity = start();
        synchronized (AppServer.requests) {
            AppServer.requests.clear();
        }
        // Without a token the voice search still sends one request, but it opens nothing and
        // leaves the pending channel empty.
        activity.onActivityResult(1234, Activity.RESULT_OK, spoken("World"));
        // The loading dialog closing marks that the reply was handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, AppServer.requests.size());
        assertTrue(lastRequest().contains("/voicesearch/"));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals("", MyApplication.instance.vodState.currentChannel.channelName);
    }

    @Test
    public void voiceSearchOpensLiveTvForAChannelAndTheVodListOtherwise() throws Exception {
        MainActivity activity = start();
        loggedIn();
        // A spoken channel name opens live TV and leaves that channel's id pending in the shared
        // state.
        activity.onActivityResult(1234, Activity.RESULT_OK, spoken("World"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(lastRequest().contains("/voicesearch/"));
        assertEquals(LiveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("news-1", MyApplication.instance.vodState.currentChannel.channelName);

        // A phrase matching no channel opens the video list and keeps the phrase as the pending
        // search.
        activity.activateWithCode("Nothing like it");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(VodListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Nothing like it", MyApplication.instance.vodState.pendingSearch);
    }

    @Test
    public void searchBroadcastActsOnlyWhenTheMainScreenIsOnTop() throws Exception {
        MainActivity activity = start();
        loggedIn();
        Intent broadcast = new Intent("com.android.action.ycxy.torridor").putExtra("SearchVodName", "Nothing");
        // The screen checks the top task through the activity manager, which the shadow lets the
        // test set.
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(activity, LiveActivity.class);
        shadowOf(manager).setTasks(Collections.singletonList(top));
        int sent = AppServer.requests.size();
        // With live TV on top the broadcast does nothing.
        activity.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();

        top.topActivity = new ComponentName(activity, MainActivity.class);
        // With the main screen on top, the same broadcast sends a search and opens the video list.
        activity.sendBroadcast(broadcast);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(VodListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Exactly one new request shows the first broadcast sent nothing.
        assertEquals(sent + 1, AppServer.requests.size());
    }

    @Test
    public void devicesPanelListsResetsAndCloses() throws Exception {
        MainActivity activity = start();
        MobileDevicePanel panel = activity.findViewById(R.dimen.design_navigation_max_width);
        ListView list = panel.findViewById(R.dimen.design_snackbar_padding_horizontal);
        TextView info = panel.findViewById(R.dimen.design_snackbar_min_width);
        // The activate button opens the devices panel and hides the loading panel while the device
        // list loads.
        activity.activateButton.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.INVISIBLE, activity.loadingPanel.getVisibility());
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getCount());
        // The single device is listed with a 1: prefix, and the info text counts it.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("1: "));
        assertEquals("1 device(s) bound", info.getText().toString());

        // Reset sends the mobile-code reset and reloads the list, which is now empty.
        panel.findViewById(R.dimen.design_snackbar_extra_spacing_horizontal).performClick();
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertTrue(lastRequest().contains("/ResetMobileCode/"));
        assertEquals(0, list.getAdapter().getCount());

        // This button swaps two views inside the panel. The next one closes the panel, brings back
        // the loading panel and returns focus to the activate button.
        panel.findViewById(R.dimen.design_snackbar_max_width).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.dimen.design_snackbar_padding_vertical_2lines).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.dimen.design_snackbar_padding_vertical).getVisibility());
        panel.findViewById(R.dimen.design_snackbar_elevation).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, activity.loadingPanel.getVisibility());
        assertTrue(activity.activateButton.hasFocus());
    }

    @Test
    public void buttonsAfterLoginOpenTheScreensAndExit() throws Exception {
        MainActivity activity = start();
        // the state a successful login reply leaves (set by the test: the stand-in refuses every login)
        MyApplication.instance.vodState.login.status = 1;
        MyApplication.instance.vodState.login.vod = true;
        MyApplication.instance.vodState.login.message = "Welcome";
        // refreshUi redraws from the shared login state. Status 1 with vod shows enter and retry,
        // hides the other button and shows the login message.
        activity.refreshUi();
        assertEquals(View.VISIBLE, activity.enterButton.getVisibility());
        assertEquals(View.VISIBLE, activity.retryButton.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.dimen.design_fab_size_mini).getVisibility());
        assertEquals("Welcome", activity.messageView.getText().toString());

        // Enter opens live TV, retry opens the video list, and the third button opens the replay
        // screen.
        activity.enterButton.performClick();
        assertEquals(LiveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.retryButton.performClick();
        assertEquals(VodListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.dimen.design_fab_size_mini).performClick();
        assertEquals(ReplayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        MyApplication.instance.savePin("13579");
        // This button shows the saved pin in a dialog.
        activity.findViewById(R.dimen.design_fab_image_size).performClick();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("13579", ((TextView) shown.findViewById(R.dimen.compat_button_inset_vertical_material)).getText().toString());
        shown.dismiss();

        int sent = AppServer.requests.size();
        // This button hides the content panel, clears the first-time flag and sends the reset with
        // the saved pin.
        activity.findViewById(R.dimen.abc_dialog_padding_material).performClick();
        assertEquals(View.GONE, activity.contentPanel.getVisibility());
        assertFalse(activity.getSharedPreferences("settings", 0).getBoolean("firstTime", true));
        waitFor(() -> AppServer.requests.size() > sent);
        assertTrue(lastRequest().endsWith("/Reset/13579"));

        // Back asks whether to exit. Its positive button, the exit button and poll message 0 all
        // end the app.
        activity.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.id.actionUp), shadowOf(ask).getTitle().toString());
        assertTrue(exits(() -> {
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }));
        assertTrue(exits(() -> activity.findViewById(R.dimen.abc_dialog_min_width_major).performClick()));
        assertTrue(exits(() -> activity.pollHandler.handleMessage(activity.pollHandler.obtainMessage(0))));
    }

    @Test
    public void passedLoginContinuesOnceEveryAdImageHasReportedAMissingOneToo() throws Exception {
        MainActivity activity = start();
        // the login check passed as the test sets it (the stand-in refuses every login), with two ads
        MyApplication.instance.vodState.login.resetKey = false;
        AdEntry.imageUrls.clear();
        AdEntry.imageUrls.addAll(Arrays.asList("http://api.example/files/ad.png", "http://api.example/files/missing.png"));
        // Shown by the test so that its closing can be watched.
        LoadingDialog dialog = new LoadingDialog(activity, 2131427492).setMessage(R.id.accessibility_custom_action_3);
        dialog.show();
        // A passed channel check waits for every ad image to report, loaded or missing, before
        // closing the dialog and showing the enter button.
        new ChannelCheckCallback(activity, dialog).onResult(null, true);
        waitFor(() -> !dialog.isShowing());
        // The image list is static, so it is emptied before other tests run.
        AdEntry.imageUrls.clear();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.enterButton.getVisibility());
    }
}

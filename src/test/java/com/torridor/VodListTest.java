/*
 * Robolectric tests of the VOD catalogue screen. openList starts AppServer and writes the login
 * state left by a successful login, with a chosen country. It then clicks the main screen's
 * retryButton and builds VodListActivity from the started intent, returning once sourceVods is
 * non-empty. The cell helpers lay a grid out at 1280 px so its child views exist to read and
 * click. The tests cover groups, the tab and text filters, search, the locked title's code dialog,
 * and history kept in MyApplication.instance.vodState across a restart.
 */
package com.torridor;

import static com.torridor.TestSupport.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.torridor.model2.StreamConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import cn.hellovpn.tvbox.shell.R;
import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class VodListTest {

    // The login state a successful login leaves, then the main screen's VOD button
    static VodListActivity openList(String country) throws Exception {
        AppServer.start();
        VodState state = MyApplication.instance.vodState;
        state.login.status = 1;
        state.login.vod = true;
        state.login.token = "vod-token";
        AppServer.issue(state.login.token);
        // ready and country are set before MainActivity is built, so its setup already sees them.
        state.ready = true;
        state.country = country;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.retryButton.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        VodListActivity list = Robolectric.buildActivity(VodListActivity.class, intent).setup().get();
        waitFor(() -> list.sourceVods.size() > 0);
        return list;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clock(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static List<Integer> ids(List<StreamConfig> vods) {
        return vods.stream().map(vod -> vod.id).collect(Collectors.toList());
    }

    static View cell(AbsListView grid, int position) {
        // The grid is measured and laid out in a 1280×1280 box so its cells exist; getChildAt is
        // indexed from the first visible position, hence the subtraction.
        int spec = View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY);
        grid.measure(spec, spec);
        grid.layout(0, 0, 1280, 1280);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    static void click(AbsListView grid, int position) {
        // performItemClick is given the laid-out cell as its view, with an id of 0.
        grid.performItemClick(cell(grid, position), position, 0);
    }

    @Test
    public void catalogueShowsGroupsAndOpensTitleIntoHistory() throws Exception {
        VodListActivity list = openList("TW");
        // The first two group labels come from string resources and the other three are the
        // catalogue's own names.
        String[] groups = {list.getString(R.id.action_bar_root), list.getString(R.id.audio_track), "電影", "劇集", "動畫"};
        for (int i = 0; i < groups.length; i++) {
            assertEquals(groups[i], list.allVods.get(i).label);
        }
        // The hot group first, in the order of Hot; TW takes TR, or CN when TR is empty
        assertEquals(asList(2, 1), ids(list.visibleVods));
        View first = cell(list.vodGrid, 0);
        assertEquals("家族", text(first, R.dimen.design_bottom_navigation_active_text_size));
        assertEquals("2025", text(first, R.dimen.design_bottom_navigation_elevation));
        assertEquals("0.0", text(first, R.dimen.design_bottom_navigation_active_item_min_width));
        ImageView poster = first.findViewById(R.dimen.browser_actions_context_menu_max_width);
        // The poster image loads asynchronously, so the test waits until a drawable is set.
        waitFor(() -> poster.getDrawable() != null);
        assertNotNull(poster.getDrawable());
        // The series group; a title opened from it goes to the player and to the history
        click((ListView) list.findViewById(R.dimen.vod_list_groups), 3);
        assertEquals(asList(2), ids(list.visibleVods));
        click(list.vodGrid, 0);
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(VodPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(2, player.getIntExtra("vodId", 0));
        // The opened title is also added to the list stored under key -2 of vodsByGroup.
        assertEquals(asList(2), ids((List) VodListActivity.vodsByGroup.get(-2)));
    }

    static AlertDialog answer(String code) {
        // The latest dialog is assumed to be an AlertDialog whose custom view is an EditText; a
        // null code leaves the field untouched and only presses the positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (code != null) {
            ((EditText) shadowOf(dialog).getView()).setText(code);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    static int color(GridView grid, int position) {
        // In each tab, cell 0 is drawn in highlightColor while nothing is chosen and in white once
        // another cell is chosen.
        return ((TextView) cell(grid, position).findViewById(R.dimen.design_bottom_navigation_icon_size)).getCurrentTextColor();
    }

    @Test
    public void tabsToggleAndFilterButtonAppliesThemWithSearchText() throws Exception {
        VodListActivity list = openList("");
        // The search button toggles the keyboard layout, hiding it here; pressing apply later
        // shows it again.
        list.findViewById(R.dimen.vod_list_search_button).performClick();
        assertEquals(View.GONE, list.keyboardLayout.getVisibility());
        GridView[] tabs = {list.sortGrid, list.yearGrid, list.filterGrid};
        List[] chosen = {list.vodFilter.ids, list.vodFilter.numbers, list.vodFilter.keywords};
        // For each tab, cell 1 clicked twice selects and then unselects, cells 2 and 3 add two
        // entries, and cell 0 clears the tab's list.
        for (int t = 0; t < 3; t++) {
            click(tabs[t], 1);
            assertEquals(Color.WHITE, color(tabs[t], 0));
            click(tabs[t], 1);
            assertEquals(0, chosen[t].size());
            assertEquals(list.highlightColor, color(tabs[t], 0));
            click(tabs[t], 2);
            click(tabs[t], 3);
            assertEquals(2, chosen[t].size());
            click(tabs[t], 0);
            assertEquals(0, chosen[t].size());
        }
        // Sort cell 1, year cell 4 and filter cell 3, together with the text REEL, leave only
        // title 4.
        click(list.sortGrid, 1);
        click(list.yearGrid, 4);
        click(list.filterGrid, 3);
        EditText text = list.findViewById(org.xwalk.core.R.dimen.keyboard_accessory_text_size);
        text.setText("REEL");
        list.findViewById(R.dimen.vod_list_apply).performClick();
        assertEquals(asList(4), ids(list.visibleVods));
        assertEquals(View.VISIBLE, list.keyboardLayout.getVisibility());
        // Genres and regions pass on any one of theirs, a negative year is an upper bound
        Object[][] cases = {
            {asList(), asList(), asList(100, 200), "", asList(1, 2, 3)},
            {asList(), asList(-2023), asList(), "", asList(3, 4)},
            {asList(10, 30), asList(), asList(), "PAPER", asList(3)},
            {asList(), asList(), asList(), "", asList(1, 2, 3, 4)}};
        // Each case writes the three filter lists and the search text directly, then applies; for
        // example, a year list of only -2023 keeps titles 3 and 4.
        for (Object[] c : cases) {
            list.vodFilter.ids = new ArrayList((List) c[0]);
            list.vodFilter.numbers = new ArrayList((List) c[1]);
            list.vodFilter.keywords = new ArrayList((List) c[2]);
            text.setText((String) c[3]);
            list.findViewById(R.dimen.vod_list_apply).performClick();
            assertEquals(c[4], ids(list.visibleVods));
        }
    }

    @Test
    public void searchPendingBroadcastDialogAndLanguage() throws Exception {
        // pendingSearch is set before the list opens; the screen copies it into the search field,
        // filters by it and resets it to "".
        MyApplication.instance.vodState.pendingSearch = "fox";
        VodListActivity list = openList("");
        EditText text = list.findViewById(org.xwalk.core.R.dimen.keyboard_accessory_text_size);
        assertEquals("fox", text.getText().toString());
        assertEquals(asList(3), ids(list.visibleVods));
        assertEquals("", MyApplication.instance.vodState.pendingSearch);
        // A broadcast with this action and a SearchVodName extra only replaces the search text;
        // apply still has to be pressed to filter.
        list.sendBroadcast(new Intent("com.android.action.ycxy.torridor").putExtra("SearchVodName", "TIES"));
        idle();
        assertEquals("TIES", text.getText().toString());
        list.findViewById(R.dimen.vod_list_apply).performClick();
        assertEquals(asList(2), ids(list.visibleVods));
        // The dialog is the search of a screen without the voice layout
        list.voiceLayout = null;
        // With voiceLayout null, the search button opens a text dialog instead, and the answer A
        // keeps titles 1 to 3.
        list.findViewById(R.dimen.vod_list_search_button).performClick();
        answer("A");
        assertEquals(asList(1, 2, 3), ids(list.visibleVods));
        // The language spinner keeps the titles tagged with the chosen language (position 2: English, 2)
        list.sortSpinner.setSelection(2);
        idle();
        assertEquals(asList(2, 3), ids(list.visibleVods));
    }

    @Test
    public void lockedTitleOpensOnlyWithItsCode() throws Exception {
        VodListActivity list = openList("");
        // Group index 2 holds titles 1 and 4, and title 4 at cell 1 asks for a code before it
        // opens.
        click((ListView) list.findViewById(R.dimen.vod_list_groups), 2);
        assertEquals(asList(1, 4), ids(list.visibleVods));
        click(list.vodGrid, 1);
        // A wrong code starts no activity; the next answer opens title 4 in the player.
        answer("1234");
        assertNull(shadowOf(list).getNextStartedActivity());
        click(list.vodGrid, 1);
        answer("2888");
        assertEquals(4, shadowOf(list).getNextStartedActivity().getIntExtra("vodId", 0));
    }

    @Test
    public void historyKeepsIdsAcrossRestartLongPressRemovesClearEmpties() throws Exception {
        VodListActivity list = openList("");
        // Opening cells 0 and 1 appends titles 1 and 2 to historyIds in click order.
        click(list.vodGrid, 0);
        click(list.vodGrid, 1);
        assertEquals(asList(1, 2), MyApplication.instance.vodState.historyIds);
        // A restart reads the saved ids again
        MyApplication.instance.vodState = new VodState();
        MyApplication.instance.onCreate();
        list = openList("");
        click((ListView) list.findViewById(R.dimen.vod_list_groups), 1);
        assertEquals(asList(1, 2), ids(list.visibleVods));
        // The long-click listener is called directly for cell 0, which removes that title from
        // both the visible list and the saved ids.
        list.vodGrid.getOnItemLongClickListener().onItemLongClick(list.vodGrid, cell(list.vodGrid, 0), 0, 0);
        assertEquals(asList(2), ids(list.visibleVods));
        assertEquals(asList(2), MyApplication.instance.vodState.historyIds);
        // Clear asks for confirmation, and a positive answer empties both the visible list and
        // historyIds.
        list.findViewById(R.dimen.vod_list_clear).performClick();
        answer(null);
        assertEquals(0, list.visibleVods.size());
        assertEquals(0, MyApplication.instance.vodState.historyIds.size());
    }
}

/*
 * Loads the VOD catalogue and lets the user browse groups, filter by language, region, year and
 * genre, search, and open titles. onCreate clears the static language and genre lists and
 * registers the search receiver. It wires the group list, poster grid and three filter grids to
 * their adapters and listeners, then starts allVod with a callback that gets the loading dialog.
 * vodsByGroup, lastVod and addHistory are static and shared with the player and ViewRecommend.
 * filterByCategory turns currentGroup and selectedCategory into visibleVods and tells vodAdapter
 * to redraw; searchVods and onResume both go through it.
 */
package com.torridor;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.api.ApiClient;
import com.torridor.model.FilterCriteria;
import com.torridor.model.IndexedLabel;
import com.torridor.model2.IdName;
import com.torridor.model2.StreamConfig;
import com.torridor.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The VOD list screen. The group list (hot, history,
 * categories) sits beside the poster grid and the language spinner; the search panel holds the
 * search text and the region, year and genre tabs.
 */
public class VodListActivity extends BaseActivity {
    /**
     * The title handed to VodPlayerActivity (and read by ViewRecommend).
     */
    public static StreamConfig lastVod;
    /**
     * Static, so they outlive the screen; onCreate clears both before each load. initFilterViews
     * reads filterList as IdName genres.
     */
    static ArrayList languageList = new ArrayList();
    static ArrayList filterList = new ArrayList();
    /**
     * Titles by group key: -1 hot, -2 history, allGroupKey search results, else a category id.
     */
    public static HashMap vodsByGroup = new HashMap();

    ArrayList<IndexedLabel> allVods = new ArrayList<>();
    ArrayList<IndexedLabel> regionItems = new ArrayList<>();
    ArrayList<IndexedLabel> yearItems = new ArrayList<>();
    ArrayList<IndexedLabel> categoryItems = new ArrayList<>();
    ArrayList<StreamConfig> visibleVods = new ArrayList<>();
    ArrayList sourceVods = new ArrayList();
    /**
     * -3 keeps search results apart from the hot (-1) and history (-2) groups in vodsByGroup.
     */
    int allGroupKey = -3;
    /**
     * The screen starts on the hot group.
     */
    int currentGroup = -1;
    /**
     * -1 means no language is chosen, which the check in filterByCategory treats as "keep all".
     */
    int selectedCategory = -1;
    FilterCriteria vodFilter = new FilterCriteria();
    GridView vodGrid;
    GridView sortGrid;
    GridView yearGrid;
    GridView filterGrid;
    BaseAdapter sortAdapter;
    BaseAdapter yearAdapter;
    BaseAdapter filterAdapter;
    VodListTagAdapter groupListAdapter;
    Spinner sortSpinner;
    View voiceLayout;
    View keyboardLayout;
    int highlightColor;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions imageOptions = MyApplication.instance.imageOptions;
    /**
     * Set when a title is opened, so the grid is redrawn (with the history) on return.
     */
    boolean isLoading = false;

    private ListView groupList;
    private VodListDetailAdapter vodAdapter;
    private BroadcastReceiver receiver = new SearchBroadcastReceiver(this);

    /**
     * Shows the titles of currentGroup, keeping only those tagged with selectedCategory when a
     * language is chosen. reset moves the grid back to its first title.
     */
    void filterByCategory(boolean reset) {
        // visibleVods is replaced by a new list rather than cleared. A currentGroup with no list
        // in vodsByGroup makes the loop throw NullPointerException.
        visibleVods = new ArrayList<>();
        for (Object vod : (ArrayList) vodsByGroup.get(currentGroup)) {
            // With selectedCategory 3, a title tagged 1 and 3 is kept and one tagged only 2 is
            // dropped.
            if (selectedCategory == -1 || ((StreamConfig) vod).tags.contains(selectedCategory)) {
                visibleVods.add((StreamConfig) vod);
            }
        }
        vodAdapter.notifyDataSetChanged();
        if (reset) {
            // Without reset, the grid keeps its position, as onResume needs.
            vodGrid.setSelection(0);
        }
    }

    static void showContent(VodListActivity activity) {
        activity.keyboardLayout.setVisibility(View.VISIBLE);
        activity.groupList.requestFocus();
    }

    /**
     * Fills the three tabs: the categories as regions, the years found in the titles and the
     * genres, each after an "all" entry (-1).
     */
    static void initFilterViews(VodListActivity activity) {
        String all = activity.getResources().getString(R.id.action_divider);
        activity.regionItems.add(new IndexedLabel(-1, all));
        // The region tabs take allVods from index 2 on, so allVods needs at least two entries or
        // subList throws.
        activity.regionItems.addAll(activity.allVods.subList(2, activity.allVods.size()));
        ArrayList years = new ArrayList();
        for (Object vod : activity.sourceVods) {
            // Each distinct year is added once; contains compares by equals.
            if (!years.contains(((StreamConfig) vod).year)) {
                years.add(((StreamConfig) vod).year);
            }
        }
        Collections.sort(years, Collections.reverseOrder());
        // The ten latest years are chosen one by one, older ones together as "up to" (negative).
        activity.yearItems.add(new IndexedLabel(-1, all));
        // i <= 10 allows eleven entries. With fifteen distinct years, the ten newest get their own
        // tab and the eleventh newest gets a tab keyed by its negative, labelled "<=" that year.
        // The four oldest get no tab.
        for (int i = 0; i < years.size() && i <= 10; i++) {
            int year = (Integer) years.get(i);
            activity.yearItems.add(i < 10 ? new IndexedLabel(year, String.valueOf(year)) : new IndexedLabel(-year, "<=" + year));
        }
        activity.categoryItems.add(new IndexedLabel(-1, all));
        for (Object genre : filterList) {
            activity.categoryItems.add(new IndexedLabel(((IdName) genre).id, ((IdName) genre).name));
        }
        // The three tab adapters redraw only after all three lists are filled.
        activity.sortAdapter.notifyDataSetChanged();
        activity.yearAdapter.notifyDataSetChanged();
        activity.filterAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the titles whose name contains text (any case) in the all group and shows it.
     */
    static void searchVods(VodListActivity activity, String text) {
        activity.currentGroup = activity.allGroupKey;
        // The search list must already be in vodsByGroup. It is cleared and refilled in place, so
        // the map keeps the same list object.
        ArrayList found = (ArrayList) vodsByGroup.get(activity.allGroupKey);
        found.clear();
        for (Object vod : activity.sourceVods) {
            // Both sides are lowercased, so "abc" finds a name containing "ABC". An empty text
            // matches every title.
            if (((StreamConfig) vod).name.toLowerCase().contains(text.toLowerCase())) {
                found.add(vod);
            }
        }
        activity.filterByCategory(true);
    }

    /**
     * Adds the title to the history and starts the player on it.
     */
    static void openVod(VodListActivity activity, StreamConfig vod, Intent intent) {
        // lastVod is set before startActivity because ViewRecommend in the player reads its
        // category.
        addHistory(vod);
        lastVod = vod;
        intent.putExtra("vodId", vod.id);
        activity.startActivity(intent);
    }

    /**
     * Moves the title to the front of the history group and of the saved history.
     */
    public static void addHistory(StreamConfig vod) {
        ((ArrayList) vodsByGroup.get(-2)).remove(vod);
        ((ArrayList) vodsByGroup.get(-2)).add(0, vod);
        // Integer.valueOf makes remove match by value; a plain int would call remove(int index)
        // and drop whatever sits at that position.
        MyApplication.instance.vodState.historyIds.remove(Integer.valueOf(vod.id));
        // The newest id is at index 0, the same order as the history group (-2).
        MyApplication.instance.vodState.historyIds.add(0, vod.id);
        MyApplication.instance.saveVodHistory();
    }

    private GridView initGrid(int id, BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        GridView grid = (GridView) findViewById(id);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(listener);
        return grid;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The language and genre lists are filled again by this screen's load.
        languageList.clear();
        filterList.clear();
        // Paired with unregisterReceiver in onDestroy, so the receiver does not outlive the
        // screen.
        registerReceiver(receiver, new IntentFilter("com.android.action.ycxy.torridor"));
        setContentView(R.layout.vod_list);
        highlightColor = getResources().getColor(R.color.accent);
        keyboardLayout = findViewById(R.dimen.vod_list_browse);
        voiceLayout = findViewById(R.dimen.vod_list_search);
        groupList = (ListView) findViewById(R.dimen.vod_list_groups);
        groupListAdapter = new VodListTagAdapter(this, this);
        groupList.setAdapter(groupListAdapter);
        groupList.setOnItemClickListener(new VodGroupClickListener(this));
        vodAdapter = new VodListDetailAdapter(this, this);
        vodGrid = initGrid(R.dimen.vod_list_grid, vodAdapter, new VodItemClickListener(this));
        // Long clicks on a poster go to the favourites listener.
        vodGrid.setOnItemLongClickListener(new VodFavoriteLongClickListener(this));
        sortSpinner = (Spinner) findViewById(R.dimen.vod_list_language);
        sortAdapter = new VodListSourceAdapter(this, this);
        sortGrid = initGrid(R.dimen.vod_list_regions, sortAdapter, new VodListFirstTabClickListener(this));
        yearAdapter = new VodListItemAdapter(this, this);
        yearGrid = initGrid(R.dimen.vod_list_years, yearAdapter, new VodListSecondTabClickListener(this));
        filterAdapter = new VodListCategoryAdapter(this, this);
        filterGrid = initGrid(R.dimen.vod_list_genres, filterAdapter, new VodListThirdTabClickListener(this));
        findViewById(R.dimen.vod_list_language_label).setOnClickListener(new VodListFocusClickListener(this));
        findViewById(R.dimen.vod_list_search_button).setOnClickListener(new VodSearchClickListener(this));
        findViewById(R.dimen.vod_list_clear).setOnClickListener(new HistoryClearClickListener(this));
        findViewById(R.dimen.vod_list_apply).setOnClickListener(new FilterClickListener(this));
        findViewById(R.dimen.vod_list_back).setOnClickListener(new BackClickListener(this));
        LoadingDialog dialog = new LoadingDialog(this, 2131427492);
        dialog.setMessage(R.id.action_image);
        dialog.show();
        // The load callback receives this screen and the dialog.
        ApiClient.allVod(this, new VodListLoadCallback(this, dialog));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first so only the first resume after opening a title redraws. reset
        // false keeps the grid position.
        if (isLoading) {
            isLoading = false;
            filterByCategory(false);
        }
    }

    /**
     * Back closes the search panel first; with the grid in front it leaves the list.
     */
    @Override
    public void onBackPressed() {
        // The null check guards a Back press that arrives before onCreate has found the search
        // panel.
        if (voiceLayout != null && voiceLayout.getVisibility() == View.VISIBLE) {
            voiceLayout.setVisibility(View.GONE);
            keyboardLayout.setVisibility(View.VISIBLE);
            vodGrid.requestFocus();
        } else {
            // finish closes the list directly, without the inherited onBackPressed.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}

/*
 * Shows the items of one group of a ChannelList and lets the user move between groups, pick or
 * step through items, cycle episodes and toggle favorites. currentIndex is the group on screen,
 * and pendingIndex is the group last reached by moveChannel. committedIndex is the group of the
 * last applied item, and itemIndex is that item's position. hide snaps the view back to the
 * committed group, while restoreAndShow returns to the pending one. setData must be called before
 * the other methods, because they use the adapter and the channel list.
 */
package com.torridor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torridor.MyApplication;
import com.torridor.model.ChannelList;
import com.torridor.model2.Category;
import com.torridor.model2.VodDetail;

import java.util.HashMap;

import org.xwalk.core.R;

public class LiveListView extends LinearLayout {

    Context context;
    private TextView titleView;

    protected ListView listView = null;
    public boolean hidden = true;
    ChannelList channelList;
    boolean passwordRequired = true;

    int currentIndex = -1;
    private int pendingIndex = -1;
    int committedIndex = -1;
    int itemIndex = -1;

    int normalColor = -1;
    int focusColor = Color.parseColor("#000000");

    protected LiveListAdapter adapter;
    private TextView selectedTextView;
    private ItemSelectListener listener;
    /**
     * Maps a group index to the item position last chosen in that group; groups without an entry
     * fall back to position 0.
     */
    private HashMap positionMemory = new HashMap();

    public LiveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(2131296321, this);
        this.titleView = (TextView)this.findViewById(R.dimen.color_picker_gradient_margin);
        this.listView = (ListView)this.findViewById(cn.hellovpn.tvbox.shell.R.dimen.design_bottom_sheet_peek_height_min);
        // Mode 0 disables transcript scrolling, so adding items never scrolls the list on its own.
        this.listView.setTranscriptMode(0);
        this.listView.setOnItemClickListener(new LiveListItemClickListener(this));
    }

    private int getRememberedPosition() {
        return this.positionMemory.containsKey(this.currentIndex)?((Integer)this.positionMemory.get(this.currentIndex)).intValue():0;
    }

    /**
     * Does nothing while the adapter is locked. It moves the highlight color from the previous
     * text to the new selection, commits the current group, and labels the item with its one-based
     * position, e.g. itemIndex 4 and title "News" give "005   News". A missing selected view is
     * caught, so the listener is still notified before the list hides.
     */
    private void applyItem(final VodDetail vodDetail) {
        if (!this.adapter.isUnlocked()) {
            return;
        }
        if (this.selectedTextView != null) {
            this.selectedTextView.setTextColor(this.normalColor);
        }

        // Callers store the new position in positionMemory before calling, so this reads back the
        // item just chosen.
        this.itemIndex = this.getRememberedPosition();
        this.committedIndex = this.currentIndex;
        vodDetail.label = String.format("%03d   %s", new Object[]{Integer.valueOf(this.itemIndex + 1), vodDetail.title});

        try {
            this.selectedTextView = (TextView)this.listView.getSelectedView().findViewById(cn.hellovpn.tvbox.shell.R.dimen.compat_notification_large_icon_max_height);
            this.selectedTextView.setTextColor(this.focusColor);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        if (this.listener != null) {
            this.listener.onItemSelected(vodDetail);
        }
        this.hide();
    }

    /**
     * Requires currentIndex to be a valid group, because the title is taken from that group's
     * name.
     */
    public void show() {
        this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.listView.setAdapter(adapter);
        this.titleView.setText(((Category) this.channelList.groups.get(this.currentIndex)).name);
        this.setVisibility(View.VISIBLE);
        this.hidden = false;
        this.listView.requestFocus();
    }

    public void hide() {
        this.hidden = true;
        this.setVisibility(View.GONE);
        // Browsing that was never committed is undone here: the list returns to the committed
        // group and its remembered position.
        if (this.currentIndex != this.committedIndex) {
            this.currentIndex = this.committedIndex;
            this.adapter.notifyDataSetChanged();
            this.listView.setSelection(this.getRememberedPosition());
        }

    }
    /**
     * Wraps at both ends, e.g. with 5 groups, 4 + 1 gives 0 and 0 - 1 gives 4. It does not commit,
     * so a later hide without a selection returns to the previous group.
     */
    public void moveChannel(int step) {
        int newIndex = this.currentIndex + step;
        int groupCount = this.channelList.groups.size();
        // wrap around at both ends of the group list
        if (newIndex < 0) {
            newIndex = groupCount - 1;
        } else if (newIndex >= groupCount) {
            newIndex = 0;
        }
        this.currentIndex = newIndex;
        this.pendingIndex = newIndex;
        this.titleView.setText(((Category)this.channelList.groups.get(newIndex)).name);
        this.adapter.notifyDataSetChanged();
        int positionToSelect = this.getRememberedPosition();
        if (-1 < positionToSelect) {
            this.listView.setSelection(positionToSelect);
        }

        this.listView.requestFocus();
    }

    /**
     * The index is normalised by channelList.wrapChannelIndex before being remembered and applied.
     */
    public void selectProgramAt(int index) {
        if (!this.adapter.isUnlocked()) {
            return;
        }
        int currentProgramIndex = this.channelList.wrapChannelIndex(this.currentIndex, index);
        this.listView.setSelection(currentProgramIndex);
        this.positionMemory.put(this.currentIndex, Integer.valueOf(currentProgramIndex));
        this.applyItem((VodDetail)((Category)this.channelList.groups.get(this.currentIndex)).items.get(currentProgramIndex));
    }

    /**
     * Steps relative to itemIndex, the position of the last applied item, e.g. direction -1 from
     * itemIndex 0 lets wrapChannelIndex choose the wrapped position.
     */
    public void scrollProgram(int direction) {
        if (!this.adapter.isUnlocked()) {
            return;
        }
        int nextProgramIndex = this.channelList.wrapChannelIndex(this.currentIndex, this.itemIndex + direction);
        this.listView.setSelection(nextProgramIndex);
        this.positionMemory.put(this.currentIndex, Integer.valueOf(nextProgramIndex));
        this.applyItem((VodDetail)((Category)this.channelList.groups.get(this.currentIndex)).items.get(nextProgramIndex));
    }

    /**
     * Cycles sourceIndex through the episodes with wrap-around, e.g. 3 episodes and sourceIndex 2
     * + 1 give 0. Any failure, such as itemIndex still at -1, is swallowed and leaves everything
     * unchanged.
     */
    public void cycleGroupVariant(int direction) {
        try {
            VodDetail selectedDetail = (VodDetail) ((Category) this.channelList.groups.get(this.currentIndex)).items.get(itemIndex);
            int totalEpisodes = selectedDetail.episodes.size();
            if (totalEpisodes <= 1) {
                return;
            }
            int nextIndex = selectedDetail.sourceIndex + direction;
            if (nextIndex >= totalEpisodes) {
                nextIndex = 0;
            } else if (nextIndex < 0) {
                nextIndex = totalEpisodes - 1;
            }

            selectedDetail.sourceIndex = nextIndex;
            this.applyItem(selectedDetail);
        } catch (Exception exception) {
        }

    }

    /**
     * Only the first call has any effect. It starts on group 0 when that group has items, and
     * otherwise on group 1, which must then exist.
     */
    public void setData(ChannelList channelListData) {
        if (this.adapter == null) {
            this.channelList = channelListData;
            if (((Category)channelListData.groups.get(0)).items.size() > 0) {
                this.currentIndex = 0;
                this.pendingIndex = 0;
                this.committedIndex = 0;
            } else {
                this.currentIndex = 1;
                this.pendingIndex = 1;
                this.committedIndex = 1;
            }

            this.adapter = new LiveListAdapter(this);
            this.adapter.cacheItemViews();
        }
    }

    public void restoreAndShow() {
        this.hidden = false;
        // Brings the view back to the group last reached by moveChannel if it has drifted since.
        if (this.currentIndex != this.pendingIndex) {
            this.currentIndex = this.pendingIndex;
            this.adapter.notifyDataSetChanged();
            this.listView.setSelection(this.getRememberedPosition());
        }

        this.setVisibility(View.VISIBLE);
        this.listView.requestFocus();
    }

    /**
     * Group 0 acts as the favorites list: adding appends the item there and removing takes it out.
     * Items whose number is "-9999" are never toggled.
     */
    public void toggleFavorite() {
        View selectedView = this.listView.getSelectedView();
        if (selectedView != null) {
            VodDetail vodDetail = (VodDetail)selectedView.getTag();
            if (vodDetail.number.equalsIgnoreCase("-9999")) {
                return;
            }

            final View starView = selectedView.findViewById(cn.hellovpn.tvbox.shell.R.dimen.action_bar_size);
            if (vodDetail.favorite) {
                MyApplication.instance.storageManager.removeFavorite(vodDetail.key);
                ((Category)this.channelList.groups.get(0)).items.remove(vodDetail);
                vodDetail.favorite = false;
                // While group 0 is on screen the removed row disappears, so the whole list is
                // refreshed; in any other group only the star is hidden.
                if (this.currentIndex == 0) {
                    this.adapter.notifyDataSetChanged();
                } else {
                    starView.setVisibility(View.GONE);
                }

            } else {
                MyApplication.instance.storageManager.addFavorite(vodDetail.key);
                vodDetail.favorite = true;
                starView.setBackgroundResource(cn.hellovpn.tvbox.shell.R.color.color_FFFFFF_20);
                ((Category)this.channelList.groups.get(0)).items.add(vodDetail);
                starView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * A null listener is allowed, because applyItem checks for it before notifying.
     */
    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

}

/*
 * Supplies LiveListView's channel rows for the group at listView.currentIndex, numbering each row
 * and marking the focused and favourite ones. Group 0's rows are built fresh on every getView
 * call. Rows of groups 1 and up are prebuilt by cacheItemViews and reused, so it must run before
 * any other group is shown. notifyDataSetChanged gates groups flagged needsPassword: while
 * listView.passwordRequired holds, it sets locked and shows a password dialog. That dialog's
 * confirm listener clears passwordRequired and notifies again.
 */
package com.torridor.widget;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.model2.Category;
import com.torridor.model2.VodDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveListAdapter extends BaseAdapter {
    final LiveListView listView;
    /**
     * Maps a group index, as a string, to that group's list of prebuilt row views.
     */
    private HashMap viewCache = new HashMap();
    /**
     * True while a protected group waits for the password; getCount then returns 0, so the list is
     * empty.
     */
    private boolean locked = false;
    private LayoutInflater inflater;

    public LiveListAdapter(LiveListView listView) {
        super();
        this.listView = listView;
        this.inflater = LayoutInflater.from(listView.context);
    }

    private View createItemView(VodDetail detail, int position) {
        View v = inflater.inflate(2131296322, null);
        TextView tx = (TextView) v.findViewById(R.dimen.compat_notification_large_icon_max_height);
        v.setTag(detail);
        // Numbers are 1-based and zero-padded to three digits, so position 4 with title News gives
        // "005   News".
        tx.setText(String.format("%03d   %s", position + 1, detail.title));
        return v;
    }

    public boolean isUnlocked() {
        return !((Category) listView.channelList.groups.get(listView.currentIndex)).needsPassword || !locked;
    }

    public void cacheItemViews() {
        int n = listView.channelList.groups.size();
        // Starts at 1 because group 0 is never cached; getView builds its rows each time.
        for (int i = 1; i < n; i++) {
            Category category = (Category) listView.channelList.groups.get(i);
            ArrayList<View> items = new ArrayList<View>();
            int m = category.items.size();
            for (int j = 0; j < m; j++) {
                items.add(this.createItemView((VodDetail) category.items.get(j), j));
            }
            // Row text is fixed here, so a changed title shows in cached groups only after this
            // runs again.
            this.viewCache.put(String.valueOf(i), items);
        }

    }

    @Override
    public int getCount() {
        return locked ? 0 : ((Category) listView.channelList.groups.get(listView.currentIndex)).items.size();
    }

    @Override
    public Object getItem(int position) {
        return (VodDetail) ((Category) listView.channelList.groups.get(listView.currentIndex)).items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VodDetail detail;
        View v;
        if (listView.currentIndex == 0) {
            detail = (VodDetail) ((Category) listView.channelList.groups.get(listView.currentIndex)).items.get(position);
            v = this.createItemView(detail, position);
        } else {
            // The same cached View objects are returned for each position, and convertView is
            // ignored.
            List<View> categories = (List<View>) viewCache.get(String.valueOf(listView.currentIndex));
            v = categories.get(position);
            detail = (VodDetail) v.getTag();
        }

        TextView tx = (TextView) v.findViewById(R.dimen.compat_notification_large_icon_max_height);
        // The focus colour goes only to the row that is both in the committed group and at
        // itemIndex. The colour is set on every call because cached views keep whatever colour
        // they were last given.
        tx.setTextColor(listView.committedIndex == listView.currentIndex && listView.itemIndex == position ? listView.focusColor : listView.normalColor);
        boolean show = detail.favorite;
        ImageView img = (ImageView) v.findViewById(R.dimen.action_bar_size);
        img.setTag(position);
        img.setVisibility(show ? View.VISIBLE : View.GONE);

        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        if (listView.passwordRequired && ((Category) listView.channelList.groups.get(listView.currentIndex)).needsPassword) {
            // Set before the dialog and before super, so the refresh shows an empty list while the
            // password is pending.
            locked = true;

            EditText input = new EditText(listView.context);
            // The dialog does not block, so super.notifyDataSetChanged runs at once.
            new AlertDialog.Builder(listView.context)
                    .setTitle("Password")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setView(input)
                    .setPositiveButton(R.id.baseline, new PasswordConfirmListener(this, input))
                    .setNegativeButton(R.id.action_mode_bar, new PasswordCancelListener(this))
                    .show();

        } else {
            locked = false;
        }

        super.notifyDataSetChanged();
    }
}

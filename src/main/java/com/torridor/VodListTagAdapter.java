/*
 * Shows each IndexedLabel in VodListActivity.allVods as a label row built from vod_list_label.
 * Unlike the other label adapters, the row's tag is the label's index converted to a String rather
 * than the IndexedLabel itself, so whatever reads the tag gets text. For example, index 12 gives
 * the tag "12".
 */
package com.torridor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.model.IndexedLabel;

class VodListTagAdapter extends BaseAdapter {
    final VodListActivity activity;
    private LayoutInflater inflater;
    public VodListTagAdapter(VodListActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return activity.allVods.size();
    }
    @Override
    public Object getItem(int position) {
        return activity.allVods.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated with a null parent, so the row takes no layout params from the list and
        // convertView is not reused.
        View channelItem = inflater.inflate(R.layout.vod_list_label, null);
        TextView titleView = (TextView) channelItem.findViewById(R.dimen.design_bottom_navigation_height);
        IndexedLabel language = activity.allVods.get(position);
        titleView.setText(language.label);
        channelItem.setTag(String.valueOf(language.index));
        return channelItem;
    }
}

/*
 * Shows VodListActivity.categoryItems as label rows in the vod_list_middle layout, built through
 * the activity's own inflater. Each call inflates a new row and tags it with its IndexedLabel. A
 * redraw therefore drops any colour a click listener set and starts again from the layout default.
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

class VodListCategoryAdapter extends BaseAdapter {
    final VodListActivity activity;
    public VodListCategoryAdapter(VodListActivity activity, Context context) {
        this.activity = activity;
        LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return activity.categoryItems.size();
    }
    @Override
    public Object getItem(int position) {
        return activity.categoryItems.get(position);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IndexedLabel item = activity.categoryItems.get(position);
        // Inflating with parent and false sizes the row from the parent's layout params without
        // attaching it; the adapter view attaches it.
        View v = activity.getLayoutInflater().inflate(R.layout.vod_list_middle, parent, false);
        TextView tv = (TextView) v.findViewById(R.dimen.design_bottom_navigation_icon_size);
        tv.setText(item.label);
        v.setTag(item);
        // Index -1 marks the all entry, which starts highlighted; every other row keeps the
        // layout's colour.
        if (item.index == -1) {
            tv.setTextColor(activity.highlightColor);
        }
        return v;
    }
}

/*
 * Lists the dates of ReplayActivity's selected group, read live from replayInfo.items, and shows
 * zero rows while no group is selected. Each row displays the date string and carries it as its
 * tag, which ReplayDateClickListener reads back as the new title.
 */
package com.torridor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

class ReplayDateAdapter extends BaseAdapter {
    final ReplayActivity activity;
    private LayoutInflater inflater;
    public ReplayDateAdapter(ReplayActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return activity.replayInfo == null ? 0 : activity.replayInfo.items.size();
    }
    @Override
    public Object getItem(int position) {
        return activity.replayInfo == null ? null : activity.replayInfo.items.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a new row.
        View item = inflater.inflate(R.layout.replay_big, null);
        TextView tv = (TextView) item.findViewById(R.dimen.default_dimension);
        String dateItem = activity.replayInfo.items.get(position);
        tv.setText(dateItem);
        item.setTag(dateItem);
        return item;
    }
}

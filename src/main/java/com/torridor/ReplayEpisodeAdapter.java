/*
 * Lists the Endpoints that belong to the selected date, looked up in replayInfo.itemsByKey under
 * activity.title. Each row shows the endpoint's host, which holds the entry's Title, and carries
 * the Endpoint as its tag for ReplayEpisodeClickListener.
 */
package com.torridor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.model2.Endpoint;

class ReplayEpisodeAdapter extends BaseAdapter {
    final ReplayActivity activity;
    private LayoutInflater inflater;
    public ReplayEpisodeAdapter(ReplayActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null title gives zero rows. A non-null title requires replayInfo to be set and to hold
        // that key, because the lookup result is used directly.
        return activity.title == null ? 0 : activity.replayInfo.itemsByKey.get(activity.title).size();
    }
    @Override
    public Object getItem(int position) {
        return activity.title == null ? null : activity.replayInfo.itemsByKey.get(activity.title).get(position);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row instead of reusing convertView.
        View item = inflater.inflate(R.layout.replay_middle, null);
        TextView tv = (TextView) item.findViewById(R.dimen.design_bottom_navigation_active_item_max_width);
        Endpoint replay = activity.replayInfo.itemsByKey.get(activity.title).get(position);
        tv.setText(replay.host);
        item.setTag(replay);
        return item;
    }
}

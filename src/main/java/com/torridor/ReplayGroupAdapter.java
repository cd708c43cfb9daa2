/*
 * Lists every Catalog in ReplayActivity.items by name. Each call inflates a new row, with no view
 * reuse. Each row's tag is its Catalog, which ReplayGroupClickListener reads to switch the
 * selected group and reset its date.
 */
package com.torridor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.model2.Catalog;

class ReplayGroupAdapter extends BaseAdapter {
    final ReplayActivity activity;
    private LayoutInflater inflater;
    public ReplayGroupAdapter(ReplayActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return activity.items.size();
    }
    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }
    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = inflater.inflate(R.layout.replay_small, null);
        TextView tv = (TextView) item.findViewById(R.dimen.design_appbar_elevation);
        Catalog replay = activity.items.get(position);
        tv.setText(replay.name);
        item.setTag(replay);
        return item;
    }
}

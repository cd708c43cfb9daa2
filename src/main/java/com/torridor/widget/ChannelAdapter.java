/*
 * Feeds the controller's track list to a ListView, one inflated row per ValueHolder showing its
 * text. Each row carries its ValueHolder as the view tag, which ControllerItemClickListener reads
 * to pick the track.
 */
package com.torridor.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.model.ValueHolder;

class ChannelAdapter extends BaseAdapter {
    final MYXMediaController controller;
    private LayoutInflater inflater;

    public ChannelAdapter(MYXMediaController controller) {
        super();
        this.controller = controller;
        inflater = LayoutInflater.from(controller.context);

    }

    @Override
    public int getCount() {
        // Counts controller.tracks directly, so the adapter keeps no copy.
        return controller.tracks.size();
    }

    @Override
    public Object getItem(int position) {
        return (ValueHolder) controller.tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so rows are never
        // recycled.
        View v = inflater.inflate(2131296323, parent, false);
        TextView tx = (TextView) v.findViewById(R.dimen.design_navigation_separator_vertical_padding);
        ValueHolder track = (ValueHolder) controller.tracks.get(position);
        tx.setText(track.text);
        v.setTag(track);
        return v;
    }
}

/*
 * Lists VodPlayerActivity.episodes. Each element is cast to ReplyInfo, and its message is shown as
 * the row text. Each call inflates a new vod_player_big row with a null parent and sets no tag.
 */
package com.torridor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.model2.ReplyInfo;

class VodPlayerEpisodeAdapter extends BaseAdapter {
    final VodPlayerActivity activity;
    private LayoutInflater inflater;
    public VodPlayerEpisodeAdapter(VodPlayerActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return activity.episodes.size();
    }
    @Override
    public Object getItem(int position) {
        return activity.episodes.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every element of episodes must be a ReplyInfo, or the cast in the next line throws.
        View item = inflater.inflate(R.layout.vod_player_big, null);
        ((TextView) item.findViewById(R.dimen.compat_notification_large_icon_max_width)).setText(((ReplyInfo) activity.episodes.get(position)).message);
        return item;
    }
}

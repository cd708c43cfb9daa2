/*
 * Builds grid cells for VodListActivity.visibleVods, one StreamConfig per cell. Unlike the label
 * adapters it reuses convertView, so each bind must set every field again or a recycled cell would
 * show old values. For that reason the badges are set both visible and gone, and the poster is
 * requested each time. The name, year and rating fill text views, two badge views follow the tags
 * list, and the poster loads through activity.imageLoader with the activity's imageOptions.
 */
package com.torridor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.model2.StreamConfig;

class VodListDetailAdapter extends BaseAdapter {
    final VodListActivity activity;
    public VodListDetailAdapter(VodListActivity activity, Context context) {
        this.activity = activity;
        LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return activity.visibleVods.size();
    }
    @Override
    public Object getItem(int position) {
        return activity.visibleVods.get(position);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StreamConfig item = activity.visibleVods.get(position);
        View v = convertView;
        if (v == null) {
            // A new cell is inflated only when no recycled view is given; parent and false take
            // its layout params without attaching it.
            v = activity.getLayoutInflater().inflate(R.layout.vod_list_item, parent, false);
        }
        // The tag is reset on each bind, so a click on a recycled cell yields the current item.
        v.setTag(item);
        TextView tv = (TextView) v.findViewById(R.dimen.design_bottom_navigation_active_text_size);
        tv.setText(item.name);
        tv = (TextView) v.findViewById(R.dimen.design_bottom_navigation_elevation);
        // The year and rating views are optional in the layout. The badge and image views are
        // required.
        if (tv != null) {
            // String.valueOf turns a value such as 2020 into the text "2020".
            tv.setText(String.valueOf(item.year));
        }
        tv = (TextView) v.findViewById(R.dimen.design_bottom_navigation_active_item_min_width);
        if (tv != null) {
            tv.setText(item.rating);
        }
        View dvView = v.findViewById(R.dimen.dkplayer_controller_height);
        View drmView = v.findViewById(org.xwalk.core.R.dimen.config_min_scaling_span);
        // Both badges are shown only when the tag list contains 500
        int visibility = item.tags.contains(500) ? View.VISIBLE : View.GONE;
        dvView.setVisibility(visibility);
        drmView.setVisibility(visibility);
        ImageView img = (ImageView) v.findViewById(R.dimen.appcompat_dialog_background_inset);
        ImageView its = (ImageView) v.findViewById(R.dimen.browser_actions_context_menu_max_width);
        // An empty posterUrl shows a fixed colour resource instead. Otherwise item.posterUrl is passed
        // to activity.imageLoader.
        if (item.posterUrl.length() > 0) {
            try {
                // posterUrl must be non-null, since length is called on it directly. Exceptions
                // thrown here are only printed. Load results go to a SimpleImageLoadingListener
                // whose methods do nothing by default, and progress goes to
                // EmptyImageLoadListener.
                activity.imageLoader.displayImage(item.posterUrl, its, activity.imageOptions, new SimpleImageLoadingListener(), new EmptyImageLoadListener(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            its.setImageResource(R.color.common_google_signin_btn_text_light_focused);
        }
        return v;
    }
}

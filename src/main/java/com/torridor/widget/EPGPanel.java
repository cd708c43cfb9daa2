/*
 * Shows an overlay with the selected item's label and its episode position, plus a separately set
 * current program title and description. Each showProgram call makes the panel visible and
 * re-posts message 7 to EpgPanelHandler with an 8000 ms delay. Because any pending message 7 is
 * removed first, repeated calls restart the countdown instead of stacking.
 */
package com.torridor.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.model2.VodDetail;

public class EPGPanel extends RelativeLayout {

    private Context context;
    private TextView nowDescView;
    private TextView nowTitleView;
    private Handler handler;
    TextView timeView;
    TextView titleView;
    private String currentDesc = "";
    private String currentTitle = "";

    public EPGPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new EpgPanelHandler(this);
        this.context = context;
        ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(2131296320, this);
        this.titleView = (TextView)this.findViewById(R.dimen.compat_button_inset_horizontal_material);
        this.timeView = (TextView)this.findViewById(R.dimen.compat_button_padding_horizontal_material);
        this.nowTitleView = (TextView)this.findViewById(R.dimen.abc_star_small);
        this.nowDescView = (TextView)this.findViewById(R.dimen.abc_switch_padding);
    }

    public void showProgram(VodDetail channel) {
        this.titleView.setText(channel.label);
        if (channel.episodes.size() > 1) {
            // Shows a one-based position, e.g. sourceIndex 0 with 3 episodes gives "<text>  [1 /
            // 3]"; with one episode or none the line is cleared.
            this.timeView.setText(this.context.getResources().getString(R.id.aligned) + "  [" + (channel.sourceIndex + 1) + " / " + channel.episodes.size() + "]");
        } else {
            this.timeView.setText("");
        }

        this.setVisibility(View.VISIBLE);
        this.handler.removeMessages(7);
        this.handler.sendEmptyMessageDelayed(7, 8000L);
    }

    public void setCurrentProgram(String title, String desc) {
        this.currentTitle = title;
        this.currentDesc = desc;
        this.nowTitleView.setText(this.currentTitle);
        this.nowDescView.setText(this.currentDesc);
    }
}

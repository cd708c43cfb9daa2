/*
 * Top panel that spins a ProgressWheel and shows download traffic through a shared TrafficCounter
 * while it is visible. attachCounter must run before show or hide, since both use the counter and
 * the id it returned.
 */
package com.torridor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

public class SwitchChannelPanel extends LinearLayout {
    public TextView downloadText;
    public TextView uploadText;
    private int counterId;
    private TrafficCounter counter;
    private ProgressWheel progressWheel;

    public SwitchChannelPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context
                                        .getSystemService("layout_inflater");
        layoutInflater.inflate(R.layout.top_panel, this);
        this.downloadText = (TextView) findViewById(R.dimen.compat_button_padding_vertical_material);
        this.uploadText = (TextView) findViewById(R.dimen.compat_notification_large_icon_max_height);
        this.progressWheel = (ProgressWheel) findViewById(R.dimen.exo_styled_minimal_controls_margin_bottom);
    }

    /**
     * Stops the wheel directly and resets it to 0, releases this panel's counter id, hides the
     * panel and clears the upload text.
     */
    public void hide() {
        this.progressWheel.spinning = false;
        this.progressWheel.progress = 0;
        this.progressWheel.postInvalidate();
        this.counter.unregister(counterId);
        setVisibility(GONE);
        this.uploadText.setText("");
    }

    public void attachCounter(TrafficCounter counter) {
        this.counter = counter;
        // The download label is registered with the "@d" template, and the returned id is what
        // show and hide pass back.
        this.counterId = counter.register(this.downloadText, "@d");
    }

    public void show() {
        this.progressWheel.startSpinning();
        this.counter.start(counterId);
        setVisibility(View.VISIBLE);
    }
}

/*
 * Measures traffic since start from TrafficStats totals and keeps a list of labels to update, each
 * with a template and an active flag at the same index. register adds rows, start takes the
 * baseline and launches a TrafficMonitorTask thread, and unregister lets the running flag drop
 * once no row is active.
 */
package com.torridor.widget;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

import java.util.ArrayList;
import java.util.Iterator;

public class TrafficCounter extends LinearLayout {
    TextView textView;
    boolean running;
    private int lastIndex;
    ArrayList viewUpdates;
    ArrayList activeFlags;
    long startTxKb;
    long startRxKb;
    Handler handler;

    public TrafficCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.startTxKb = 0;
        this.startRxKb = 0;
        this.activeFlags = new ArrayList();
        this.viewUpdates = new ArrayList();
        this.running = false;
        this.lastIndex = -1;
        this.handler = new TrafficHandler(this);

        LayoutInflater v = (LayoutInflater) context
                           .getSystemService("layout_inflater");
        v.inflate(R.layout.traffic_panel, this);
        this.textView = (TextView) findViewById(
                            R.dimen.compat_button_padding_vertical_material);
        // Registers its own label first, so that row gets id 0 with the "@u / @d" template.
        this.register(this.textView, "@u / @d");
    }

    /**
     * TrafficStats reports -1 when unsupported, which is mapped to 0; e.g. 2,097,152 bytes gives
     * 2048 KB.
     */
    final long totalRxKb() {
        return TrafficStats.getTotalRxBytes() == -1 ? 0
               : TrafficStats.getTotalRxBytes() / 1024;
    }

    final long totalTxKb() {
        return TrafficStats.getTotalTxBytes() == -1 ? 0
               : TrafficStats.getTotalTxBytes() / 1024;
    }

    /**
     * Ids run consecutively from 0 and match positions in both lists; rows start inactive.
     */
    public int register(TextView textView, String template) {
        ++this.lastIndex;
        this.activeFlags.add(this.lastIndex, Boolean.valueOf(false));
        TrafficRow row = new TrafficRow(this, null);
        row.label = textView;
        row.template = template;
        this.viewUpdates.add(this.lastIndex, row);
        return this.lastIndex;
    }

    /**
     * Acts only when nothing is running: the id is then marked active and the baseline taken.
     * While running, the call changes nothing.
     */
    public void start(int viewId) {
        if (!running) {
            this.activeFlags.set(viewId, Boolean.valueOf(true));
            this.running = true;
            this.startTxKb = totalTxKb();
            this.startRxKb = totalRxKb();
            new Thread(new TrafficMonitorTask(this)).start();
        }

    }

    public void unregister(int viewId) {
        boolean hasActive = false;
        this.activeFlags.set(viewId, Boolean.valueOf(false));
        Iterator<Boolean> iterator = this.activeFlags.iterator();

        // Keep running while any registered view is still active
        while (iterator.hasNext()) {
            Boolean value = iterator.next();

            if (value) {
                hasActive = true;
                break;
            }
        }

        // running stays true while any row is active; e.g. unregistering id 1 while id 0 is active
        // keeps it true.
        this.running = hasActive;
    }
}

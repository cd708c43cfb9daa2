/*
 * Holds a label and its placeholder template; the constructor ignores its arguments.
 */
package com.torridor.widget;

import android.widget.TextView;

class TrafficRow {
    TrafficRow(TrafficCounter trafficCounter, TrafficHandler trafficHandler) {
    }

    public String template = "";
    public TextView label;
}

/*
 * Returns a MobileDevicePanel from its loading view to its content view by swapping the two
 * layouts' visibility.
 */
package com.torridor.widget;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MobileDevicePanel panel;

    BackClickListener(MobileDevicePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.contentLayout.setVisibility(View.VISIBLE);
        panel.loadingLayout.setVisibility(View.GONE);
    }
}

/*
 * Selects the track whose ValueHolder the clicked row carries as its tag, as set by
 * ChannelAdapter.getView.
 */
package com.torridor.widget;

import android.view.View;
import android.widget.AdapterView;

import com.torridor.model.ValueHolder;
import com.torridor.widget.media.IjkVideoView;

class ControllerItemClickListener implements AdapterView.OnItemClickListener {
    final MYXMediaController controller;

    ControllerItemClickListener(MYXMediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's tag, not its position, identifies the track passed to selectTrack.
        ValueHolder v = (ValueHolder) view.getTag();
        ((IjkVideoView) controller.player).selectTrack(v.value);
    }
}

/*
 * Starts replay of the clicked episode. It hides the controls layout while keeping its space,
 * shows the video view, then passes the Endpoint stored in the row's tag to
 * ReplayActivity.playChannel.
 */
package com.torridor;

import android.view.View;
import android.widget.AdapterView;

import com.torridor.model2.Endpoint;

class ReplayEpisodeClickListener implements AdapterView.OnItemClickListener {
    final ReplayActivity activity;
    ReplayEpisodeClickListener(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.controlsLayout.setVisibility(View.INVISIBLE);
        activity.videoView.setVisibility(View.VISIBLE);
        Endpoint endpoint = (Endpoint) view.getTag();
        ReplayActivity.playChannel(activity, endpoint);
    }
}

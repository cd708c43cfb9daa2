/*
 * Handles the result of resolving a live channel's stream address and picks one of three outcomes:
 * an error, a URL, or neither.
 */
package com.torridor;

import android.net.Uri;
import android.view.View;

import com.torridor.async.ResultCallback;
import com.torridor.model2.VodDetail;

class LiveVodLoadCallback implements ResultCallback {
    final LiveActivity activity;
    final VodDetail vod;

    LiveVodLoadCallback(LiveActivity liveActivity, VodDetail vodDetail) {
        activity = liveActivity;
        vod = vodDetail;
    }

    @Override // com.torridor.async.ResultCallback
    public void onResult(Exception e, Object obj) {
        String url = (String) obj;
        if (e != null) {
            // An error asks the user whether to exit rather than retrying.
            activity.showExitConfirmDialog();
        } else if (url != null) {
            // The video view is made visible before the URI is set and playback starts.
            activity.videoView.setVisibility(View.VISIBLE);
            activity.videoView.setVideoURI(Uri.parse(url));
            activity.videoView.start();
        } else {
            // When there is no error and no URL, the same channel goes back to playChannel, this
            // time with true.
            activity.playChannel(vod, true);
        }
    }
}

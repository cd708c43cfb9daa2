package com.torridor;

import android.net.Uri;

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
        String str = (String) obj;
        if (e != null) {
            activity.showExitConfirmDialog();
        } else if (str != null) {
            activity.videoView.setVisibility(0);
            activity.videoView.setVideoURI(Uri.parse(str));
            activity.videoView.start();
        } else {
            activity.playChannel(vod, true);
        }
    }
}

/*
 * Runs VodPlayerActivity's playback steps on this handler's looper, chosen by message code, so
 * they can be posted or delayed from elsewhere.
 */
package com.torridor;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torridor.api.ApiClient;

/**
 * Dispatches by message.what: 1 next episode, -1 previous, 0 start playback, 99 hide the menu, 100
 * query channel info
 */
class PlayerControlHandler extends Handler {
  final VodPlayerActivity activity;

  PlayerControlHandler(VodPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message) {
    if (message.what == 1) {
      VodPlayerActivity.nextEpisode(this.activity);
    } else if (message.what == -1) {
      VodPlayerActivity.previousEpisode(this.activity);
    } else if (message.what == 0) {
      VodPlayerActivity.startPlayback(this.activity);
    } else if (message.what == 99 && this.activity.playing) {
      this.activity.menuLayout.setVisibility(View.GONE);
      this.activity.videoView.requestFocus();
    } else if (message.what == 100) {
      // The channel info reply goes to PlayerFormatCallback, which is given this handler.
      ApiClient.queryChanInfo(this.activity, new PlayerFormatCallback(this));
    }

  }
}

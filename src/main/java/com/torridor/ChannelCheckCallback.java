/*
 * Handles the result of a channel check. On failure it refreshes the status text and closes the
 * dialog. On success it goes straight to login when there are no ad images; otherwise it preloads
 * every ad image and leaves ImageLoadCounter to start login once all have finished.
 */
package com.torridor;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.async.ResultCallback;
import com.torridor.model2.AdEntry;
import com.torridor.widget.LoadingDialog;

class ChannelCheckCallback implements ResultCallback {
  final MainActivity activity;
  final LoadingDialog dialog;

  ChannelCheckCallback(MainActivity activity, LoadingDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onResult(Exception error, Object result) {
    Boolean passed = (Boolean)result;
    this.activity.debug = passed ^ true;
    if (passed) {
      if (AdEntry.imageUrls.size() == 0) {
        MainActivity.handleLoginClick(this.activity, this.dialog);
      } else {
        ImageLoader loader = ImageLoader.getInstance();
        this.dialog.setProgressMessage(R.id.allStates);

        // Each load gets its own counter listener, but all of them share the activity's
        // delayCount, so the last image to finish triggers login.
        for(int index = 0; index < AdEntry.imageUrls.size(); ++index) {
          loader.loadImage((String) AdEntry.imageUrls.get(index), MyApplication.instance.imageOptions, new ImageLoadCounter(this));
        }
      }
    } else {
      MainActivity.updateStatusText(this.activity);
      this.dialog.dismiss();
    }

  }
}

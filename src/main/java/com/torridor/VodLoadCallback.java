/*
 * Fills the VOD player activity from the detail JSON: it binds the detail, adds one episode entry
 * per item and reopens the episode menu with the hide timer reset. It also looks up the saved
 * history for this VOD so playback can resume at the last watched episode and position. On a
 * request error it closes the dialog and shows an alert that cannot be cancelled, whose button
 * goes to ExitConfirmListener.
 */
package com.torridor;

import android.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.model.HistoryEntry;
import com.torridor.model2.ReplyInfo;
import com.torridor.widget.LoadingDialog;

class VodLoadCallback implements FutureCallback {
  final VodPlayerActivity activity;
  final LoadingDialog dialog;

  VodLoadCallback(VodPlayerActivity activity, LoadingDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onCompleted(Exception error, Object result) {
    JsonObject json = (JsonObject)result;
    if (error == null) {
      HistoryEntry history = MyApplication.instance.storageManager.getHistory(this.activity.vodId);
      int historyId;
      if (history != null) {
        historyId = history.id;
      } else {
        historyId = -99;
      }

      VodPlayerActivity.bindDetail(this.activity, json);
      JsonArray items = json.getAsJsonArray("Items");
      int count = items.size();

      for(int index = 0; index < count; ++index) {
        json = items.get(index).getAsJsonObject();
        ReplyInfo episode = new ReplyInfo();
        episode.code = json.get("Id").getAsInt();
        episode.message = json.get("Name").getAsString();
        episode.detail = json.get("Url").getAsString();
        this.activity.episodes.add(episode);
        // When an episode Id equals the saved id, that index and the saved position become the
        // starting point; for example, saved id 42 on the third item sets episodeIndex to 2.
        if (episode.code == historyId) {
          this.activity.episodeIndex = index;
          this.activity.seekPosition = history.position;
        }
      }

      this.activity.episodeAdapter.notifyDataSetChanged();
      // The selection uses episodeIndex, which keeps its earlier value when no episode matched.
      this.activity.episodeGrid.setSelection(this.activity.episodeIndex);
      this.dialog.dismiss();
      this.activity.menuLayout.setVisibility(View.VISIBLE);
      this.activity.episodeGrid.requestFocus();
      VodPlayerActivity.resetHideTimer(this.activity);
    } else {
      this.dialog.dismiss();
      VodPlayerActivity owner = this.activity;
      (new AlertDialog.Builder(owner)).setTitle(R.id.accessibility_custom_action_30).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(R.id.action_mode_bar_stub, new ExitConfirmListener(owner)).setCancelable(false).show();
    }

  }
}

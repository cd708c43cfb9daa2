/*
 * Handles the server's answer to a password check after closing the loading dialog. A request
 * error or a false result reveals the debug panel, and an error also shows an error text and -9999
 * as the version. A true result whose message passes checkPin saves the entered password and
 * authenticates; any other true result shows a message.
 */
package com.torridor;

import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.async.ResultCallback;
import com.torridor.model2.ApiResult;
import com.torridor.widget.LoadingDialog;

class PasswordCheckCallback implements ResultCallback {
  final MainActivity activity;
  final LoadingDialog dialog;
  final String password;

  PasswordCheckCallback(MainActivity activity, LoadingDialog dialog, String password) {
    this.activity = activity;
    this.dialog = dialog;
    this.password = password;
  }

  @Override
  public void onResult(Exception error, Object result) {
    ApiResult apiResult = (ApiResult)result;
    this.dialog.dismiss();
    TextView view;
    int textId;
    if (error == null) {
      if (!apiResult.result) {
        this.activity.debugPanel.setVisibility(0);
        return;
      }

      if (MyApplication.instance.checkPin(apiResult.message)) {
        MyApplication.instance.savePin(this.password);

        // Calls checkPin again until vodState.activeCode is non-empty and equals the server
        // message, so authenticate runs only once that code is set.
        while(MyApplication.instance.vodState.activeCode.length() == 0 || !MyApplication.instance.vodState.activeCode.equals(apiResult.message)) {
          MyApplication.instance.checkPin(apiResult.message);
        }

        this.activity.authenticate();
        return;
      }

      view = this.activity.messageView;
      textId = R.id.actions;
    } else {
      this.activity.debugPanel.setVisibility(0);
      this.activity.versionView.setText("-9999");
      view = this.activity.messageView;
      textId = R.id.actionDownUp;
    }
    view.setText(textId);
  }
}

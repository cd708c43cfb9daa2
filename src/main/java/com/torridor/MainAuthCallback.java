/*
 * Result callback for an authentication request: it dismisses the loading dialog, then picks one
 * outcome: an error sets versionView to -9999 plus a message, a false result reveals the debug
 * panel, an accepted PIN authenticates, and a rejected one shows a message.
 */
package com.torridor;

import android.view.View;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.async.ResultCallback;
import com.torridor.model2.ApiResult;
import com.torridor.widget.LoadingDialog;

class MainAuthCallback implements ResultCallback {
    final MainActivity activity;
    final LoadingDialog dialog;

    MainAuthCallback(MainActivity mainActivity, LoadingDialog loadingDialog) {
        this.activity = mainActivity;
        this.dialog = loadingDialog;
    }

    @Override
    public final void onResult(Exception exception, Object obj) {
        ApiResult apiResult = (ApiResult) obj;
        this.dialog.dismiss();
        if (exception != null) {
            this.activity.versionView.setText("-9999");
            this.activity.messageView.setText(R.id.actionDownUp);
        } else if (!apiResult.result) {
            this.activity.debugPanel.setVisibility(View.VISIBLE);
        } else if (MyApplication.instance.checkPin(apiResult.message)) {
            // checkPin is called again with the same message until vodState.pinCode is non-empty,
            // so authenticate runs only once a PIN is held.
            while (MyApplication.instance.vodState.pinCode.length() == 0) {
                MyApplication.instance.checkPin(apiResult.message);
            }
            this.activity.authenticate();
        } else {
            this.activity.messageView.setText(R.id.actions);
        }
    }
}

/*
 * Result callback for a load request: after the loading dialog is dismissed, an error asks whether
 * to exit; otherwise a successful result is saved as the PIN and shown in a dialog.
 */
package com.torridor;

import com.torridor.async.ResultCallback;
import com.torridor.model2.ApiResult;
import com.torridor.widget.LoadingDialog;

class MainLoadCallback implements ResultCallback {
    final MainActivity activity;
    final LoadingDialog dialog;

    MainLoadCallback(MainActivity mainActivity, LoadingDialog loadingDialog) {
        this.activity = mainActivity;
        this.dialog = loadingDialog;
    }

    @Override
    public final void onResult(Exception exception, Object obj) {
        ApiResult apiResult = (ApiResult) obj;
        this.dialog.dismiss();
        if (exception != null) {
            this.activity.showExitConfirmDialog();
        } else {
            if (exception == null) {
                if (apiResult.result) {
                    MyApplication.instance.savePin(apiResult.message);
                    MainActivity.showMessageDialog(this.activity, apiResult.message);
                }
            }
            // The UI refreshes for every non-error reply, even when result is false.
            this.activity.refreshUi();
        }
    }
}

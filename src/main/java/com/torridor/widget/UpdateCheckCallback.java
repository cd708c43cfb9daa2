/*
 * Opens the download dialog only when the check succeeded and reported a version above a fixed
 * number, and first stores the download URL the dialog needs.
 */
package com.torridor.widget;

import com.torridor.async.ResultCallback;
import com.torridor.model2.UpdateInfo;

class UpdateCheckCallback implements ResultCallback {
    final AppUpdater updater;

    UpdateCheckCallback(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onResult(Exception e, Object result) {
        UpdateInfo updateInfo = (UpdateInfo) result;
        if (e == null && updateInfo.version > 106) {
            this.updater.latestUrl = updateInfo.url;
            AppUpdater.showDownloadDialog(this.updater);
        }
    }
}

/*
 * Runs AppUpdater's UI steps by message code: 1 copies the updater's progress into its progress
 * bar, and 2 installs the downloaded package.
 */
package com.torridor.widget;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final AppUpdater updater;

    UpdateHandler(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.updater.progressBar.setProgress(this.updater.progress);
                break;
            case 2:
                AppUpdater.installApk(this.updater);
        }

    }
}

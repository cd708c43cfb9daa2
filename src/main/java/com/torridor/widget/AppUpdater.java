/*
 * Checks for a newer app build, downloads it behind a progress dialog and starts the package
 * installer. reset() asks ApiClient for the check, and UpdateCheckCallback stores latestUrl and
 * calls showDownloadDialog, which starts ApkDownloadThread. UpdateHandler then copies progress
 * into progressBar and calls installApk, while the cancel button sets cancelled, so these fields
 * are the state the dialog, callbacks and download work share.
 */
package com.torridor.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.api.ApiClient;

import java.io.File;

public class AppUpdater {
    Dialog dialog;
    ProgressBar progressBar;
    int progress;
    String latestUrl = "";
    String saveDir = "";
    boolean cancelled = false;
    private Context context;
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that creates this
     * AppUpdater.
     */
    Handler handler = new UpdateHandler(this);

    public AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * 安装apk
     */
    static void installApk(AppUpdater updater) {
        File apkfile = new File(updater.saveDir, "torridor.apk");
        // Returns silently when no downloaded file exists, so no installer is opened.
        if (!apkfile.exists()) {
            return;
        }
        String filename = new StringBuilder("file://").append(apkfile.toString()).toString();
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Needed so startActivity also works when context is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse(filename), "application/vnd.android.package-archive");
        updater.context.startActivity(i);
    }

    /**
     * 显示下载进度对话框并开始下载
     */
    static void showDownloadDialog(AppUpdater updater) {
        AlertDialog.Builder builder = new AlertDialog.Builder(updater.context);
        builder.setTitle(R.id.accessibility_custom_action_5);
        LayoutInflater inflater = LayoutInflater.from(updater.context);
        View v = inflater.inflate(2131296332, null);
        updater.progressBar = (ProgressBar) v.findViewById(R.dimen.dkplayer_controller_seekbar_size_n);
        builder.setView(v);
        builder.setNegativeButton(R.id.accessibility_custom_action_28, new CancelClickListener(updater));
        updater.dialog = builder.create();
        updater.dialog.show();
        // progressBar is assigned above before the download starts, because UpdateHandler writes
        // to it.
        new ApkDownloadThread(updater, null).start();
    }

    public void reset() {
        ApiClient.checkUpgrade(context, new UpdateCheckCallback(this));
    }
}

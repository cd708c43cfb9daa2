/*
 * Shared base for the app's activities: it holds the initialized flag, the refresh interval and a
 * handler slot that subclasses fill in, and it owns exit handling. Back presses open a confirm
 * dialog whose positive button goes to BaseExitClickListener. exitApp stops ForceTV and closes the
 * storage manager when one exists, then kills the process.
 */
package com.torridor;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;

import cn.hellovpn.tvbox.shell.R;

import com.forcetech.android.ForceTV;

public class BaseActivity extends Activity {

    protected boolean initialized = false;
    /**
     * 21600000 ms is 6 hours; MainActivity uses it as the delay of its first pollHandler message.
     */
    protected int refreshIntervalMs = 21600000;  // 主界面定时消息的间隔，单位毫秒（ms）。
    protected Handler handler = null;

    public void exitApp() {
        ForceTV.stop();
        if (MyApplication.instance.storageManager != null) {
            MyApplication.instance.storageManager.close();
        }
        // Cleanup runs first because nothing after killProcess is certain to run.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public void showExitConfirmDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle(R.id.accessibility_custom_action_30).
                setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(
                R.id.action_mode_bar_stub, new BaseDialogClickListener(this));

        dialog.setCancelable(false);
        dialog.show();
    }

    protected void releaseResources() {
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this).setTitle(R.id.actionUp).setIcon(
                android.R.drawable.ic_dialog_info).setPositiveButton(R.id.baseline,
                new BaseExitClickListener(this)).setNegativeButton(R.id.action_mode_bar,
                new NoOpClickListener(this)).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}

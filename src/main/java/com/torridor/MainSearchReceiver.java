/*
 * Broadcast receiver that passes the SearchVodName extra of the app's search action to the main
 * screen's activateWithCode. It does so only while that screen is in front.
 */
package com.torridor;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

class MainSearchReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainSearchReceiver(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Bundle extras;
        if (intent.getAction().equals("com.android.action.ycxy.torridor") && (extras = intent.getExtras()) != null) {
            String name = activity.getClass().getName();
            // Only the single top task is requested, since only the front activity matters.
            List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) activity.getSystemService("activity")).getRunningTasks(1);
            // Comparing the top activity's class name with this activity's own name skips the call
            // whenever another screen, such as the live screen, is on top. An empty or null task
            // list skips it as well.
            if (runningTasks != null && runningTasks.size() > 0 && name.equals(runningTasks.get(0).topActivity.getClassName())) {
                activity.activateWithCode(extras.getString("SearchVodName"));
            }
        }
    }
}

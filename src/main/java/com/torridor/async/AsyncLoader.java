/*
 * Holds the work, the success handler and an optional progress dialog, all read by BackgroundTask
 * when it runs. Set the task before calling execute2.
 */
package com.torridor.async;

import android.content.Context;

import com.torridor.widget.LoadingDialog;

public class AsyncLoader {
    TaskFunction task;
    SuccessCallback successCallback;
    LoadingDialog progressDialog = null;

    public AsyncLoader(Context context) {
    }

    public void execute2(Object... params) {
        // Each call starts a new AsyncTask that reads this loader's current fields.
        new BackgroundTask(this).execute(params);
    }

    public void setSuccessCallback(SuccessCallback cb) {
        successCallback = cb;
    }

    public void setTask(TaskFunction t) {
        task = t;
    }
}

package com.torridor.async;

import android.os.AsyncTask;

/**
 * AsyncTask that runs the owning loader's task off the main thread. It then passes the return
 * value to the success callback and closes any progress dialog.
 */
class BackgroundTask extends AsyncTask {
    final AsyncLoader owner;

    BackgroundTask(AsyncLoader loader) {
        owner = loader;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return owner.task.runInBackground(params);
    }

    @Override
    protected void onPostExecute(Object r) {
        if (owner.successCallback != null) {
            owner.successCallback.onSuccess(r);
        }
        // The dialog reference is cleared after it is dismissed, so a later run of the same loader
        // does not dismiss it again.
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }
    }

    @Override
    protected void onPreExecute() {
        if (owner.progressDialog != null) {
            owner.progressDialog.show();
        }
    }
}

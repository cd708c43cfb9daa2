/*
 * Dialog button handler that shuts the app down. It stops the ForceTV engine, closes the favorites
 * store, then ends the process.
 */
package com.torridor;

import android.content.DialogInterface;
import android.os.Process;

import com.forcetech.android.ForceTV;
import com.torridor.db.FavoriteStore;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    ExitConfirmListener(VodPlayerActivity vodPlayerActivity) {
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        ForceTV.stop();
        FavoriteStore storageManager = MyApplication.instance.storageManager;
        // The store may not exist yet, so it is closed only when non-null.
        if (storageManager != null) {
            storageManager.close();
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}

/*
 * Shows the main screen's message dialog with the PIN code that the application object returns.
 */
package com.torridor;

import android.view.View;

class MainOpenClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainOpenClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        MainActivity.showMessageDialog(this.activity, MyApplication.instance.getPinCode());
    }
}

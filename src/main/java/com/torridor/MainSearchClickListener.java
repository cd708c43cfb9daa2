/*
 * On click, reads the code field's current text and passes it to the activity's loginWithAccount.
 */
package com.torridor;

import android.view.View;

class MainSearchClickListener implements View.OnClickListener {
    final MainActivity activity;
    MainSearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loginWithAccount(activity.codeInput.getText().toString());
    }
}

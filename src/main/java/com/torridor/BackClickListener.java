/*
 * Turns a click on its view into the list activity's back-key handling.
 */
package com.torridor;

import android.view.View;

class BackClickListener implements View.OnClickListener {
   final VodListActivity activity;

  BackClickListener(VodListActivity activity) {
    this.activity = activity;
  }

   @Override
   public void onClick(View view) {
        this.activity.onBackPressed();
  }
}

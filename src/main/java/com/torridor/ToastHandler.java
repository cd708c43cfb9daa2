/*
 * Shows message.obj as a long toast with white 22 sp text. message.arg1 sets the gravity, and the
 * text sits 50 pixels from that edge.
 */
package com.torridor;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

class ToastHandler extends Handler {
    ToastHandler(MyApplication myApplication) {
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        Context applicationContext = MyApplication.instance.getApplicationContext();
        // The application context is used, so the toast does not depend on any activity, and a
        // plain TextView replaces the default toast layout.
        Toast toast = new Toast(applicationContext);
        TextView textView = new TextView(applicationContext);
        textView.setTextSize(22.0f);
        textView.setTextColor(Color.WHITE);
        textView.setText((String) message.obj);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(textView);
        toast.setGravity(message.arg1, 0, 50);
        toast.show();
    }
}

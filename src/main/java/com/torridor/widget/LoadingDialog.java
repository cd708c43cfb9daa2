/*
 * Shows a spinning ProgressWheel with a message taken from a string resource. setMessage must be
 * called before the dialog is first shown, because onCreate copies message into the wheel only
 * once. setProgressMessage also updates a wheel that already exists.
 */
package com.torridor.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.hellovpn.tvbox.shell.R;

public class LoadingDialog extends Dialog {
    private Context context;
    private String message;
    private ProgressWheel progressWheel;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public LoadingDialog setMessage(int resId) {
        message = context.getResources().getString(resId);
        // Returns this so setup calls can be chained.
        return this;
    }

    public LoadingDialog setProgressMessage(int resId) {
        message = context.getResources().getString(resId);
        // Before onCreate the wheel is null, so only the stored text changes.
        if (progressWheel != null) {
            progressWheel.setText(message);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131296319);
        progressWheel = (ProgressWheel) findViewById(R.dimen.exo_styled_minimal_controls_margin_bottom);
        progressWheel.setText(message);
        progressWheel.startSpinning();
    }
}

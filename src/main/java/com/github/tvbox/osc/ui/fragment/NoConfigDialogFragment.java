/*
 * Shows a full-width, title-less dialog with a transparent window background that displays a
 * caller-supplied message and routes each of its four buttons to one OnListener callback. The
 * message and listener come only through the two-argument constructor and are kept in instance
 * fields, not in the fragment arguments. Button clicks never dismiss the dialog here, so closing
 * it is left to whoever implements the listener.
 */
package com.github.tvbox.osc.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.HomeActivity;

public class NoConfigDialogFragment extends DialogFragment {

    private final String TAG = "NoConfigDialog";
    private TextView tvDetail;
    private String message;

    OnListener listener;

    public NoConfigDialogFragment() { }

    public NoConfigDialogFragment(String msg, OnListener onlistener){
        this.listener = onlistener;
        this.message = msg;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_no_config); // 使用自定义布局

        // 设置 Dialog 的宽度和背景透明
        if (dialog.getWindow() != null) {
            // A transparent window background lets the custom layout draw its own shape instead of
            // the default dialog frame, and MATCH_PARENT stretches it across the screen width.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        tvDetail=dialog.findViewById(R.id.tvDetail);
        // The text is whatever the two-argument constructor received.
        tvDetail.setText(message);
        Button btnClose=dialog.findViewById(R.id.closeButton);

        // Close only reports cancel(), and the listener decides whether the dialog goes away.
        btnClose.setOnClickListener(view->{
            listener.cancel();
        });

        Button btnConfig=dialog.findViewById(R.id.btnConfig);
        Button btnGuide=dialog.findViewById(R.id.btnGuide);
        Button btnDemo=dialog.findViewById(R.id.btnDemo);

        // Each remaining button maps one-to-one onto its listener method, with no state kept in
        // the fragment.
        btnConfig.setOnClickListener(view->{
            listener.config();
        });
        btnGuide.setOnClickListener(view->{
            listener.guide();
        });
        btnDemo.setOnClickListener(view->{
            listener.demo();
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog){
        super.onDismiss(dialog);
        if (getActivity() instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) getActivity();

        }
    }

    /**
     * One callback per button: cancel for the close button, and config, guide and demo for the
     * buttons of the same names.
     */
    public interface OnListener{
        void cancel();
        void config();
        void guide();
        void demo();
    }

}

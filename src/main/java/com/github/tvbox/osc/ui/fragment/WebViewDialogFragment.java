/*
 * Shows a web page full screen inside a dialog, with a button that closes it. newInstance stores
 * the address in the fragment arguments. onViewCreated reads the address back, enables JavaScript
 * and loads the page, and once the window exists onStart stretches it over the whole screen with a
 * transparent background. The exit button's listener reaches the private exit method through the
 * static exitClicked entry point.
 */
package com.github.tvbox.osc.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.github.tvbox.osc.R;

public class WebViewDialogFragment extends DialogFragment {

    private String url;

    // 供退出按钮监听器回调的入口
    public static void exitClicked(WebViewDialogFragment fragment, View view) {
        fragment.exit(view);
    }

    /**
     * The address is kept in the arguments because Android restores them when the fragment is
     * recreated.
     */
    public static WebViewDialogFragment newInstance(String url) {
        WebViewDialogFragment fragment = new WebViewDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog); // 设置对话框为全屏
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview_dialog, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Size and background are set in onStart because the dialog window exists by then; both
        // are still null-checked.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置背景为透明
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        WebView webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true); // 启用 JavaScript
        // Black fills the page area, since the dialog window behind it is transparent.
        webView.setBackgroundColor(Color.BLACK);

        // getArguments is non-null only when the fragment was built through newInstance. getString
        // falls back to the built-in address when the key is missing or holds null, so
        // newInstance(null) still loads a page.
        url = getArguments().getString("url", "https://gitee.com/demobox/DemoBox"); // 默认URL
        webView.loadUrl(url);

        ImageButton exit = view.findViewById(R.id.btnExit);

        exit.setOnClickListener(new ExitClickListener(this, 4));
    }

    private void exit(View v) {
        // Dismissing closes the dialog and removes this fragment.
        this.dismiss();
    }
}

/*
 * Shows a dialog for editing the source, live, EPG and proxy addresses, prefilled from Hawk
 * storage. Submitting rewrites local-path prefixes and saves the values; the source and EPG
 * histories keep the newest entries first, up to 20. The history buttons open ApiHistoryDialog
 * pickers, and deletions made there are written back as the whole remaining list. The fragment is
 * registered on EventBus from onCreateDialog until onDestroy, so RefreshEvent posts can fill the
 * fields while it is open. A QR code encodes the ControlManager address, and the
 * storage-permission label is refreshed on resume and after each permission result.
 */
package com.github.tvbox.osc.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.hellovpn.tvbox.ApkInstaller;
import cn.hellovpn.tvbox.PermissionHelper;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.api.ApiConfig;
import com.github.tvbox.osc.event.RefreshEvent;
import com.github.tvbox.osc.server.ControlManager;
import com.github.tvbox.osc.ui.activity.HomeActivity;
import com.github.tvbox.osc.ui.adapter.ApiHistoryDialogAdapter;
import com.github.tvbox.osc.ui.dialog.ApiHistoryDialog;
import com.github.tvbox.osc.ui.tv.QRCodeGen;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.regex.Pattern;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApiDialogFragment extends DialogFragment {

    private PermissionHelper permissionHelper;
    private  ImageView ivQRCode ;
    private TextView  tvAddress;
    private EditText inputApi,inputLive,inputEPG,inputProxy;
    private TextView tvPermission;

    /**
     * Receives the source URL on submit or when a history entry is picked; it may be null, so
     * every call checks it first.
     */
    private ApiDialogFragment.OnListener listener;
    public interface OnListener {
         void onchange(String name);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_api);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Paired with the unregister call in onDestroy; refresh() only receives events between
        // these two points.
        EventBus.getDefault().register(this);
        permissionHelper = new PermissionHelper(this, new PermissionHelper.PermissionResultListener() {
            @Override
            public void onAllPermissionsGranted() {
            }

            @Override
            public void onStoragePermissionResult(boolean granted) {
                // The label is refreshed whatever the result, so a denial still shows the current
                // state.
                updateButton();
                if (granted) {
                    Toast.makeText(requireContext(),"获取存储权限成功。",Toast.LENGTH_LONG).show();
                } else {
                    System.out.println("Storage permission is required to download updates");
                }
            }

            @Override
            public void onInstallPermissionResult(boolean granted) {}
        });
//////////////////////////////初始化成员变量///////////////////////////初始化成员变量//////////////////////////////////
        ivQRCode = dialog.findViewById(R.id.ivQRCode);
        tvAddress = dialog.findViewById(R.id.tvAddress);
        inputApi = dialog.findViewById(R.id.input);
        inputLive = dialog.findViewById(R.id.input_live);
        inputEPG= dialog.findViewById(R.id.input_epg);
        inputProxy= dialog.findViewById(R.id.input_proxy);
        tvPermission = dialog.findViewById(R.id.storagePermission);

        // 初始化
        String api = Hawk.get("api_url", "");
        // A stored address that contains both markers is shown as an empty field; the stored value
        // itself is left unchanged.
        if (api.contains("provider.example") && api.contains("demo.json") ) {
            api="";
        }
        inputApi.setText(api);
        String live = Hawk.get("live_url", "");
        if (live.contains("provider.example") && live.contains("demo") ) {
            live="";
        }
        inputLive.setText(live);
        inputEPG.setText(Hawk.get("epg_url", ""));
        inputProxy.setText(Hawk.get("proxy_server", ""));

///////////////////////提交按钮动作/////////////////////提交按钮事件//////////////////////////////////////////////
        dialog.findViewById(R.id.inputSubmit).setOnClickListener(view -> handleInputSubmit());

//////////////////////历史按钮动作////////////历史按钮事件/////////////////////////////////////////////////
        dialog.findViewById(R.id.apiHistory).setOnClickListener(view -> showApiHistory());
        dialog.findViewById(R.id.liveHistory).setOnClickListener(view -> showLiveHistory());
        dialog.findViewById(R.id.EPGHistory).setOnClickListener(view -> showEpgHistory());
        //permissionUpdate
        tvPermission.setOnClickListener(v -> permissionHelper.requestStoragePermission());
        updateButton();
        refreshQRCode();
////////////////////返回对话框///////////////////////////////////////////////////////////////////////////
        return dialog;
    }


////////////////////////////////////////////////另一组函数///////////////////////////////////////////////////
    private void handleInputSubmit() {
        String api = inputApi.getText().toString().trim();
        String live = inputLive.getText().toString().trim();
        String epg = inputEPG.getText().toString().trim();
        String proxy = inputProxy.getText().toString().trim();
        if (api.startsWith("file://")) {
            Pattern pattern = Pattern.compile("file://");
            api = pattern.matcher(api).replaceAll("clan://localhost/");
        } else if(api.startsWith("./")) { // 本地相对路径适配
            api = api.replace("./","clan://localhost/");
        }
        // 记录历史
        if (!api.isEmpty()) {
            ArrayList<String> apiHistory = Hawk.get("api_history", new ArrayList<>());
            if (!apiHistory.contains(api)) {
                // A new URL goes to the front, and a URL already in the list keeps its old
                // position rather than moving up.
                apiHistory.add(0, api);
            }
            // Only one entry is removed, which is enough because at most one is added per submit:
            // 21 entries drop to 20 by removing index 20.
            if (apiHistory.size() > 20) {
                apiHistory.remove(20);
            }
            Hawk.put("api_history", apiHistory);
            // The source URL is not written to api_url here; it reaches only the history and the
            // listener.
            if( listener != null)  listener.onchange(api);
            // dismiss() does not end this method, so the live, EPG and proxy values below are
            // still saved in the same call.
            dismiss();
        }
        if (!live.isEmpty()) {
            // The same value is passed for both arguments, and the combined result is saved both
            // as live_url and in the live history.
            Hawk.put("live_url", ApiConfig.combineLiveUrl(live, live));
            ApiConfig.get().putLiveHistory(ApiConfig.combineLiveUrl(live, live));
        }
        if (!epg.isEmpty()) {
            Hawk.put("epg_url", epg);
            ArrayList<String> epgHistory = Hawk.get("epg_history", new ArrayList<>());
            if (!epgHistory.contains(epg)) {
                epgHistory.add(0, epg);
            }
            if (epgHistory.size() > 20) {
                epgHistory.remove(20);
            }
            Hawk.put("epg_history", epgHistory);
        }
        // The proxy is always written, so submitting an empty field clears the stored proxy.
        Hawk.put("proxy_server", proxy);
    }


    private void showApiHistory() {
        ArrayList<String> history = Hawk.get("api_history", new ArrayList<>());
        if (history.isEmpty()) return;
        String apiCurrent = Hawk.get("api_url", "");
        // Preselects the entry matching the stored URL, or the first entry when it is not in the
        // list.
        int preIdx = history.contains(apiCurrent) ? history.indexOf(apiCurrent) : 0;
        ApiHistoryDialog dialog = new ApiHistoryDialog(requireContext());
        dialog.setTip(HomeActivity.getRes().getString(R.string.dia_history_list));
        dialog.setAdapter(new ApiHistoryDialogAdapter.SelectDialogInterface() {
            @Override
            public void click(String name) {
                inputApi.setText(name);
                if( listener != null)  listener.onchange(name);

                dialog.dismiss();
            }

            @Override
            public void del(String value, ArrayList<String> data) {
                // The adapter passes the list after the removal, and the whole list replaces the
                // stored history.
                Hawk.put("api_history", data);
            }
        }, history, preIdx);
        dialog.show();
    }

    private void showLiveHistory() {
        ArrayList<String> history = Hawk.get("live_history", new ArrayList<>());
        if (history.isEmpty()) return;
        String liveCurrent = Hawk.get("live_url", "");
        int preIdx = history.contains(liveCurrent) ? history.indexOf(liveCurrent) : 0;
        ApiHistoryDialog dialog = new ApiHistoryDialog(requireContext());
        dialog.setTip(HomeActivity.getRes().getString(R.string.dia_history_live));
        dialog.setAdapter(new ApiHistoryDialogAdapter.SelectDialogInterface() {
            @Override
            public void click(String name) {
                // Picking a live entry saves it at once, unlike picking a source, which only fills
                // the field and notifies the listener.
                Hawk.put("live_url", name);

                inputLive.setText(name);
                dialog.dismiss();
            }

            @Override
            public void del(String value, ArrayList<String> data) {
                Hawk.put("live_history", data);
            }
        }, history, preIdx);
        dialog.show();
    }
    private void showEpgHistory() {
        ArrayList<String> history = Hawk.get("epg_history", new ArrayList<>());
        if (history.isEmpty()) return;
        String epgCurrent = Hawk.get("epg_url", "");
        int preIdx = history.contains(epgCurrent) ? history.indexOf(epgCurrent) : 0;
        ApiHistoryDialog dialog = new ApiHistoryDialog(requireContext());
        dialog.setTip(HomeActivity.getRes().getString(R.string.dia_history_epg));
        dialog.setAdapter(new ApiHistoryDialogAdapter.SelectDialogInterface() {
            @Override
            public void click(String epgURL) {
                inputEPG.setText(epgURL);
                Hawk.put("epg_url", epgURL);
                 dialog.dismiss();
            }

            @Override
            public void del(String value, ArrayList<String> data) {
                Hawk.put("epg_history", data);
            }
        }, history, preIdx);
        dialog.show();
    }
    private void requestStoragePermission() {
        permissionHelper.requestStoragePermission();
        // This runs right after the request is made, before the user answers; the result callback
        // refreshes the label again.
        updateButton();
    }

/////////////////////////////////////////onResume/////////////////////////////////////////////////
    @Override
    public void onResume() {
        super.onResume();
        updateButton();
    }

    private void updateButton() {
        // Called from onCreateDialog, onResume and the permission callback, so the label follows
        // permission changes made outside the dialog.
        boolean granted = ApkInstaller.checkStoragePermission(requireActivity());

        if (granted) {
            tvPermission.setText("✅ 存储权限已获取");
        } else {
            tvPermission.setText("❌ 获取存储权限");
        }
    }

    private void refreshQRCode() {
        String address = ControlManager.get().getAddress(false);
        // Shows the address under a prompt to scan the QR code or open the address in a browser.
        tvAddress.setText(String.format("手机/电脑扫描上方二维码或者直接浏览器访问地址\n%s", address));
        // The QR bitmap is a square 300 mm on each side, converted to pixels through AutoSize for
        // this screen.
        ivQRCode.setImageBitmap(QRCodeGen.generateBitmap(address, AutoSizeUtils.mm2px(getContext(), 300), AutoSizeUtils.mm2px(getContext(), 300)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {
        // Event types 8, 13, 14 and 18 fill the source, live, EPG and proxy fields with the
        // event's string payload; other types are ignored.
        if (event.type == 8) {
            inputApi.setText((String) event.obj);
        }else if (event.type == 13) {
            inputLive.setText((String) event.obj);
        }else if (event.type == 14) {
            inputEPG.setText((String) event.obj);
        }else if (event.type == 18) {
            inputProxy.setText((String) event.obj);
        }
    }
    
    /**
     * Replaces any earlier listener, since only one is held.
     */
    public void setOnListener(ApiDialogFragment.OnListener li) {
        listener = li;

    }

}

/*
 * Prompts the user to install a newer version described by an Update object stored in the fragment
 * arguments. It shows the version in the title, a collapsible changelog, storage and install
 * permission labels, a skip checkbox and a progress area. Permission labels are requested through
 * PermissionHelper, and its result callbacks plus onResume refresh the ✅/❌ labels. Update Now
 * downloads update.url to "tvbox.apk" through FileDownloader, and on completion it resets the
 * progress UI, computes an MD5, passes the file to ApkInstaller and shows the hash. Cancel and
 * view teardown both stop the download, and the skip box saves the version name under the Hawk key
 * "update_skip".
 */
package com.github.tvbox.osc.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;

import cn.hellovpn.tvbox.ApkInstaller;
import cn.hellovpn.tvbox.FileDownloader;
import cn.hellovpn.tvbox.FileUtil;
import cn.hellovpn.tvbox.PermissionHelper;
import cn.hellovpn.tvbox.bean.Update;

import com.github.tvbox.osc.R;
import com.orhanobut.hawk.Hawk;

import java.io.File;

public class UpdateDialogFragment extends DialogFragment {
    /**
     * Request codes matched in onActivityResult, where an accepted result for either one clicks
     * Update Now again.
     */
    public static final int REQUEST_CODE_STORAGE = 1234;
    public static final int REQUEST_CODE_INSTALL = 4321;
    private TextView tvStoragePermission;
    private TextView tvInstallationPermission;
    private TextView tvUpdateNow;
    private ProgressBar progressBar;
    private TextView progressText;
    private RelativeLayout rlProgress;
    TextView tvChangelog;
    private CheckBox cbSkip;
    private FileDownloader fileDownloader;
    private ActivityResultLauncher<Intent> storageResultLauncher;
    private ActivityResultLauncher<Intent> installResultLauncher;
    private PermissionHelper permissionHelper;
    private Update update;
    /**
     * Captured from the host activity in onCreate and used for the toasts raised from download
     * callbacks.
     */
    private Context context;

    // Factory method to create a new instance with arguments
    public static UpdateDialogFragment newInstance(Update response) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        // Kept as a Serializable argument so the Update survives fragment recreation.
        args.putSerializable("response", response);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so update, fileDownloader and permissionHelper
        // already exist when initViews and updateButton use them. The fragment must come from
        // newInstance, because initViews dereferences update.
        context = getActivity();
        if (getArguments() != null) {
            update = (Update) getArguments().getSerializable("response");
        }

        fileDownloader = new FileDownloader();

        // Both permission results refresh the labels. A denial shows a long toast naming the
        // permission that is needed.
        permissionHelper = new PermissionHelper(this, new PermissionHelper.PermissionResultListener() {
            @Override
            public void onStoragePermissionResult(boolean granted) {
                updateButton();
                if (!granted) {
                    showPermissionDeniedMessage("下载应用需要存储权限。");
                }
            }

            @Override
            public void onInstallPermissionResult(boolean granted) {
                updateButton();
                if (!granted) {
                    showPermissionDeniedMessage("安装应用需要安装权限。");
                }
            }

            @Override
            public void onAllPermissionsGranted() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up permissions the user changed in system settings while the
        // dialog was behind them.
        updateButton();
    }

    /**
     * Asks for one permission at a time, storage before install.
     */
    private void checkAndRequestPermissions() {
        if (!permissionHelper.isStoragePermissionGranted()) {
            permissionHelper.requestStoragePermission();
        } else if (!permissionHelper.isInstallPermissionGranted()) {
            permissionHelper.requestInstallPermission();
        }
    }

    private void showPermissionDeniedMessage(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public void requestStoragePermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        storageResultLauncher.launch(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void requestInstallPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        installResultLauncher.launch(intent);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Create the Dialog object
        Dialog dialog = new Dialog(requireContext());

        // Set the window to be without a title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Optionally, set the dialog layout to be a custom view
        dialog.setContentView(R.layout.dialog_update);

        // Set the dialog size if needed
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // Because onCreateView returns a view, DialogFragment installs that view as the dialog's
        // content in place of this layout. What this method really sets up is the untitled,
        // transparent, full-width window.
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this dialog
        View view = inflater.inflate(R.layout.dialog_update, container, false);
        // All widgets are wired before the view is returned, so the first updateButton call finds
        // its labels.
        initViews(view);
        return view;
    }

    private void updateButton() {
        // The install state comes from PermissionHelper and the storage state from ApkInstaller.
        // requireContext() is cast to Activity, so the fragment must be hosted by an activity.
        if (permissionHelper.isInstallPermissionGranted()) {
            tvInstallationPermission.setText("✅ 安装权限");
        } else {
            tvInstallationPermission.setText("❌ 安装权限");
        }
        if (ApkInstaller.checkStoragePermission((Activity) requireContext())) {
            tvStoragePermission.setText("✅ 存储权限");
        } else {
            tvStoragePermission.setText("❌ 存储权限");
        }
    }

    private void initViews(View view) {
        TextView title =  view.findViewById(R.id.tvUpdateTitle);
        title.setText("发现新版本（" + update.versionName + "）");
        cbSkip = view.findViewById(R.id.cbSkip);
        rlProgress = view.findViewById(R.id.rlProgress);
        progressBar = view.findViewById(R.id.progressBar);
        progressText = view.findViewById(R.id.progressText);
        tvUpdateNow = view.findViewById(R.id.tvUpdateNow);

        TextView tvChangelogTitle = view.findViewById(R.id.tvChangelogTitle);
        // tvChangelog is assigned a few lines below, before any click can reach this listener;
        // each click flips it between VISIBLE and GONE.
        tvChangelogTitle.setOnClickListener(v -> {
            if (tvChangelog.getVisibility() == View.VISIBLE) {
                tvChangelog.setVisibility(View.GONE);
            } else {
                tvChangelog.setVisibility(View.VISIBLE);
            }
        });

        tvChangelog = view.findViewById(R.id.tvChangelog);
        String changelog = "";
        // Every entry is prefixed with an arrow and followed by two tabs in one string; for
        // example ["A","B"] becomes "➢ A\t\t➢ B\t\t". changelog must be non-null.
        for (String s: update.changelog) {
            changelog += "➢ " + s + "\t\t";
        }

        tvChangelog.setText(changelog);

        tvInstallationPermission = view.findViewById(R.id.tvInstallationPermission);
        tvInstallationPermission.setOnClickListener(v -> {
            // The refresh right after the request shows the state before the user answers; the
            // helper's result callback and onResume refresh the label again later.
            permissionHelper.requestInstallPermission();
            updateButton();
        });

        tvStoragePermission = view.findViewById(R.id.tvStoragePermission);
        tvStoragePermission.setOnClickListener(v -> {
            permissionHelper.requestStoragePermission();
            updateButton();
        });

        updateButton();
        // Each press reveals the progress area and starts a fresh download of update.url.
        tvUpdateNow.setOnClickListener(v -> {
            rlProgress.setVisibility(View.VISIBLE);
            startDownload(update.url);
        });

        View tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(v -> {
            // Stops the download, resets the progress widgets and then closes the dialog.
            fileDownloader.cancelDownload();
            progressText.setText("Download Canceled!");
            progressBar.setProgress(0);
            rlProgress.setVisibility(View.INVISIBLE);
            Toast.makeText(context, R.string.mn_download_canceled, Toast.LENGTH_SHORT).show();
            dismiss();
        });

        // Pre-checked when the stored skipped version equals this version, ignoring case; the
        // default "" matches no real version name.
        if (Hawk.get("update_skip", "").equalsIgnoreCase(update.versionName)) {
            cbSkip.setChecked(true);
        }

        // Checking stores this version name, and unchecking clears the stored value back to "".
        cbSkip.setOnClickListener(v -> {
            if (cbSkip.isChecked()) {
                Hawk.put("update_skip", update.versionName);
            } else {
                Hawk.put("update_skip", "");
            }
        });
    }

    /**
     * Start downloading the file and update progress.
     */
    private void startDownload(String url) {
        // The progress and failure callbacks set views directly; only the reset inside
        // onDownloadComplete goes through runOnUiThread.
        fileDownloader.downloadFile(url, "tvbox.apk", new FileDownloader.DownloadCallback() {
            @Override
            public void onProgressUpdate(int progress) {
                progressBar.setProgress(progress);
                // The integer progress is shown as a percentage, so 42 is displayed as "下载中: 42%".
                progressText.setText("下载中: " + progress + "%");
            }

            @Override
            public void onDownloadComplete(File apkFile) {
                progressText.setText("下载完成!");

                // Check that a file was returned
                if (apkFile != null) {
                    Toast.makeText(context, "File saved: " + apkFile.getPath(), Toast.LENGTH_LONG).show();
                    // Reset UI on the main thread
                    requireActivity().runOnUiThread(() -> {
                        progressBar.setProgress(0);
                        progressText.setText("0 %");
                        rlProgress.setVisibility(View.INVISIBLE);
                    });

                    // The MD5 is computed before the install is started and shown in a toast after
                    // it.
                    String md5 = FileUtil.getFileMD5(apkFile); // Calculate MD5 hash
                    // Install APK
                    ApkInstaller.installApk(context, apkFile);

                    // Show MD5 hash
                    Toast.makeText(context, md5, Toast.LENGTH_LONG).show();
                } else {
                    // With no file the progress text still reads as complete, but nothing is
                    // installed.
                    Log.e("DownloadedFile", "Failed to retrieve downloaded file name.");
                }
            }

            @Override
            public void onDownloadFailed(String errorMessage) {
                // The error appears in both the progress text and a toast, and the progress area
                // stays visible.
                progressText.setText(errorMessage);
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Storage retries only on RESULT_OK, while install also accepts RESULT_FIRST_USER; any
        // other result leaves the dialog waiting.
        if (requestCode == REQUEST_CODE_STORAGE) {
            if (resultCode == Activity.RESULT_OK) {
                tvUpdateNow.performClick();
            }
        } else if (requestCode == REQUEST_CODE_INSTALL) {
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_FIRST_USER) {
                tvUpdateNow.performClick();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any download still running is cancelled when the view is torn down.
        fileDownloader.cancelDownload();
    }
}

/*
 * Builds a borderless dialog that spans the screen width and shows acknowledgement text, a contact
 * line and the app version. It offers three actions: close, a changelog request through
 * HelloInterface, and opening a FirstClaimDialogFragment on top of it. All views and listeners are
 * set up in onCreateDialog, and the lifecycle overrides only call the superclass.
 */
package com.github.tvbox.osc.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.hellovpn.tvbox.HelloInterface;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.util.DefaultConfig;

public class AboutDialogFragment extends DialogFragment {


  private CheckBox cbKnew ;
  private TextView tvClaim,tvAcknowledge ,tvDetail;
  private Button btUpdate;
  private final  String TAG = "AboutDialog";


  @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    Dialog dialog = new Dialog(requireContext());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_about2);
    if (dialog.getWindow() != null) {
      // The transparent background lets the layout's own shape show through, and the window fills
      // the width but is only as tall as its content.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    tvAcknowledge = dialog.findViewById(R.id.tvAcknowledge);
    tvAcknowledge.setText("本软件修改自开源项目 https://upstream.example/origin/project，在此致敬！本项目发布于 https://repo-one.example/app/release 以及 https://repo-two.example/app/release ");
    tvDetail = dialog.findViewById(R.id.tvContact);
    tvDetail.setText("联系作者：QQ_1234567890");
    tvClaim = dialog.findViewById(R.id.tvClaim);

    TextView tvVersion = dialog.findViewById(R.id.tvVersion);
    String version =DefaultConfig.getAppVersionName(getContext());
    Context context = requireContext();
    String versionLabel = context.getString(R.string.version_number);
    // Builds the label as the localized version string, a full-width colon, "v_" and the raw
    // version name, so a version name "2.1" is shown as that label followed by "：v_2.1".
    tvVersion.setText(versionLabel+"：v_"+version);

    Button closeButton = dialog.findViewById(R.id.closeButton);
    closeButton.setOnClickListener(view -> dismiss());
    btUpdate = dialog.findViewById(R.id.btUpdate);
    btUpdate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only the text before the first underscore is kept: "2.1_beta" gives "2.1". An empty
        // version name splits to a single empty string, so it fails the check and no changelog is
        // requested.
        String inityunVersionName = DefaultConfig.getAppVersionName(getContext()).split("_")[0];
        boolean hasVersion = !TextUtils.isEmpty(inityunVersionName);
        if (hasVersion) HelloInterface.getChangelog(context);
      }
    });

    tvClaim.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

          FirstClaimDialogFragment claimDialog = new FirstClaimDialogFragment();
          // Uses the parent fragment manager, which also hosts this dialog, so the claim dialog
          // opens above this one without closing it.
          claimDialog.show(getParentFragmentManager(), "claim");

      }
    });

    return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

  @Override
  public void onStop() {
    super.onStop();


  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
  }



}

/*
 * Opens a dialog with three clearing buttons and one cancel button. Each clearing button deletes
 * files whose names start with fixed prefixes, through FileUtils.deleteFilesStartingWith, and then
 * shows a toast. The toast appears without checking the delete's result. The dialog stays open
 * after clearing, so only cancel or a touch outside it closes it.
 */
package com.github.tvbox.osc.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.util.FileUtils;

public class AccountResetDialog extends BaseDialog {

    private Context context;

    public AccountResetDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_account_reset);
        setCanceledOnTouchOutside(true);

        // 按钮点击事件
        findViewById(R.id.btnQuark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils.deleteFilesStartingWith(context, "quark");
                Toast.makeText(context, "夸克网盘账号已清除", Toast.LENGTH_SHORT).show();

            }
        });

        findViewById(R.id.btnUC).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button clears files under two separate prefixes before its single toast.
                FileUtils.deleteFilesStartingWith(context, "ucdrive");
                FileUtils.deleteFilesStartingWith(context, "ucdrvie");
                Toast.makeText(context, "UC网盘账号已清除", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.btnAli).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils.deleteFilesStartingWith(context, "aliyundrive");
                Toast.makeText(context, "阿里网盘账号已清除", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

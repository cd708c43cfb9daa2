/*
 * Lets the user choose between local data and a shared group, and creates or joins a group from a
 * name and a six-digit invite code. Clicks and radio changes reach the private methods through the
 * static call* entry points. Work with the share implementation is started on a new Thread with a
 * ShareTask, and replies are posted back with runOnUiThread and a ShareUiUpdater. State lives in
 * Hawk under data_source (turned on by a named reply, off by choosing local or by an unnamed
 * reply) and share_name (the last named reply), which onCreateDialog reads to restore the choice.
 * EventBus is registered when the dialog is built and unregistered in onDestroy, and dismissal is
 * reported to an optional OnListener.
 */
package com.github.tvbox.osc.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.hellovpn.tvbox.ShareConfig;
import cn.hellovpn.tvbox.ShareServiceLoader;
import cn.hellovpn.tvbox.bean.IfShare;
import cn.hellovpn.tvbox.bean.Share;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.event.RefreshEvent;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareDialogFragment extends DialogFragment {
    static String TAG = "ShareDidlog";
    LinearLayout llShare;
    private EditText inputName;
    private EditText inputInvite;
    TextView tvNumber;
    TextView tvCreate;
    TextView tvJoin;
    /**
     * Format string for the group size: %d receives users.size(), so a group of 3 devices yields
     * 当前共享组有3台设备.
     */
    private String number = "当前共享组有%d台设备";
    /**
     * Optional callback set by setOnListener; while it is null, dismissal is reported to no one.
     */
    private OnListener listener;

    // 供监听器与后台任务类回调的入口
    public static void callApplySavedShare(ShareDialogFragment fragment, Share share) {
        // Each wrapper only forwards to the private method of the same purpose, so helper classes
        // can reach it without the method itself being made public.
        fragment.applySavedShare(share);
    }

    public static void callJoinShare(ShareDialogFragment fragment, IfShare share) {
        fragment.joinShare(share);
    }

    public static void callApplyLoadedShare(ShareDialogFragment fragment, Share share) {
        fragment.applyLoadedShare(share);
    }

    public static void callSaveShare(ShareDialogFragment fragment, IfShare share) {
        fragment.saveShare(share);
    }

    public static void callJoinClicked(ShareDialogFragment fragment, View view) {
        fragment.joinClicked(view);
    }

    public static void callCreateClicked(ShareDialogFragment fragment, View view) {
        fragment.createClicked(view);
    }

    public static void callLoadShare(ShareDialogFragment fragment, IfShare share) {
        fragment.loadShare(share);
    }

    public static void callApplyCheckedShare(ShareDialogFragment fragment, Share share) {
        fragment.applyCheckedShare(share);
    }

    public static void callSourceChecked(ShareDialogFragment fragment, RadioGroup group, int checkedId) {
        fragment.sourceChecked(group, checkedId);
    }

    /**
     * 检查并获取共享数据
     */
    private void checkShare() {
        try {
            // The implementation is looked up by class name at run time. A null result ends the
            // check silently, and a loading exception is only printed, so the dialog gives no
            // feedback.
            IfShare share = (IfShare) ShareServiceLoader.load("leo.tvbox.mate.ShareImpl");
            if (share != null) {
                // Work with the loaded implementation goes to a new thread with code 2 instead of
                // running here on the calling thread.
                new Thread(new ShareTask(this, share, 2)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleInputSubmit() {
        String username = inputName.getText().toString();
        String password = inputInvite.getText().toString();
    }

    /**
     * 验证输入是否有效
     *
     * @return 是否输入有效
     */
    private boolean isInputValid() {
        // Both fields are trimmed first, so surrounding spaces are ignored while a space inside
        // the name still fails below.
        String username = inputName.getText().toString().trim();
        String password = inputInvite.getText().toString().trim();

        // 检查名称长度及是否包含空格
        if (username.length() < 6 || username.contains(" ")) {
            // For example, "abc de" is rejected for its space and "abcde" for having 5 characters.
            // The error shows on the field and the later checks are skipped.
            inputName.setError("用户名需至少6个字符，且不能包含空格");
            return false;
        }

        // Outside the pro flavor one fixed name is refused. The flavor test ignores case but the
        // name test does not, so only that exact spelling is blocked.
        if (!App.flavor.equalsIgnoreCase("pro") && username.equals("demobox")) {
            inputName.setError("此共享名已被占用");
            return false;
        }

        // 检查邀请码是否为空或不为6位数字
        if (!password.matches("\\d{6}")) {
            inputInvite.setError("邀请码必须是6位数字");
            return false;
        }
        return true;
    }

    /**
     * 应用选中的共享数据
     *
     * @param share 共享对象
     */
    private void applyCheckedShare(Share share) {
        // A share counts as found only with a non-empty name. A null share, a null name and "" all
        // turn data_source off.
        if (share != null && share.name != null && share.name.length() != 0) {
            Hawk.put("data_source", true);
            inputName.setText(share.name);
            inputInvite.setText(String.valueOf(share.invite));
            // Without a user list the count label keeps whatever text it had before.
            if (share.users != null) {
                tvNumber.setText(String.format(number, share.users.size()));
            }
        } else {
            Hawk.put("data_source", false);
        }
    }

    /**
     * 加载共享数据
     *
     * @param share 共享接口对象
     */
    private void loadShare(IfShare share) {
        // share_name may be null when none was stored; the reply is fetched here on the calling
        // thread.
        Share ret = share.getShare(ShareConfig.SERVER_URL, Hawk.get("share_name"));
        FragmentActivity activity = getActivity();
        // getActivity is null once the fragment is detached, and then the reply is dropped.
        // Otherwise it is applied on the main thread with code 0, where views may be changed.
        if (activity != null) {
            activity.runOnUiThread(new ShareUiUpdater(this, ret, 0));
        }
    }

    /**
     * 处理数据源选择事件
     *
     * @param group 单选按钮组
     * @param checkedId 选中的按钮ID
     */
    private void sourceChecked(RadioGroup group, int checkedId) {
        // Choosing local hides the share panel and clears data_source. Choosing shared shows the
        // panel and starts a lookup. Any other id changes nothing.
        if (checkedId == R.id.rbLocal) {
            llShare.setVisibility(View.GONE);
            Hawk.put("data_source", false);
        } else if (checkedId == R.id.rbShare) {
            llShare.setVisibility(View.VISIBLE);
            checkShare();
        }
    }

    /**
     * 应用加载的共享数据
     *
     * @param share 共享对象
     */
    private void applyLoadedShare(Share share) {
        // A null reply changes nothing and shows no toast. A reply without a name turns the shared
        // source off, but its msg is still shown.
        if (share != null) {
            if (share.name != null) {
                // Only a named reply is saved as share_name, the value loadShare and
                // onCreateDialog read later.
                Hawk.put("share_name", share.name);
                Hawk.put("data_source", true);
                if (share.users != null) {
                    tvNumber.setText(String.format(number, share.users.size()));
                }
            } else {
                Hawk.put("data_source", false);
            }
            // The toast needs a context, so it is skipped once the fragment has left its activity.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), share.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 保存共享数据
     *
     * @param share 共享接口对象
     */
    private void saveShare(IfShare share) {
        // Trimming matches isInputValid, so the values sent are the ones that passed validation.
        String name = inputName.getText().toString().trim();
        String invite = inputInvite.getText().toString().trim();
        Share ret = share.saveShare(ShareConfig.SERVER_URL, name, invite);
        FragmentActivity activity = getActivity();
        // As in loadShare, the reply goes to the main thread, here with code 2, and is dropped if
        // the activity is gone.
        if (activity != null) {
            activity.runOnUiThread(new ShareUiUpdater(this, ret, 2));
        }
    }

    /**
     * 处理加入共享事件
     *
     * @param v 点击的视图
     */
    private void joinClicked(View v) {
        // Nothing starts unless validation passes; the failing field already shows its error.
        if (isInputValid()) {
            try {
                IfShare share = (IfShare) ShareServiceLoader.load("leo.tvbox.mate.ShareImpl");
                if (share != null) {
                    // Joining starts its task with code 1. createClicked uses 0 and checkShare
                    // uses 2.
                    new Thread(new ShareTask(this, share, 1)).start();
                }
            } catch (Exception e) {
                // A loading failure is shown as a toast with the exception message, while a null
                // implementation does nothing.
                Toast.makeText(requireActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 应用保存的共享数据
     *
     * @param share 共享对象
     */
    private void applySavedShare(Share share) {
        // Same steps as applyLoadedShare: a named reply stores share_name and enables the shared
        // source, an unnamed one disables it, and msg is toasted either way.
        if (share != null) {
            if (share.name != null) {
                Hawk.put("share_name", share.name);
                Hawk.put("data_source", true);
                if (share.users != null) {
                    tvNumber.setText(String.format(number, share.users.size()));
                }
            } else {
                Hawk.put("data_source", false);
            }
            if (getActivity() != null) {
                Toast.makeText(getActivity(), share.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 加入共享
     *
     * @param share 共享接口对象
     */
    private void joinShare(IfShare share) {
        String name = inputName.getText().toString().trim();
        String invite = inputInvite.getText().toString().trim();
        Share ret = share.joinShare(ShareConfig.SERVER_URL, name, invite);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The reply is posted with code 1, the same code joinClicked gives its task.
            activity.runOnUiThread(new ShareUiUpdater(this, ret, 1));
        }
    }

    /**
     * 处理创建共享事件
     *
     * @param v 点击的视图
     */
    private void createClicked(View v) {
        // Follows the path of joinClicked, but the task is started with code 0.
        if (isInputValid()) {
            try {
                IfShare share = (IfShare) ShareServiceLoader.load("leo.tvbox.mate.ShareImpl");
                if (share != null) {
                    new Thread(new ShareTask(this, share, 0)).start();
                }
            } catch (Exception e) {
                Toast.makeText(requireActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 创建对话框
     *
     * @param savedInstanceState 保存的实例状态
     * @return 创建的对话框实例
     */
    @Override
    public @Nullable
    Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        // The no-title feature must be requested before setContentView, because Android throws
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share);
        if (dialog.getWindow() != null) {
            // The transparent background lets the layout's own drawable show, and MATCH_PARENT
            // stretches the dialog across the screen width.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        //注册
        EventBus.getDefault().register(this);

        // Views come from the dialog because this fragment builds no view of its own; each id must
        // exist in dialog_share.
        llShare = dialog.findViewById(R.id.llShare);
        inputName = dialog.findViewById(R.id.inputName);
        inputInvite = dialog.findViewById(R.id.inputInvite);
        tvNumber = dialog.findViewById(R.id.tvNumber);
        RadioGroup rg = dialog.findViewById(R.id.rgShare);

        // 初始化 RadioButton
        rbLocal = dialog.findViewById(R.id.rbLocal);
        rbShare = dialog.findViewById(R.id.rbShare);

        // The group listener is attached before the setChecked calls below, so those calls run
        // sourceChecked. That sets the share panel's visibility for the restored choice.
        rg.setOnCheckedChangeListener(new SourceChangeListener(this, 1));
        tvCreate = dialog.findViewById(R.id.tvCreate);
        tvCreate.setOnClickListener(new ShareClickListener(this, 0));
        tvJoin = dialog.findViewById(R.id.tvJoin);
        tvJoin.setOnClickListener(new ShareClickListener(this, 1));

        // 设置初始选择状态
        if (Hawk.get("data_source", false)) {
            // A restored shared choice needs a saved share_name for the lookup; without one, only
            // a toast is shown.
            rbShare.setChecked(true);
            if (Hawk.get("share_name") != null) {
                checkShare();
            } else {
                Toast.makeText(requireActivity(), "共享名为空", Toast.LENGTH_SHORT).show();
            }
        } else {
            rbLocal.setChecked(true);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateDialog; EventBus would otherwise keep holding
        // this fragment as a subscriber.
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal reports share-exited, but only when a listener was set.
        if (listener != null) {
            listener.onchange("share-exited");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    RadioButton rbLocal;
    RadioButton rbShare;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, so the fields can be set directly. obj
        // must be a String or the cast throws ClassCastException, and other event types are
        // ignored.
        if (event.type == 8) {
            inputName.setText((String) event.obj);
        } else if (event.type == 13) {
            inputInvite.setText((String) event.obj);
        }
    }

    public void setOnListener(OnListener listener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.listener = listener;
    }

    public interface OnListener {
        void onchange(String event);
    }
}

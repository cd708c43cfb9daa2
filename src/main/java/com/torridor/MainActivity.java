/*
 * Drives the startup and login screen. onCreate binds the panels and buttons and stores any
 * SearchVodName extra in vodState. It then shows contentPanel when vodState.ready is set, or
 * otherwise runs checkLogin, which picks ApiClient.login, ApiClient.reset with the stored pin
 * code, or ApiClient.resetSn. Each request shows a LoadingDialog and hands it, with this activity,
 * to its callback. The static helpers take the activity as an argument and rewrite its buttons and
 * texts from vodState.login. Five MENU presses in a row open the debug panel, and F2 speech input
 * is sent on to ApiClient.voiceSearch.
 */
package com.torridor;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.api.ApiClient;
import com.torridor.widget.LoadingDialog;
import com.torridor.widget.MobileDevicePanel;

import lib.support.util.io.FileUtils2;

import java.io.File;

public class MainActivity extends BaseActivity {

    boolean debug = false;
    LinearLayout debugPanel;
    TextView messageView;
    TextView versionView;
    LinearLayout contentPanel;
    LinearLayout loadingPanel;
    Button enterButton;
    Button retryButton;
    EditText codeInput;
    private Context appContext;
    private Button updateButton;
    Button activateButton;
    private Button loginButton;
    private Button continueButton;
    private Button submitButton;
    private Button exitButton;
    private MobileDevicePanel devicePanel;
    private LinearLayout hiddenPanel;
    private IntentFilter intentFilter;

    /**
     * Counts consecutive MENU key-downs; any other key-down resets it to 0.
     */
    private int menuPressCount = 0;

    /**
     * Its first message is sent from onCreate, delayed by refreshIntervalMs.
     */
    public Handler pollHandler = new MainActivityHandler(this);

    final Object lock = new Object();
    int delayCount = 0;

    private BroadcastReceiver receiver = new MainSearchReceiver(this);

    final void authenticate() {
        // ApiClient.login runs with ChannelCheckCallback, which receives this dialog; the dialog
        // is shown after the request is issued.
        LoadingDialog loadingdialog = new LoadingDialog(this,2131427492);
        loadingdialog.setMessage(R.id.accessibility_custom_action_3);
        loadingdialog.setCancelable(true);
        ApiClient.login(this, new ChannelCheckCallback(this, loadingdialog));
        loadingdialog.show();
    }

    /**
     * Sends code s, such as the speech result from onActivityResult, to ApiClient.voiceSearch;
     * MainLoginCallback receives both the code and the dialog.
     */
    final void activateWithCode(String s) {
        LoadingDialog loadingdialog = new LoadingDialog(this,2131427492);
        loadingdialog.setMessage(R.id.action_image);
        loadingdialog.setCancelable(true);
        loadingdialog.show();
        ApiClient.voiceSearch(this, s, new MainLoginCallback(this, s, loadingdialog));
    }

    final void refreshUi() {
        // Writes vodState.deviceCode to sys.dyt under the external storage's Android/data folder
        // before any button is updated.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + "sys.dyt");
        FileUtils2.writeText(file, MyApplication.instance.vodState.deviceCode);
        // Enter is always shown and update always hidden. Retry appears when login.vod is true,
        // activate is hidden when login.mobile is false, and login is hidden once a pin code
        // exists; none of these buttons is shown again here.
        enterButton.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.GONE);
        if (MyApplication.instance.vodState.login.vod) {
            retryButton.setVisibility(View.VISIBLE);
            String s = MyApplication.instance.vodState.searchVodName;
            if (s != null && s != "" && MyApplication.instance.vodState.login.tvSearch.length() > 0) {
            }
        }
        if (!MyApplication.instance.vodState.login.mobile) {
            activateButton.setVisibility(View.GONE);
        }
        if (MyApplication.instance.getPinCode().length() > 0) {
            loginButton.setVisibility(View.GONE);
        }
        messageView.setText(MyApplication.instance.vodState.login.message);
        // Focus lands on the enter button.
        enterButton.requestFocus();
    }

    final void loginWithAccount(String s) {
        debugPanel.setVisibility(View.GONE);
        LoadingDialog loadingdialog = new LoadingDialog(this,2131427492);
        loadingdialog.setMessage(R.id.accessibility_custom_action_3);
        loadingdialog.setCancelable(true);
        loadingdialog.show();
        // The account string s goes to ApiClient.reset, and PasswordCheckCallback gets both the
        // dialog and s.
        ApiClient.reset(this, s, new PasswordCheckCallback(this, loadingdialog, s));
    }

    final void checkLogin() {
        contentPanel.setVisibility(View.GONE);
        hiddenPanel.setVisibility(View.GONE);
        // A non-empty vodState.detail goes straight to authenticate. Otherwise a stored pin code
        // logs in through loginWithAccount, and with neither of these, ApiClient.resetSn is
        // called.
        if (MyApplication.instance.vodState.detail.length() != 0){
            authenticate();
        }else{
            String pinCode = MyApplication.instance.getPinCode();
            if (pinCode.length() > 0){
                loginWithAccount(pinCode);
            }else{
                LoadingDialog loadingdialog = new LoadingDialog(this,2131427492);
                loadingdialog.setMessage(R.id.accessibility_custom_action_3);
                loadingdialog.setCancelable(true);
                loadingdialog.show();
                ApiClient.resetSn(this, new MainAuthCallback(this, loadingdialog));
            }
        }
    }

    static void handleLoginClick(MainActivity mainactivity, LoadingDialog loadingdialog) {
        // When login.resetKey is set, the dialog is handed on to MainLoadCallback along with an
        // ApiClient.resetKey request; otherwise the UI is refreshed and the dialog is dismissed
        // here.
        if (MyApplication.instance.vodState.login.resetKey) {
            ApiClient.resetKey(mainactivity, new MainLoadCallback(mainactivity, loadingdialog));
        } else {
            mainactivity.refreshUi();
            loadingdialog.dismiss();
        }
    }

    static void updateStatusText(MainActivity mainactivity) {
        Resources resources;
        int i;
        String s;
        // versionView shows the raw status number, and the mapped message goes to messageView.
        mainactivity.versionView.setText(String.valueOf(MyApplication.instance.vodState.login.status));
        i = MyApplication.instance.vodState.login.status;
        StringBuilder stringbuilder;
        // Each known status picks its own string, and -3 and -2 also append vodState.detail in
        // parentheses. Any other status uses the -2 string without the detail. For status -2 and
        // detail abc, the text is the action0 string followed by (abc).
        if (i == -9999) {
            s = mainactivity.getResources().getString(R.id.actionDownUp);
        } else if (i == -1112) {
            s = mainactivity.getResources().getString(R.id.accessibility_custom_action_8);
        } else if (i == 501) {
            s = mainactivity.getResources().getString(R.id.actionDown);
        } else if (i == -1) {
            s = mainactivity.getResources().getString(R.id.accessibility_custom_action_7);
        } else if (i == -3) {
            stringbuilder = (new StringBuilder()).append(mainactivity.getResources().getString(R.id.accessibility_custom_action_9)).append("(");
            s = stringbuilder.append(MyApplication.instance.vodState.detail).append(")").toString();
        } else if (i == -4) {
            resources = mainactivity.getResources();
            i = R.id.acknowledge;
            s = resources.getString(i);
        } else if (i == -2) {
            s = (new StringBuilder()).append(mainactivity.getResources().getString(R.id.action0)).append("(").append(MyApplication.instance.vodState.detail).append(")").toString();
        } else {
            resources = mainactivity.getResources();
            i = R.id.action0;
            s = resources.getString(i);
        }
        mainactivity.messageView.setText(s);
        return;
    }

    private void showMessage() {
        // Shows the device brand and build ID in a short toast, for example X - Y for brand X and
        // ID Y.
        String message = Build.BRAND + " - " + Build.ID;
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }


    static void hideLoadingPanel(MainActivity mainactivity) {
        // INVISIBLE keeps the loading panel's space in the layout while the device panel switches
        // to its loading state.
        mainactivity.loadingPanel.setVisibility(View.INVISIBLE);
        mainactivity.devicePanel.showLoading();
    }

    static void showMessageDialog(MainActivity mainactivity, String message) {
        // The message goes into the inflated view's text field, and the negative button uses
        // MainNoOpDialogListener.
        View view = LayoutInflater.from(mainactivity).inflate(2131296326, null);
        ((TextView) view.findViewById(R.dimen.compat_button_inset_vertical_material)).setText(message);
        (new AlertDialog.Builder(mainactivity)).setTitle(R.id.action_text).setIcon(android.R.drawable.ic_dialog_info).setView(view).setNegativeButton(R.id.action_mode_bar_stub, new MainNoOpDialogListener(mainactivity)).show();
    }

    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only key-downs are counted; key-ups, MENU included, go to default dispatch.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN){
            int keyCode = keyEvent.getKeyCode();
            System.out.println(debug);
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                menuPressCount++;
                System.out.print(menuPressCount);
                // From the fifth consecutive press on, the debug panel opens and codeInput takes
                // focus. For MENU, MENU, MENU, MENU, DPAD, MENU the count ends at 1.
                if (menuPressCount >= 5) {
                        debugPanel.setVisibility(View.VISIBLE);
                        codeInput.requestFocus();
                }
                // MENU key-downs are consumed and never reach default dispatch.
                return true;
            }
            menuPressCount = 0;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        // 1234 is the request started in onKeyDown and -1 is RESULT_OK; the first recognition
        // result is used as the code.
        if (i == 1234 && j == -1) {
            String voice = intent.getStringArrayListExtra("android.speech.extra.RESULTS").get(0).toString();
            activateWithCode(voice);
        }
        super.onActivityResult(i, j, intent);
    }

    @Override
    protected void onCreate(Bundle savedinstancestate) {
        super.onCreate(savedinstancestate);

        // The layout is set first so the findViewById calls below resolve.
        setContentView(org.chromium.content.R.id.milli);
        appContext = this;
        Intent intent = getIntent();
        this.intentFilter = new IntentFilter();
        this.intentFilter.addAction("com.android.action.ycxy.torridor");
        appContext.registerReceiver(receiver, intentFilter);


        String searchVodName = intent.getStringExtra("SearchVodName");
        // An absent extra leaves any earlier searchVodName in place.
        if (searchVodName != null) {
            MyApplication.instance.vodState.searchVodName = searchVodName;
        }
        initialized = true;
        contentPanel = (LinearLayout) findViewById(R.dimen.design_navigation_icon_size);
        debugPanel = (LinearLayout) findViewById(R.dimen.design_navigation_item_horizontal_padding);
        hiddenPanel = (LinearLayout) findViewById(R.dimen.design_navigation_item_icon_padding);
        continueButton = (Button) findViewById(R.dimen.abc_dialog_padding_material);
        continueButton.setOnClickListener(new MainHideClickListener(this));
        exitButton = (Button) findViewById(R.dimen.abc_dialog_min_width_major);
        exitButton.setOnClickListener(new MainActionClickListener(this));

        TextView versiontext = (TextView) findViewById(R.dimen.design_navigation_icon_padding);
        // If the package lookup fails, the version text stays as the layout sets it.
        try {
            versiontext.setText(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
        } catch (Exception e) {
        }
        messageView = (TextView) findViewById(R.dimen.design_fab_translation_z_pressed);
        versionView = (TextView) findViewById(R.dimen.design_navigation_elevation);
        enterButton = (Button) findViewById(R.dimen.design_fab_size_normal);
        enterButton.setOnClickListener(new MainLiveClickListener(this));
        retryButton = (Button) findViewById(R.dimen.design_fab_translation_z_hovered_focused);
        retryButton.setOnClickListener(new MainVodClickListener(this));
        updateButton = (Button) findViewById(R.dimen.design_fab_size_mini);
        updateButton.setOnClickListener(new MainReplayClickListener(this));
        activateButton = (Button) findViewById(R.dimen.design_fab_border_width);
        activateButton.setOnClickListener(new MainRefreshClickListener(this));
        loginButton = (Button) findViewById(R.dimen.design_fab_image_size);
        loginButton.setOnClickListener(new MainOpenClickListener(this));
        codeInput = (EditText) findViewById(org.xwalk.core.R.dimen.keyboard_accessory_padding);
        submitButton = (Button) findViewById(R.dimen.abc_dialog_title_divider_material);
        submitButton.setOnClickListener(new MainSearchClickListener(this));
        devicePanel = (MobileDevicePanel) findViewById(R.dimen.design_navigation_max_width);
        devicePanel.setListener(new MainFocusListener(this));
        loadingPanel = (LinearLayout) findViewById(R.dimen.design_fab_elevation);
        // When vodState.ready is set, the login flow is skipped; exitButton's requestFocus runs
        // last, so it keeps the focus.
        if (MyApplication.instance.vodState.ready) {
            contentPanel.setVisibility(View.VISIBLE);
            contentPanel.requestFocus();
            exitButton.requestFocus();
        } else {
            checkLogin();
        }
        // Queues message 0 for pollHandler after refreshIntervalMs, which is 6 hours.
        pollHandler.sendEmptyMessageDelayed(0, refreshIntervalMs);
        showMessage();
    }

    public boolean onKeyDown(int i, KeyEvent keyevent) {
        boolean flag = true;
        // 132 is KeyEvent.KEYCODE_F2, the same key LiveActivity uses for speech; the result comes
        // back in onActivityResult under 1234.
        if (i == 132) {
            Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            intent.putExtra("android.speech.extra.PROMPT", "");
            startActivityForResult(intent, 1234);
        } else {
            flag = super.onKeyDown(i, keyevent);
        }
        return flag;
    }

    protected void onDestroy() {
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}

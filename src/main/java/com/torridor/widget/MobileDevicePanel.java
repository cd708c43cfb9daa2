/*
 * Panel that asks ApiClient.mobileCode for the mobile device list, spins a ProgressWheel
 * meanwhile, and then shows the numbered devices with three buttons. showLoading starts the
 * request with a PanelCallback, and the response is shown by bindDeviceList. The constructor wires
 * the buttons to close, connect and back listeners. setListener stores an OnPanelCloseListener on
 * the panel.
 */
package com.torridor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.api.ApiClient;
import com.torridor.model2.DeviceItem;
import com.torridor.model2.DeviceListResponse;

import java.util.ArrayList;

public class MobileDevicePanel extends RelativeLayout
{

    /**
     * Inflates the layout into this view, so every findViewById below searches that layout; the
     * three buttons must exist there, since listeners are set on them at once.
     */
    public MobileDevicePanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context
                                        .getSystemService("layout_inflater");
        layoutInflater.inflate(R.layout.info_panel, this);
        this.loadingLayout = ((LinearLayout) findViewById(
                                  R.dimen.design_snackbar_padding_vertical));
        this.contentLayout = ((LinearLayout) findViewById(
                                  R.dimen.design_snackbar_padding_vertical_2lines));
        this.progressWheel = ((ProgressWheel) findViewById(
                                  R.dimen.design_snackbar_text_size));
        this.firstButton = ((Button) findViewById(
                                R.dimen.design_snackbar_elevation));
        this.secondButton = ((Button) findViewById(
                                 R.dimen.design_snackbar_extra_spacing_horizontal));
        this.thirdButton = ((Button) findViewById(
                                R.dimen.design_snackbar_max_width));
        this.listView = ((ListView) findViewById(
                             R.dimen.design_snackbar_padding_horizontal));
        this.infoText = ((TextView) findViewById(
                             R.dimen.design_snackbar_min_width));
        this.firstButton.setOnClickListener(new PanelCloseListener(this));
        this.secondButton.setOnClickListener(new ConnectClickListener(this));
        this.thirdButton.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Static and given the panel explicitly, so a callback holding the panel can fill it. It turns
     * the spinner off and shows the message, the buttons and the list.
     */
    static void bindDeviceList(MobileDevicePanel panel,
                                DeviceListResponse response)
    {
        panel.infoText.setText(response.message);
        panel.infoText.setVisibility(View.VISIBLE);
        panel.progressWheel.setVisibility(View.GONE);
        panel.firstButton.setVisibility(View.VISIBLE);
        panel.secondButton.setVisibility(View.VISIBLE);
        panel.thirdButton.setVisibility(View.VISIBLE);
        panel.listView.setVisibility(View.VISIBLE);
        ArrayList<String> devices = new ArrayList<>();

        // Entries are numbered from 1 as "number: wifi - model"; an empty device list gives an
        // empty adapter.
        for (int index = 0; index < response.devices.size(); ++index) {
            devices.add((index + 1) + ": "
                        + ((DeviceItem) response.devices.get(index)).wifi
                        + " - " + ((DeviceItem) response.devices.get(index)).model);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(panel
                                       .context, android.R.layout.simple_expandable_list_item_1, devices);
        panel.listView.setAdapter(adapter);
        // Focus goes to the first button so a D-pad user lands on it.
        panel.firstButton.requestFocus();
    }

    public void setListener(OnPanelCloseListener listener)
    {
        this.listener = listener;
    }

    /**
     * Resets the panel to its loading state before each request, so calling it again shows the
     * spinner and queries again.
     */
    public void showLoading()
    {
        this.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.progressWheel.setVisibility(View.VISIBLE);
        this.firstButton.setVisibility(View.GONE);
        this.secondButton.setVisibility(View.GONE);
        this.thirdButton.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the message's space in the layout while it is hidden.
        this.infoText.setVisibility(INVISIBLE);
        this.progressWheel.startSpinning();
        ApiClient.mobileCode(this.context, new PanelCallback(this));
    }

    Context context;
    LinearLayout loadingLayout;
    LinearLayout contentLayout;
    ProgressWheel progressWheel;
    Button firstButton;
    Button secondButton;
    Button thirdButton;
    ListView listView;
    TextView infoText;
    OnPanelCloseListener listener;
}

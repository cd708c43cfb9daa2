/*
 * Runs the live-TV screen. onCreate binds the video view, channel list, switch panel, EPG panel
 * and number display, then requests the channel list through ApiClient.tvList with
 * LiveChannelLoadCallback. Playing a channel in this class goes through playChannel: unless it is
 * only validating, playChannel records currentChannel and refreshes the panels, then sends the
 * selected episode text to ApiClient.validateChannel and leaves the rest to LiveVodLoadCallback.
 * dispatchKeyEvent turns remote keys into list navigation, favorites, EPG display and numeric
 * channel entry, with pendingChannelNumber and channelNumberView as the shared input state. F2
 * starts speech recognition, and onActivityResult plays the channel whose name matches the first
 * result.
 */
package com.torridor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridor.api.ApiClient;
import com.torridor.model.ChannelList;
import com.torridor.model2.NoticeText;
import com.torridor.model2.VodDetail;
import com.torridor.services.MediaPlayerService;
import com.torridor.widget.EPGPanel;
import com.torridor.widget.LiveListView;
import com.torridor.widget.SwitchChannelPanel;
import com.torridor.widget.TrafficCounter;
import com.torridor.widget.media.IjkVideoView;

import org.chromium.content.R;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LiveActivity extends BaseActivity {

    ImageView smallAdView;
    ImageView fullAdView;
    LiveListView channelList;
    SwitchChannelPanel switchPanel;
    VodDetail currentChannel;
    IjkVideoView videoView;
    EPGPanel epgPanel;
    ChannelList channelSearcher;
    protected GestureDetector gestureDetector;
    private TrafficCounter trafficCounter;
    // 频道号输入
    private TextView channelNumberView;
    /**
     * -1 means no digits have been typed; otherwise it holds the number built from up to three
     * digit keys, shown zero-padded in channelNumberView.
     */
    private int pendingChannelNumber = -1;
    private IntentFilter intentFilter;
    private Context context;

    private BroadcastReceiver receiver;

    private Handler uiHandler;

    /**
     * The handler and receiver are built here, before onCreate runs, so onCreate can register the
     * receiver and send to uiHandler right away.
     */
    public LiveActivity() {
        // 创建后不保留引用
        new SubtitleParseHandler(this);
        uiHandler = new LiveHideHandler(this);
        receiver = new LiveSearchReceiver(this);
    }

    /**
     * When validateOnly is true, only the validation request is sent. currentChannel and the panels stay
     * as they were.
     */
    final void playChannel(VodDetail channel, boolean validateOnly) {
        if (!validateOnly) {
            currentChannel = channel;
            switchPanel.show();
            epgPanel.setCurrentProgram("", "");
            epgPanel.showProgram(channel);
            uiHandler.sendEmptyMessage(2);
        }
        // The text of the episode selected by channel.sourceIndex is what gets validated before playback.
        String s = ((NoticeText) channel.episodes.get(channel.sourceIndex)).text;
        // Validation runs in both modes, and LiveVodLoadCallback is given the channel itself, so
        // the response is tied to this request whether or not currentChannel changed.
        ApiClient.validateChannel(this,s,0,new LiveVodLoadCallback(this, channel));

    }


    /**
     * Acts only while vodState.currentChannel.channelName is non-empty, and clears that name
     * whether or not s matches, so each pending name is tried once. A match by first URL hides the
     * channel list and is played as a full switch.
     */
    static void playChannelByName(LiveActivity activity, String s) {
        if (MyApplication.instance.vodState.currentChannel.channelName.length() > 0) {
            VodDetail playing = activity.channelSearcher.findByFirstUrl(s);
            MyApplication.instance.vodState.currentChannel.channelName = "";
            if (playing != null) {
                activity.channelList.hide();
                activity.playChannel(playing, false);
            }
        }
    }

    @Override
    protected void releaseResources() {
        // Playback in the view is stopped before MediaPlayerService.releasePlayer runs, and the
        // view's own release comes last.
        videoView.stop();
        MediaPlayerService.releasePlayer(null);
        videoView.release(true);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        int keyCode;
        // Only key-down events are handled, and only while fullAdView is not VISIBLE.
        // Everything else goes to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && fullAdView.getVisibility() != View.VISIBLE) {
            keyCode = event.getKeyCode();
            // Left and right step between channels while the list is open and cycle the group
            // variant while it is hidden; any pending number entry is dropped first.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                hideNumberInput();
                LiveListView channellistview = channelList;
                if (channellistview.hidden) {
                    channellistview.cycleGroupVariant(-1);
                } else {
                    channellistview.moveChannel(-1);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                hideNumberInput();
                LiveListView channellistview1 = channelList;
                if (channellistview1.hidden) {
                    channellistview1.cycleGroupVariant(1);
                } else {
                    channellistview1.moveChannel(1);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                hideNumberInput();
                LiveListView channellistview2 = channelList;
                if (channellistview2.hidden) {
                    channellistview2.scrollProgram(-1);
                } else {
                    handled = super.dispatchKeyEvent(event);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                hideNumberInput();
                LiveListView channellistview3 = channelList;
                if (channellistview3.hidden) {
                    channellistview3.scrollProgram(1);
                } else {
                    handled = super.dispatchKeyEvent(event);
                }
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                if (channelList.hidden) {
                    if (currentChannel != null) {
                        epgPanel.showProgram(currentChannel);
                    }
                } else {
                    channelList.toggleFavorite();
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (getNumberInputVisibility() == View.VISIBLE) {
                    // Typed numbers are 1-based and selectProgramAt takes an index, so typing 1
                    // then 2 selects index 11; a typed 0 or 000 is discarded without selecting
                    // anything.
                    if (pendingChannelNumber > 0) {
                        channelList.selectProgramAt(pendingChannelNumber - 1);
                        pendingChannelNumber = -1;
                    }
                    channelNumberView.setText("");
                    channelNumberView.setVisibility(View.GONE);
                } else if (channelList.getVisibility() != View.VISIBLE) {
                    channelList.restoreAndShow();
                    if (currentChannel != null) {
                        epgPanel.showProgram(currentChannel);
                    }
                } else {
                    handled = super.dispatchKeyEvent(event);
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK && !channelList.hidden) {
                channelList.hide();
            } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                // keyCode now holds the digit value, 0 to 9.
                keyCode -= KeyEvent.KEYCODE_0;
                // Digits are appended while the buffer holds 0 to 99; a fresh entry or a fourth
                // digit starts over. For keys 1, 2, 3, 4 the buffer goes 1, 12, 123, then 4.
                if (pendingChannelNumber != -1 && pendingChannelNumber <= 99) {
                    if (pendingChannelNumber < 10 || pendingChannelNumber < 100) {
                        pendingChannelNumber = pendingChannelNumber * 10 + keyCode;
                    }
                } else {
                    pendingChannelNumber = keyCode;
                }
                if (getNumberInputVisibility() != View.VISIBLE) {
                    channelNumberView.setVisibility(View.VISIBLE);
                }
                TextView textview = channelNumberView;
                // Pads to three digits, so 12 displays as 012.
                String s = "%03d";
                Object aobj[] = new Object[1];
                aobj[0] = pendingChannelNumber;
                textview.setText(String.format(s, aobj));
            } else {
                handled = super.dispatchKeyEvent(event);
            }
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    protected int getNumberInputVisibility() {
        return channelNumberView.getVisibility();
    }

    /**
     * Drops any partly typed number and hides its display; it does nothing when the display is not
     * showing.
     */
    protected void hideNumberInput() {
        if (getNumberInputVisibility() == View.VISIBLE) {
            pendingChannelNumber = -1;
            channelNumberView.setText("");
            channelNumberView.setVisibility(View.GONE);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1234 is the speech recognition started in onKeyDown; only the first
        // recognition result is used, and it is matched by channel name.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            VodDetail playing = channelSearcher.findByName(intent.getStringArrayListExtra("android.speech.extra.RESULTS").get(0).toString());
            if (playing != null) {
                playChannel(playing, false);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    protected void onCreate(Bundle savedinstancestate) {
        super.onCreate(savedinstancestate);
        context = this;
        this.intentFilter = new IntentFilter();
        this.intentFilter.addAction("com.android.action.ycxy.torridor");
        // Paired with unregisterReceiver in onDestroy.
        context.registerReceiver(receiver, intentFilter);

        // The layout must be set before any findViewById call below.
        setContentView(R.id.second_dot);
        MyApplication.instance.vodState.favorites = MyApplication.instance.storageManager.getFavorites();
        // Exposes uiHandler through the base class field.
        handler = uiHandler;
        fullAdView = (ImageView) findViewById(cn.hellovpn.tvbox.shell.R.dimen.design_bottom_sheet_elevation);
        smallAdView = (ImageView) findViewById(cn.hellovpn.tvbox.shell.R.dimen.design_bottom_sheet_modal_elevation);
        uiHandler.sendEmptyMessage(1);
        MyApplication.sourceType = 1;
        // The Ijk native libraries are loaded before the video view is used.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        videoView = (IjkVideoView) findViewById(cn.hellovpn.tvbox.shell.R.dimen.mtrl_alert_dialog_background_inset_start);
        videoView.setRenderMode(3);
        //流量计
        trafficCounter = (TrafficCounter) findViewById(org.xwalk.core.R.dimen.keyboard_accessory_half_padding);
        //电视频道列表
        channelList = (LiveListView) findViewById(cn.hellovpn.tvbox.shell.R.dimen.design_bottom_navigation_text_size);
        channelList.setListener(new LiveSelectListener(this));

        switchPanel = (SwitchChannelPanel) findViewById(cn.hellovpn.tvbox.shell.R.dimen.abc_edit_text_inset_horizontal_material);
        // The switch panel is given the traffic counter found just above.
        switchPanel.attachCounter(trafficCounter);
        epgPanel = (EPGPanel) findViewById(cn.hellovpn.tvbox.shell.R.dimen.abc_edit_text_inset_top_material);
        channelNumberView = (TextView) findViewById(cn.hellovpn.tvbox.shell.R.dimen.compat_control_corner_material);
        ImageView prevButton = (ImageView) findViewById(cn.hellovpn.tvbox.shell.R.dimen.abc_dialog_padding_top_material);
        ImageView nextButton = (ImageView) findViewById(cn.hellovpn.tvbox.shell.R.dimen.abc_dialog_min_width_minor);
        prevButton.setOnClickListener(new LiveChannelPrevClickListener(this));
        nextButton.setOnClickListener(new LiveChannelNextClickListener(this));
        gestureDetector = new GestureDetector(this, new LiveGestureListener(this));

        // The switch panel is shown with its upload text set before the channel list is requested.
        switchPanel.uploadText.setText(cn.hellovpn.tvbox.shell.R.id.accessibility_custom_action_5);
        switchPanel.show();
        ApiClient.tvList(this, new LiveChannelLoadCallback(this));
        // Playback errors and readiness are reported to LiveErrorListener and
        // LivePreparedListener.
        videoView.setOnErrorListener(new LiveErrorListener(this));
        videoView.setOnPreparedListener(new LivePreparedListener(this));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // KEYCODE_F2 starts speech recognition. Its result arrives in onActivityResult under
        // request code 1234.
        if (keyCode == KeyEvent.KEYCODE_F2) {
            Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            intent.putExtra("android.speech.extra.PROMPT", "");
            startActivityForResult(intent, 1234);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            handled = super.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, event);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            handled = super.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, event);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            handled = super.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, event);
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            handled = super.onKeyDown(KeyEvent.KEYCODE_ENTER, event);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public boolean onTouchEvent(MotionEvent motionevent) {
        // Touches go to the gesture detector first and reach the default handler only when the
        // detector does not consume them.
        return gestureDetector.onTouchEvent(motionevent) ? true : super.onTouchEvent(motionevent);
    }

    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}

/*
 * Player screen for one VOD title, opened with a vodId extra and taking the title itself from
 * VodListActivity.lastVod. onCreate binds the views and builds language and genre name maps; each
 * onResume requests the title's detail through VodLoadCallback and adds recommendations.
 * loadEpisode asks the API for the chosen episode's stream, and startPlayback plays playUrl and
 * applies a pending seek position. Two handlers share the timing: uiHandler (PlayerHandler) shows
 * and hides the full and small ad images, and controlHandler receives menu-hide and up/down
 * messages. Back saves the position, releases the player, cancels the ad timers and stops the
 * channel.
 */
package com.torridor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import cn.hellovpn.playground.yytv.ViewRecommend;
import cn.hellovpn.tvbox.shell.R;

import com.torridor.api.ApiClient;
import com.torridor.model2.AdEntry;
import com.torridor.model2.CodeName;
import com.torridor.model2.IdName;
import com.torridor.model2.ReplyInfo;
import com.torridor.model2.StreamConfig;
import com.torridor.services.MediaPlayerService;
import com.torridor.widget.LoadingDialog;
import com.torridor.widget.MYXMediaController;
import com.torridor.widget.SwitchChannelPanel;
import com.torridor.widget.TrafficCounter;
import com.torridor.widget.media.IjkVideoView;
import com.torridor.widget.media.MediaControl;

import java.util.ArrayList;
import java.util.HashMap;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Fields without private are package-visible so the listener and handler classes in this package
 * can read and set them.
 */
public class VodPlayerActivity extends Activity {
    Window window;
    IjkVideoView videoView;
    GridView episodeGrid;
    LinearLayout menuLayout;
    ImageView loadingView;
    ImageView bufferView;
    VodPlayerEpisodeAdapter episodeAdapter;

    private TextView titleText;
    private TextView descriptionText;
    private ImageView coverImage;
    private TextView directorText;
    private TextView writerText;
    private TextView actsText;
    private TextView genreText;
    private TextView languageText;
    private TextView ratingText;
    private TextView dateText;
    private TextView episodesText;
    private TextView durationText;

    private DisplayImageOptions imageOptions;
    private GestureDetector gestureDetector;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    ViewRecommend view;

    /**
     * vodId comes from the intent's vodId extra and is 0 when the extra is absent.
     */
    int vodId = 0;
    /**
     * episodes holds ReplyInfo entries: message is the panel text, detail the channel id to play
     * and code the key under which positions are saved.
     */
    ArrayList episodes = new ArrayList();
    /**
     * episodeIndex is the position in episodes being played; nextEpisode and previousEpisode keep
     * it within 0 to size - 1.
     */
    int episodeIndex = 0;
    /**
     * A non-zero seekPosition is applied once by startPlayback and then reset to 0.
     */
    int seekPosition = 0;
    /**
     * onBackPressed closes an open menu only when hasMenu is true.
     */
    boolean hasMenu = false;
    /**
     * playing gates showing the controller, saving the position and releasing the player;
     * loadEpisode and onNewIntent clear it.
     */
    boolean playing = false;

    private StreamConfig currentVod;
    String playUrl = "";

    /**
     * languageNames and genreNames map ids to names for bindDetail, built in onCreate from the
     * list screen's static lists.
     */
    private HashMap languageNames = new HashMap();
    private HashMap genreNames = new HashMap();

    /**
     * controlHandler receives 99 to hide the menu and -1 or 1 for up and down keys; its messages 0
     * and 100 are cancelled whenever an episode loads or the title changes.
     */
    Handler controlHandler = new PlayerControlHandler(this);

    /**
     * uiHandler runs the ad timers: message 1 shows the full ad, 2 restarts the small ads, 20
     * shows a small ad and 0 and 10 hide the images.
     */
    private Handler uiHandler = new PlayerHandler(this);

    private TrafficCounter trafficCounter;
    SwitchChannelPanel channelPanel;
    private MediaControl mediaController;

    /**
     * Gives PlayerHandler and the other helpers access to the private uiHandler.
     */
    static Handler getUiHandler(VodPlayerActivity vodPlayerActivity) {
        return vodPlayerActivity.uiHandler;
    }

    /**
     * Loads episodes[episodeIndex], which must be a valid index: restarts the small-ad timer,
     * stops any playback, hides the menu, shows the episode's message in the channel panel and
     * clears pending control messages before requesting a play URL at vodState.rate.
     * PlayUrlCallback receives the reply along with the channel id.
     */
    final void loadEpisode() {
        uiHandler.sendEmptyMessage(2);

        if (playing) {
            videoView.stopPlayback();
        }

        menuLayout.setVisibility(View.GONE);

        SwitchChannelPanel panel = this.channelPanel;
        String element = ((ReplyInfo) this.episodes.get(this.episodeIndex)).message;
        panel.uploadText.setText(element);

        this.channelPanel.show();

        // playing stays false until the new stream is ready, so keys and back do not act on the
        // stopped video.
        playing = false;

        controlHandler.removeMessages(0);
        controlHandler.removeMessages(100);

        String channelId = ((ReplyInfo) episodes.get(episodeIndex)).detail;
        ApiClient.playChannel(this, channelId, MyApplication.instance.vodState.rate, new PlayUrlCallback(this, channelId));
    }

    /**
     * Moves to the following episode from its start, and does nothing at the last one. Example:
     * with 3 episodes and index 2, 2 < 2 fails and nothing happens.
     */
    static void nextEpisode(VodPlayerActivity vodPlayerActivity) {
        if (vodPlayerActivity.episodeIndex < vodPlayerActivity.episodes.size() - 1) {
            // seekPosition is cleared so startPlayback does not seek the new episode to an old
            // offset.
            vodPlayerActivity.seekPosition = 0;

            vodPlayerActivity.videoView.stopPlayback();

            vodPlayerActivity.episodeIndex = vodPlayerActivity.episodeIndex + 1;
            vodPlayerActivity.loadEpisode();
        }
    }

    /**
     * Mirror of nextEpisode: at index 0 nothing happens.
     */
    static void previousEpisode(VodPlayerActivity vodPlayerActivity) {
        if (vodPlayerActivity.episodeIndex > 0) {
            vodPlayerActivity.seekPosition = 0;

            vodPlayerActivity.videoView.stopPlayback();

            vodPlayerActivity.episodeIndex = vodPlayerActivity.episodeIndex - 1;
            vodPlayerActivity.loadEpisode();
        }
    }

    /**
     * Lets PlayerHandler read the private currentVod for its ad reports.
     */
    static StreamConfig getCurrentVod(VodPlayerActivity vodPlayerActivity) {
        return vodPlayerActivity.currentVod;
    }

    /**
     * Fills the detail text views from a detail JSON object. Language and Genre entries become
     * space-separated names through languageNames and genreNames, so every id must be in those
     * maps or toString throws. Example: ids 1 and 3 naming "A" and "B" give "A B " with a trailing
     * space.
     */
    static void bindDetail(VodPlayerActivity vodPlayerActivity, JsonObject obj) {
        String des = obj.get("Description").getAsString();
        if (des.length() == 0)
            vodPlayerActivity.descriptionText.setText(R.id.autoComplete);
        else
            vodPlayerActivity.descriptionText.setText(des);
        vodPlayerActivity.directorText.setText(obj.get("Director").getAsString());
        vodPlayerActivity.writerText.setText(obj.get("ScriptWriter").getAsString());
        vodPlayerActivity.actsText.setText(obj.get("Acts").getAsString());
        vodPlayerActivity.dateText.setText(obj.get("OnTheDate").getAsString());
        vodPlayerActivity.episodesText.setText(obj.get("Episodes").getAsString());
        vodPlayerActivity.durationText.setText(obj.get("Duration").getAsString());
        vodPlayerActivity.ratingText.setText(obj.get("Rating").getAsString());

        JsonArray langList = obj.getAsJsonArray("Language");
        String langStr = "";
        for (int i = 0; i < langList.size(); i++) {
            int lid = langList.get(i).getAsJsonObject().get("Id").getAsInt();
            langStr = langStr + vodPlayerActivity.languageNames.get(lid).toString() + " ";
        }
        vodPlayerActivity.languageText.setText(langStr);

        JsonArray greList = obj.getAsJsonArray("Genre");
        String greStr = "";
        for (int i = 0; i < greList.size(); i++) {
            int gid = greList.get(i).getAsJsonObject().get("Id").getAsInt();
            greStr = greStr + vodPlayerActivity.genreNames.get(gid).toString() + " ";
        }
        vodPlayerActivity.genreText.setText(greStr);
    }

    /**
     * Plays playUrl, which must be set first, with a fresh controller each time, then seeks to any
     * pending seekPosition and clears it.
     */
    static void startPlayback(VodPlayerActivity vodPlayerActivity) {
        vodPlayerActivity.videoView.setVideoURI(Uri.parse(vodPlayerActivity.playUrl));
        MYXMediaController controller = new MYXMediaController(vodPlayerActivity, false);
        vodPlayerActivity.mediaController = controller;
        vodPlayerActivity.videoView.setMediaController(controller);
        vodPlayerActivity.videoView.start();
        int position = vodPlayerActivity.seekPosition;
        // A zero position means start from the beginning, so no seek is made.
        if (position != 0) {
            vodPlayerActivity.videoView.seekTo(position);
            vodPlayerActivity.seekPosition = 0;
        }
    }

    /**
     * Clears episodes and requests the detail of vodId; VodLoadCallback receives the reply and the
     * dialog, which is shown after the request is sent and can be cancelled.
     */
    public void getDetail() {
        try {
            this.episodes.clear();

            int id = this.vodId;
            LoadingDialog dialog = new LoadingDialog(this, 2131427492);
            dialog.setMessage(R.id.action_image);
            dialog.setCancelable(true);
            VodLoadCallback callback = new VodLoadCallback(this, dialog);
            ApiClient.vodDetail(this, String.valueOf(id), callback);
            dialog.show();
        } catch (Exception exception) {
            // If building or sending the request throws, the activity finishes and the whole
            // process is killed.
            exception.printStackTrace();

            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * With the menu open, each key event restarts the 10-second hide timer (message 99) and is
     * dispatched normally. Otherwise, while the loading image is not visible, key presses are
     * consumed: left, right and center or enter call the controller's show(3000) only while
     * playing, up and down send -1 and 1 to controlHandler, and menu opens the episode grid.
     * Key-up events and other keys fall through to default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (this.menuLayout.getVisibility() == View.VISIBLE) {
            this.controlHandler.removeMessages(99);
            this.controlHandler.sendEmptyMessageDelayed(99, 10000L);
        } else {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && this.loadingView.getVisibility() != View.VISIBLE) {
                int keyCode = keyEvent.getKeyCode();
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (this.mediaController != null && playing) {
                        ((MYXMediaController) this.mediaController).show(3000);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (this.mediaController != null && playing) {
                        ((MYXMediaController) this.mediaController).show(3000);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (this.mediaController != null && playing) {
                        ((MYXMediaController) this.mediaController).show(3000);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    this.controlHandler.sendEmptyMessage(-1);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    this.controlHandler.sendEmptyMessage(1);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    this.menuLayout.setVisibility(View.VISIBLE);
                    this.episodeGrid.requestFocus();
                    return true;
                }
            }
        }

        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onBackPressed() {
        // With the menu open, back only closes it and returns focus to the video.
        if (this.hasMenu && this.menuLayout.getVisibility() == View.VISIBLE) {
            this.menuLayout.setVisibility(View.GONE);
            this.videoView.requestFocus();
        } else {
            // While playing, the position is saved under vodId and the episode's code before the
            // player is stopped and released.
            if (this.playing) {
                MyApplication.instance.storageManager.savePosition(this.vodId, ((ReplyInfo) this.episodes.get(this.episodeIndex)).code, this.videoView.getCurrentPosition());

                this.videoView.stopPlayback();

                MediaPlayerService.releasePlayer(null);

                this.videoView.release(true);
            }

            // Ad messages are cancelled so no ad timer fires after leaving the screen.
            this.uiHandler.removeMessages(0);
            this.uiHandler.removeMessages(1);
            this.uiHandler.removeMessages(2);
            this.uiHandler.removeMessages(10);
            this.uiHandler.removeMessages(20);

            // Stopping the channel is asynchronous; its reply goes to FinishOnErrorCallback.
            ApiClient.stopChannel(this, new FinishOnErrorCallback(this));
        }
    }

    /**
     * Restarts the same 10-second menu-hide countdown that dispatchKeyEvent uses.
     */
    static void resetHideTimer(VodPlayerActivity vodPlayerActivity) {
        vodPlayerActivity.controlHandler.removeMessages(99);
        vodPlayerActivity.controlHandler.sendEmptyMessageDelayed(99, 10000L);
    }

    /**
     * Binds the screen to VodListActivity.lastVod, which must already be set, because its name and
     * posterUrl are read here without a null check.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.currentVod = VodListActivity.lastVod;

        this.window = this.getWindow();

        this.window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(org.chromium.content.R.id.position_in_year);

        this.loadingView = (ImageView) this.findViewById(R.dimen.material_filled_edittext_font_2_0_padding_top);
        // With no full ads queued the loading image is hidden at once, which also lets
        // dispatchKeyEvent handle keys straight away.
        if (AdEntry.fullAds.size() == 0)
            this.loadingView.setVisibility(View.GONE);

        this.bufferView = (ImageView) this.findViewById(R.dimen.material_font_1_3_box_collapsed_padding_top);

        // Message 1 makes PlayerHandler show a full ad if nextFullAd returns one, then hide it
        // after connectTimeout seconds via message 0.
        this.uiHandler.sendEmptyMessage(1);

        // Poster options: one placeholder for loading, empty and failed URLs, memory and disk
        // caching, and RGB_565 bitmaps, which use 2 bytes per pixel against 4 for ARGB_8888.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.color.common_google_signin_btn_text_light_focused);
        builder.showImageForEmptyUri(R.color.common_google_signin_btn_text_light_focused);
        builder.showImageOnFail(R.color.common_google_signin_btn_text_light_focused);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        this.imageOptions = builder.build();

        this.gestureDetector = new GestureDetector(this, new VodPlayerGestureListener(this));
        // The native player libraries are loaded before the video view is looked up and used.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        this.videoView = (IjkVideoView) this.findViewById(R.dimen.mtrl_alert_dialog_background_inset_end);
        this.videoView.setRender(0);

        this.titleText = (TextView) this.findViewById(R.dimen.material_emphasis_disabled);
        this.titleText.setText(currentVod.name);

        this.coverImage = (ImageView) this.findViewById(R.dimen.browser_actions_context_menu_min_padding);
        // An empty posterUrl shows the placeholder directly instead of starting a load.
        if (this.currentVod.posterUrl.length() > 0) {
            try {
                imageLoader.displayImage(this.currentVod.posterUrl, this.coverImage, this.imageOptions, new SimpleImageLoadingListener(), new BlankImageLoadListener(this));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            this.coverImage.setImageResource(R.color.common_google_signin_btn_text_light_focused);
        }

        this.descriptionText = (TextView) this.findViewById(R.dimen.material_clock_period_toggle_margin_left);
        this.directorText = (TextView) this.findViewById(R.dimen.material_clock_period_toggle_width);
        this.writerText = (TextView) this.findViewById(R.dimen.material_emphasis_medium);
        this.actsText = (TextView) this.findViewById(org.xwalk.core.R.dimen.link_preview_overlay_radius);
        this.dateText = (TextView) this.findViewById(R.dimen.material_clock_period_toggle_height);
        this.episodesText = (TextView) this.findViewById(R.dimen.material_cursor_inset_bottom);
        this.durationText = (TextView) this.findViewById(R.dimen.material_clock_size);
        this.ratingText = (TextView) this.findViewById(R.dimen.material_emphasis_high_type);
        this.genreText = (TextView) this.findViewById(R.dimen.material_cursor_inset_top);
        this.languageText = (TextView) this.findViewById(R.dimen.material_cursor_width);

        this.menuLayout = (LinearLayout) this.findViewById(R.dimen.material_time_picker_minimum_screen_width);
        this.episodeGrid = (GridView) this.findViewById(R.dimen.material_time_picker_minimum_screen_height);
        // Picking an episode in the grid is handled by VodEpisodeClickListener.
        this.episodeGrid.setOnItemClickListener(new VodEpisodeClickListener(this));
        this.episodeAdapter = new VodPlayerEpisodeAdapter(this, this);
        this.episodeGrid.setAdapter(this.episodeAdapter);

        this.trafficCounter = (TrafficCounter) this.findViewById(R.dimen.mtrl_alert_dialog_background_inset_bottom);
        this.channelPanel = (SwitchChannelPanel) this.findViewById(R.dimen.material_timepicker_dialog_buttons_margin_top);

        this.channelPanel.attachCounter(trafficCounter);

        // The prepared and completion listeners continue playback after a stream opens and when it
        // ends.
        this.videoView.setOnPreparedListener(new PlayerPreparedListener(this));
        this.videoView.setOnCompletionListener(new PlaybackCompletionListener(this));

        this.gestureDetector = new GestureDetector(this, new VodPlayerGestureListener(this));
        // vodId defaults to 0 when the intent lacks the extra.
        this.vodId = this.getIntent().getIntExtra("vodId", 0);
        // Builds the id-to-name maps used by bindDetail; if the static lists repeat an id, the
        // later name wins.
        for (int i = 0; i < VodListActivity.languageList.size(); i++)
            this.languageNames.put(((CodeName) VodListActivity.languageList.get(i)).code, ((CodeName) VodListActivity.languageList.get(i)).name);

        for (int i = 0; i < VodListActivity.filterList.size(); i++)
            this.genreNames.put(((IdName) VodListActivity.filterList.get(i)).id, ((IdName) VodListActivity.filterList.get(i)).name);
    }

    /**
     * Reuses this screen for another title: playback state and header are reset and the new vodId
     * taken, and the onResume that follows loads its detail.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The old title's playback ends as on back, so onResume starts the new one fresh.
        if (this.playing) {
            MyApplication.instance.storageManager.savePosition(this.vodId, ((ReplyInfo) this.episodes.get(this.episodeIndex)).code, this.videoView.getCurrentPosition());
            this.videoView.stopPlayback();
        }
        // Index, seek offset and playing are reset so the new title starts at its first episode
        // from the beginning.
        this.episodeIndex = 0;
        this.seekPosition = 0;
        this.playing = false;
        this.controlHandler.removeMessages(0);
        this.controlHandler.removeMessages(100);

        // lastVod must already point at the new title, since its name and poster are read here.
        this.currentVod = VodListActivity.lastVod;
        this.titleText.setText(this.currentVod.name);
        if (this.currentVod.posterUrl.length() > 0) {
            try {
                imageLoader.displayImage(this.currentVod.posterUrl, this.coverImage, this.imageOptions, new SimpleImageLoadingListener(), new BlankImageLoadListener(this));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            this.coverImage.setImageResource(R.dimen.design_textinput_caption_translate_y);
        }

        // Like onCreate, vodId falls back to 0 without the extra.
        this.vodId = intent.getIntExtra("vodId", 0);
    }

    /**
     * Touches go to the gesture detector first; only unhandled ones reach the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent) ? true : super.onTouchEvent(motionEvent);
    }

    /**
     * Each resume reloads the detail, so returning to the screen clears and refetches the episode
     * list, and a new recommendation view is built for vodId.
     */
    @Override
    protected void onResume() {
        super.onResume();

        this.getDetail();
        this.view = new ViewRecommend(this);
        this.view.addRecommend(this.vodId);
    }
}

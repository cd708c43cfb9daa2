/*
 * Shows a playback controller for an IjkVideoView in its own panel window, placed against an
 * anchor view. setAnchorView inflates and binds the controls, setPlayer attaches the player, show
 * adds the window and schedules handler messages, and hide removes the window. Keys, touches and
 * the seek bar all lead back to show, which restarts the timeout. Left and right keys build up a
 * pending seek position that handler message 3 picks up a second after the last press. The player
 * must be an IjkVideoView, since every call casts to it.
 */
package com.torridor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.model.ValueHolder;
import com.torridor.widget.media.IjkVideoView;
import com.torridor.widget.media.MediaControl;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class MYXMediaController extends FrameLayout implements MediaControl
{
    /**
     * A Dialog is created only to borrow its Window; show and hide add and remove that window's
     * decor view on the window manager directly, with this view as its content.
     */
    public MYXMediaController(Context context, boolean useFastForward)
    {
        super(context);
        this.context = context;
        this.windowManager = (WindowManager) this.context.getSystemService("window");
        this.window = (new Dialog(this.context)).getWindow();
        this.window.setWindowManager(this.windowManager, null, null);
        // Window features must be requested before setContentView, so this order is required.
        this.window.requestFeature(Window.FEATURE_NO_TITLE);
        this.decorView = this.window.getDecorView();
        this.decorView.setOnTouchListener(this.touchListener);
        this.window.setContentView(this);
        this.window.setBackgroundDrawableResource(android.R.color.transparent);
        this.window.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }

    /**
     * Refreshes the seek bar and time labels and returns the position shown, preferring a pending
     * seek over the player's own position. It returns 0 without touching anything when there is no
     * player or the user is dragging.
     */
    final int updateProgress()
    {
        if (this.player == null || this.dragging) {
            return 0;
        }
        int position = this.seekPosition;
        if (position == -1) {
            position = ((IjkVideoView) this.player).getCurrentPosition();
        }
        int duration = ((IjkVideoView) this.player).getDuration();
        if (this.seekBar != null) {
            if (duration > 0) {
                // The bar's max is 1000, and the long arithmetic keeps 1000 × position from
                // overflowing int on long streams; e.g. 90,000 ms of 3,600,000 ms gives 25.
                this.seekBar.setProgress((int) (1000L * position / duration));
            }
            int percent = ((IjkVideoView) this.player).getBufferPercentage();
            // Buffer percent is scaled to the same 0–1000 range, so 40% becomes 400.
            this.seekBar.setSecondaryProgress(10 * percent);
        }
        if (this.totalTimeView != null) {
            this.totalTimeView.setText(formatTime(duration));
        }
        if (this.currentTimeView != null) {
            this.currentTimeView.setText(formatTime(position));
        }
        return position;
    }

    /**
     * Splits milliseconds into h:mm:ss and drops the hour field when it is zero: 3,725,000 ms
     * gives "1:02:05" and 125,000 ms gives "02:05". It needs bindViews to have created the
     * formatter.
     */
    final String formatTime(int ms)
    {
        int seconds = ms / 1000;
        int totalSeconds = seconds % 60;
        int minutes = seconds / 60 % 60;
        int hours = seconds / 3600;
        // The Formatter appends to formatBuilder, so the builder is emptied first or earlier text
        // would stay in front of the new result.
        this.formatBuilder.setLength(0);
        String timeStr;
        if (hours > 0) {
            timeStr = this.formatter.format("%d:%02d:%02d",
                new Object[] {
                Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(totalSeconds)
            }).toString();
        } else {
            timeStr = this.formatter.format("%02d:%02d", new Object[] {
                Integer.valueOf(minutes), Integer.valueOf(totalSeconds)
            }).toString();
        }
        return timeStr;
    }

    final void togglePlayPause()
    {
        if (((IjkVideoView) this.player).isPlaying()) {
            ((IjkVideoView) this.player).pause();
        } else {
            ((IjkVideoView) this.player).start();
        }

        updatePlayButton();
    }

    /**
     * Swaps the play/pause image between two colour resources by play state; it does nothing until
     * bindViews has found both views.
     */
    final void updatePlayButton()
    {
        if (this.controllerView == null || this.playPauseButton == null) {
            Log.i("123", "null?");
            return;
        }

        if (((IjkVideoView) this.player).isPlaying()) {
            playPauseButton.setImageResource(R.color.color_FFFFFF_70);
        } else {
            playPauseButton.setImageResource(R.color.color_FFFFFF_80);
        }
    }

    /**
     * Consumes media keys, Back and Menu, and D-pad left, right or centre on the focused seek bar.
     * Volume keys pass straight through without showing the controls. Any other key re-shows the
     * controls for three seconds before normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();

        // Only the first down event toggles, so a held key or its up event does not flip playback
        // back.
        if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
            togglePlayPause();
            show(3000);

            if (this.seekBar != null) {
                this.seekBar.requestFocus();
            }

            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN && this.seekBar
                .isFocused()) {
            togglePlayPause();
            return true;
        }

        // Stop only pauses, and it is consumed on both down and up, even when nothing is playing.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (((IjkVideoView) this.player).isPlaying()) {
                ((IjkVideoView) this.player).pause();
                updatePlayButton();
            }

            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.dispatchKeyEvent(event);
        }

        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            hide();
            return true;
        }

        // Left and right on the focused seek bar move the pending seek from the current position
        // by seekStepMs per press; e.g. from 60,000 ms with the default step, two right presses
        // give 120,000. Their up events, like all other keys, take the branch that shows the
        // controls and dispatches normally.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && this.seekBar
                .isFocused()) {
            if (this.seekPosition < 0) {
                this.seekPosition = ((IjkVideoView) this.player).getCurrentPosition();
            }

            this.seekPosition += this.seekStepMs;
        } else if (!(keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN && this.seekBar
                .isFocused())) {
            show(3000);
            return super.dispatchKeyEvent(event);
        } else {
            if (this.seekPosition < 0) {
                this.seekPosition = ((IjkVideoView) this.player).getCurrentPosition();
            }

            this.seekPosition -= this.seekStepMs;
        }

        // Apply the accumulated seek after a short pause in key presses
        this.handler.removeMessages(3);
        // Every press cancels the previous message 3, so a run of presses less than a second apart
        // schedules it only once, after the last press.
        this.handler.sendEmptyMessageDelayed(3, 1000L);
        show(3000);
        return true;
    }

    /**
     * Removes the window and any pending message 2; the caught exception covers a decor view the
     * window manager no longer holds. Nothing happens before an anchor is set.
     */
    public void hide()
    {
        if (this.anchorView == null) {
            return;
        }

        if (this.showing) {
            try {
                this.handler.removeMessages(2);
                this.windowManager.removeView(this.decorView);
            } catch (IllegalArgumentException localIllegalArgumentException) {
                Log.w("MediaController", "already removed");
            }

            this.showing = false;
        }
    }

    @Override
    public void onFinishInflate()
    {
        if (this.controllerView != null) {
            bindViews(this.controllerView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        this.show(3000);
        return true;
    }

    /**
     * Shows the controls but returns false, so the trackball event still counts as unhandled.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev)
    {
        this.show(3000);
        return false;
    }

    public boolean isShowing()
    {
        return this.showing;
    }

    /**
     * Replaces any earlier controls with a freshly inflated layout that fills this view, and binds
     * its children. show needs this first, since it does nothing to the window without an anchor.
     */
    public void setAnchorView(View view)
    {
        this.anchorView = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        removeAllViews();
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        this.controllerView = inflater.inflate(org.chromium.components.web_contents_delegate_android.R.id.top_view, null);
        this.bindViews(this.controllerView);
        this.addView(this.controllerView, frameParams);
    }

    public void setPlayer(VideoPlayer player)
    {
        this.player = player;
        this.updatePlayButton();
    }

    /**
     * Takes seconds and stores milliseconds, e.g. 10 becomes 10,000.
     */
    public void setSeekStep(int step)
    {
        this.seekStepMs = step * 1000;
    }

    /**
     * Adds the window only on the first call while hidden. Every call refreshes the play button
     * and sends message 2. For a non-zero timeout, it replaces any pending message 1 with one due
     * after timeout ms; a timeout of 0 leaves a pending message 1 untouched.
     */
    public void show(int timeout)
    {
        if (!this.showing && this.anchorView != null) {
            this.updateProgress();

            if (this.seekBar != null) {
                this.seekBar.requestFocus();
            }

            int[] position = new int[2];
            this.anchorView.getLocationOnScreen(position);
            WindowManager.LayoutParams p = new WindowManager.LayoutParams();
            p.gravity = Gravity.TOP;
            p.width = this.anchorView.getWidth();
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            p.x = 0;
            p.y = position[1] + this.anchorView.getHeight() - p.height;
            p.format = PixelFormat.TRANSLUCENT;
            p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            p.token = null;
            p.windowAnimations = 0;
            // showing is set only after addView returns, so hide only removes a view that was
            // added.
            this.windowManager.addView(this.decorView, p);
            this.showing = true;
        }

        this.updatePlayButton();
        this.handler.sendEmptyMessage(2);
        Message msg = this.handler.obtainMessage(1);

        if (timeout != 0) {
            this.handler.removeMessages(1);
            this.handler.sendMessageDelayed(msg, timeout);
        }

        // Collect the audio tracks once and offer a chooser when there is more than one
        if (this.tracks.size() == 0) {
            ITrackInfo[] trackInfos = ((IjkVideoView) this.player).getTrackInfo();
            // A null track list returns early, after the window and messages are already handled;
            // tracks stays empty, so the next show tries again.
            if (trackInfos == null) return;

            int index = 0;
            for (ITrackInfo track : trackInfos) {
                if (track.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    ValueHolder holder = new ValueHolder();
                    // The value is the index in the full track array, not among audio tracks: for
                    // video, audio, audio the values are 1 and 2.
                    holder.value = index;

                    holder.text = context.getResources().getString(
                                      R.id.accessibility_custom_action_27)
                                  + ": " + index;
                    tracks.add(holder);
                }

                index++;
            }

            // The chooser appears only with at least two audio tracks, and the filled list is
            // kept, so it is built once per controller.
            if (this.tracks.size() > 1) {
                this.trackGrid.setVisibility(View.VISIBLE);
                ChannelAdapter adapter = new ChannelAdapter(this);
                this.trackGrid.setAdapter(adapter);
            }
        }
    }

    /**
     * Looks up the controls inside the inflated layout and wires their listeners. The seek bar
     * field is a ProgressBar, so the seek listener is attached only when it is actually a SeekBar.
     */
    private void bindViews(View view)
    {
        this.trackGrid = (GridView) view.findViewById(
                             R.dimen.design_navigation_padding_bottom);
        this.trackGrid.setOnItemClickListener(new ControllerItemClickListener(this));
        this.playPauseButton = (ImageView) view.findViewById(
                                   R.dimen.dkplayer_controller_seekbar_max_size);
        this.playPauseButton.setOnClickListener(new ControllerClickListener(this));
        this.seekBar = (SeekBar) view.findViewById(
                           R.dimen.design_snackbar_action_inline_max_width);

        if (this.seekBar != null) {
            if (this.seekBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) this.seekBar;
                seeker.setOnSeekBarChangeListener(this.seekListener);
            }

            // A max of 1000 matches the per-mille scaling in updateProgress.
            this.seekBar.setMax(1000);
        }

        this.totalTimeView = (TextView) view.findViewById(
                                 R.dimen.item_touch_helper_max_drag_scroll_per_frame);
        this.currentTimeView = (TextView) view.findViewById(
                                   R.dimen.item_touch_helper_swipe_escape_max_velocity);
        this.formatBuilder = new StringBuilder();
        this.formatter = new Formatter(this.formatBuilder, Locale.getDefault());
    }

    private GridView trackGrid;
    Context context;
    private View controllerView;
    private ProgressBar seekBar;
    private ImageView playPauseButton;
    VideoPlayer player;
    Handler handler = new ControllerHandler(this);
    private Window window;
    private View decorView;
    private View anchorView;
    private WindowManager windowManager;
    boolean showing;
    boolean dragging;
    StringBuilder formatBuilder;
    Formatter formatter;
    /**
     * -1 means no pending seek; updateProgress then shows the player's own position.
     */
    int seekPosition = -1;
    /**
     * Step per left or right press in milliseconds, 30 seconds unless setSeekStep changes it.
     */
    private int seekStepMs = 30000;
    private TextView totalTimeView;
    TextView currentTimeView;
    ArrayList tracks = new ArrayList();
    private View.OnTouchListener touchListener = new ControllerTouchListener(this);
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);
}

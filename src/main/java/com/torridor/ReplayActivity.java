/*
 * Runs a catch-up browser made of three lists, groups, dates and programmes, plus an embedded
 * player. onCreate wires each list to an adapter and a click listener that receive this activity,
 * then starts the playBack request with a callback that gets the loading dialog. updateTitle shows
 * replayInfo and title, and playChannel starts a programme. The prepared and completion listeners
 * and onBackPressed switch between lists and video by toggling the visibility of videoView and
 * controlsLayout. controllerShown tells Back whether the channel panel still needs hiding.
 */
package com.torridor;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.api.ApiClient;
import com.torridor.model2.Catalog;
import com.torridor.model2.Endpoint;
import com.torridor.services.MediaPlayerService;
import com.torridor.widget.LoadingDialog;
import com.torridor.widget.SwitchChannelPanel;
import com.torridor.widget.TrafficCounter;
import com.torridor.widget.media.IjkVideoView;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Catch-up TV: the PlayBack groups, the dates of the selected group and the programmes of the
 * selected date. Playing a programme hides the controls until it completes or Back is pressed.
 */
public class ReplayActivity extends BaseActivity {
    ArrayList<Catalog> items = new ArrayList<>();
    // the selected group and the selected date in it
    Catalog replayInfo;
    /**
     * Shown after the group name in the header; null shows the name alone.
     */
    String title;
    ReplayGroupAdapter channelAdapter;
    ReplayDateAdapter groupAdapter;
    ReplayEpisodeAdapter itemAdapter;
    View controlsLayout;
    IjkVideoView videoView;
    SwitchChannelPanel channelPanel;
    // true once the programme is prepared, until Back stops it
    boolean controllerShown;
    private TextView titleView;
    private GridView episodeGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.replay);
        // The native ijk libraries must load before any IjkVideoView creates its player.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        videoView = (IjkVideoView) findViewById(R.dimen.replay_video);
        videoView.setOnPreparedListener(new ReplayPreparedListener(this));
        videoView.setOnCompletionListener(new ReplayCompletionListener(this));
        channelPanel = (SwitchChannelPanel) findViewById(R.dimen.replay_panel);
        // The traffic counter is attached to the panel that stays up while a programme loads.
        channelPanel.attachCounter((TrafficCounter) findViewById(R.dimen.replay_traffic));
        controlsLayout = findViewById(R.dimen.replay_controls);
        titleView = (TextView) findViewById(R.dimen.replay_title);

        ListView groupList = (ListView) findViewById(R.dimen.replay_groups);
        channelAdapter = new ReplayGroupAdapter(this, this);
        groupList.setAdapter(channelAdapter);
        groupList.setOnItemClickListener(new ReplayGroupClickListener(this));
        ListView dateList = (ListView) findViewById(R.dimen.replay_dates);
        groupAdapter = new ReplayDateAdapter(this, this);
        dateList.setAdapter(groupAdapter);
        dateList.setOnItemClickListener(new ReplayDateClickListener(this));
        episodeGrid = (GridView) findViewById(R.dimen.replay_episodes);
        itemAdapter = new ReplayEpisodeAdapter(this, this);
        episodeGrid.setAdapter(itemAdapter);
        episodeGrid.setOnItemClickListener(new ReplayEpisodeClickListener(this));

        LoadingDialog dialog = new LoadingDialog(this, 2131427492);
        dialog.setMessage(R.id.action_image);
        dialog.setCancelable(true);
        dialog.show();
        // The callback receives this activity and the dialog.
        ApiClient.playBack(this, new ReplayDataLoadCallback(this, dialog));
    }

    /**
     * The catch-up list could not be loaded: offer to leave.
     */
    void onLoadFailed() {
        showExitConfirmDialog();
    }

    static void refreshTitleAndFocus(ReplayActivity activity) {
        activity.updateTitle();
        // Focus moves to the programme grid so the remote lands on the programmes after the header
        // changes.
        activity.episodeGrid.requestFocus();
    }

    /**
     * Shows the selected group and date.
     */
    void updateTitle() {
        if (replayInfo != null) {
            // A group named A with title B shows "A B".
            titleView.setText(title == null ? replayInfo.name : replayInfo.name + " " + title);
        }
    }

    /**
     * Plays the programme's URL (path); the panel shows its title (host) until it is prepared.
     */
    static void playChannel(ReplayActivity activity, Endpoint endpoint) {
        // Cleared first, so onBackPressed hides the panel if the user leaves before the prepared
        // listener runs.
        activity.controllerShown = false;
        activity.channelPanel.uploadText.setText(endpoint.host);
        activity.channelPanel.show();
        // setVideoURI opens the player at once; start is only recorded and runs when preparation
        // ends.
        activity.videoView.setVideoURI(Uri.parse(endpoint.path));
        activity.videoView.start();
    }

    /**
     * Back while a programme is on screen stops it and shows the lists again; otherwise the base
     * class asks before leaving.
     */
    @Override
    public void onBackPressed() {
        // The video's visibility tells which mode the screen is in, so it is switched back to
        // INVISIBLE below.
        if (videoView.getVisibility() == View.VISIBLE) {
            // stopPlayback releases the player and drops the pending start, so a programme still
            // preparing never starts playing.
            videoView.stopPlayback();
            // the panel is hidden on prepared; a programme left before that still shows it
            if (!controllerShown) {
                channelPanel.hide();
            }
            controllerShown = false;
            videoView.setVisibility(View.INVISIBLE);
            controlsLayout.setVisibility(View.VISIBLE);
            episodeGrid.requestFocus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void releaseResources() {
        // The player is stopped and released before the screen goes away.
        videoView.stopPlayback();
        MediaPlayerService.releasePlayer(null);
        videoView.release(true);
    }
}

package com.torridor;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torridor.api.ApiClient;
import com.torridor.model2.AdEntry;
import com.torridor.model2.ChannelItem;
import com.torridor.model2.NoticeText;
import com.torridor.model2.VodDetail;

class LiveHideHandler extends Handler {
    final LiveActivity activity;

    LiveHideHandler(LiveActivity liveActivity) {
        activity = liveActivity;
    }

    public void handleMessage(Message message) {
        MyApplication app = MyApplication.instance;
        // Message 0: both arrows are hidden and focus returns to the channel list.
        if (message.what == 0) {
            activity.fullAdView.setVisibility(View.GONE);
            activity.smallAdView.setVisibility(View.GONE);
            activity.channelList.requestFocus();
        } else if (message.what == 1 || message.what == 2) {
            // A full ad: 1 when the screen opens (it also starts the small ads), 2 on each channel
            // switch. The listeners show the image and time its hiding; times are in seconds.
            AdEntry ad = AdEntry.nextFullAd();
            if (ad != null) {
                showAd(ad, activity.fullAdView, message.what == 1 ? new PosterFocusListener(this) : new PosterShowListener(this), "Full");
            }
            if (message.what == 1) {
                sendEmptyMessageDelayed(20, 1000L * app.extraLongTimeout);
            }
        } else if (message.what == 20) {
            AdEntry ad = AdEntry.nextSmallAd();
            if (ad != null) {
                showAd(ad, activity.smallAdView, new ThumbnailFocusListener(this), "Small");
                // The next small ad follows the interval after this one hides (none without an interval).
                if (app.minuteTimeout > 0) {
                    sendEmptyMessageDelayed(20, 1000L * (app.longTimeout + app.minuteTimeout));
                }
            }
        } else if (message.what == 10) {
            activity.smallAdView.setVisibility(View.GONE);
        }
    }

    // Loads the ad image into the view (the listener shows it) and reports it with the channel playing.
    private void showAd(AdEntry ad, ImageView view, SimpleImageLoadingListener listener, String type) {
        ImageLoader.getInstance().displayImage(ad.imageUrl, view, MyApplication.instance.imageOptions, listener);
        VodDetail channel = activity.currentChannel;
        String id = channel == null ? "" : ((NoticeText) channel.episodes.get(channel.sourceIndex)).text;
        ApiClient.sendStats(activity, ChannelItem.create(ad.id, id, channel == null ? "" : channel.title, type, MyApplication.sourceType));
    }
}

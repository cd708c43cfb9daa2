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

class PlayerHandler extends Handler {
    final VodPlayerActivity activity;

    PlayerHandler(VodPlayerActivity vodPlayerActivity) {
        this.activity = vodPlayerActivity;
    }

    @Override
    public void handleMessage(Message message) {
        MyApplication app = MyApplication.instance;
        // Message 0 hides the loading and buffer images.
        if (message.what == 0) {
            this.activity.loadingView.setVisibility(View.GONE);
            this.activity.bufferView.setVisibility(View.GONE);
        } else if (message.what == 1) {
            // The full ad when the screen opens, hidden after its time (seconds).
            AdEntry ad = AdEntry.nextFullAd();
            if (ad != null) {
                showAd(ad, this.activity.loadingView, new ImageShowListener(this), "Full");
                sendEmptyMessageDelayed(0, 1000L * app.connectTimeout);
            }
        } else if (message.what == 2) {
            // Each episode restarts the small ads after their first interval.
            removeMessages(20);
            sendEmptyMessageDelayed(20, 1000L * app.socketTimeout);
        } else if (message.what == 20) {
            AdEntry ad = AdEntry.nextSmallAd();
            if (ad != null) {
                showAd(ad, this.activity.bufferView, new CoverImageListener(this), "Small");
                sendEmptyMessageDelayed(10, 1000L * app.requestTimeout);
                // The next one follows the interval after this one hides (none without an interval).
                if (app.idleTimeout > 0) {
                    sendEmptyMessageDelayed(20, 1000L * (app.requestTimeout + app.idleTimeout));
                }
            }
        } else if (message.what == 10) {
            this.activity.bufferView.setVisibility(View.GONE);
        }
    }

    // Loads the ad image into the view (the listener shows it) and reports it with the title.
    private void showAd(AdEntry ad, ImageView view, SimpleImageLoadingListener listener, String type) {
        ImageLoader.getInstance().displayImage(ad.imageUrl, view, MyApplication.instance.imageOptions, listener);
        ApiClient.sendStats(this.activity, ChannelItem.create(ad.id, String.valueOf(this.activity.vodId), VodPlayerActivity.getCurrentVod(this.activity).name, type, MyApplication.sourceType));
    }
}

/*
 * Sets up process-wide services when the app starts and keeps the settings preferences behind
 * small getters and setters. onCreate publishes itself in the static instance and opens the
 * settings preferences. It then configures the image loader with memory and disk caching, fills
 * vodState.deviceInfo from the MAC reader, Android ID, HTTP agent and package version, restores
 * the history ids and starts ForceTV. instance, prefs and vodState's device data are only ready
 * after onCreate. Play history is kept two ways: per-title keys written by updateHistory and the
 * comma-separated vodHistory list written by saveVodHistory.
 */
package com.torridor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.forcetech.android.ForceTV;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torridor.api.MacAddressReader;
import com.torridor.db.FavoriteStore;
import com.torridor.model.HistoryEntry;

import java.util.ArrayList;

/**
 * The application: shared state, the stored pin and play history, the image loader and ForceTV.
 */
public class MyApplication extends Application {

    public static MyApplication instance;
    public static int sourceType = 0;

    public VodState vodState = new VodState();
    public FavoriteStore storageManager;
    public DisplayImageOptions imageOptions;
    public ToastHandler toastHandler;

    public int shortTimeout = 0;
    public int mediumTimeout = 0;
    public int longTimeout = 0;
    public int extraLongTimeout = 0;
    public int minuteTimeout = 0;
    public int connectTimeout = 0;
    public int requestTimeout = 0;
    public int socketTimeout = 0;
    public int idleTimeout = 0;

    private SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code run below that reads MyApplication.instance already finds it.
        instance = this;
        prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        toastHandler = new ToastHandler(this);
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        // ImageLoader is initialised once for the process; the same options object stays in
        // imageOptions for the list screen.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(imageOptions).build());
        storageManager = new FavoriteStore(this);
        vodState.deviceInfo.wifi = MacAddressReader.getMacAddress2((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        // String.valueOf turns a null into the text "null", so these fields never hold null.
        vodState.deviceInfo.androidId = String.valueOf(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        vodState.deviceInfo.userAgent = String.valueOf(System.getProperty("http.agent"));
        // On a failed lookup, version keeps the value it had.
        try {
            vodState.deviceInfo.version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        // The stored list is ids each followed by a comma, such as "12,7,", which splits into 12
        // and 7. The empty default splits into one empty piece, skipped by the length check. A
        // non-numeric piece makes Integer.valueOf throw.
        for (String id : prefs.getString("vodHistory", "").split(",")) {
            if (id.length() > 0) {
                vodState.historyIds.add(Integer.valueOf(id));
            }
        }
        ForceTV.start();
    }

    public String getPinCode() {
        return prefs.getString("pin", "");
    }

    public void savePin(String pin) {
        prefs.edit().putString("pin", pin).apply();
    }

    /**
     * A code the server accepted becomes the pin and the active code.
     */
    public boolean checkPin(String code) {
        // Only null or empty is rejected. The code is kept in vodState but not written to prefs;
        // that is savePin's job.
        if (code == null || code.length() == 0) {
            return false;
        }
        vodState.pinCode = code;
        vodState.activeCode = code;
        return true;
    }

    public void markFirstTimeDone() {
        prefs.edit().putBoolean("firstTime", false).apply();
    }

    public HistoryEntry getHistory(int vodId) {
        HistoryEntry entry = new HistoryEntry();
        // Keys are built from the title id: title 42 uses history42code and history42position. A
        // title never stored reads 0 for both.
        entry.id = prefs.getInt("history" + vodId + "code", 0);
        entry.position = prefs.getInt("history" + vodId + "position", 0);
        return entry;
    }

    public void updateHistory(int vodId, int code, int position) {
        prefs.edit().putInt("history" + vodId + "code", code).putInt("history" + vodId + "position", position).apply();
    }

    public void saveVodHistory() {
        // Writes the ids in list order, each followed by a comma, which is the form onCreate
        // parses back.
        StringBuilder ids = new StringBuilder();
        for (Object id : new ArrayList(vodState.historyIds)) {
            ids.append(id).append(",");
        }
        prefs.edit().putString("vodHistory", ids.toString()).apply();
    }
}

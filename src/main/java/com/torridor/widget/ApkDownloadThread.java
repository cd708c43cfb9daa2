/*
 * Downloads the APK at the updater's latestUrl on a background thread and saves it as torridor.apk
 * in the external storage root. It shares an AppUpdater with the UI side: the thread reads the URL
 * and the cancelled flag from it, and writes saveDir and a percentage into progress. Each chunk
 * read sends empty message 1 to the updater's handler, and the end of the stream sends message 2.
 * The updater's dialog is dismissed when run returns.
 */
package com.torridor.widget;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadThread extends Thread {
    final AppUpdater state;

    // Constructor
    ApkDownloadThread(AppUpdater updater, UpdateHandler handler) {
        super();
        this.state = updater;
    }

    @Override
    public void run() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                String dir = Environment.getExternalStorageDirectory().toString();
                // Recorded on the updater before the connection opens, so it is set even when the
                // download later fails.
                state.saveDir = dir;
                URL url = new URL(state.latestUrl);
                HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                connection.connect();
                int fileLen = connection.getContentLength();
                InputStream in = connection.getInputStream();
                File file = new File(state.saveDir);

                if (!file.exists())
                    file.mkdirs();

                AppUpdater state = this.state;
                file = new File(state.saveDir, "torridor.apk");
                if (file.exists())
                    file.delete();

                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int read;
                int total = 0;
                do {
                    read = in.read(buffer);
                    total += read;
                    // Whole percent of the content length, e.g. 512,000 of 1,024,000 bytes gives
                    // 50.
                    state.progress = (int)((float)total / fileLen * 100);
                    // update progress
                    state.handler.sendEmptyMessage(1);
                    if (read <= 0) {
                        // download finished
                        state.handler.sendEmptyMessage(2);
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                } while(!state.cancelled);
                fileOutputStream.close();
                in.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Also reached when storage is not mounted or when an IOException was caught.
        state.dialog.dismiss();
    }
}

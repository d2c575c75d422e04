/*
 * Runs a hot update on a new background thread: download saves the zip as ver.zip in the cache
 * directory and reports percent progress, then unzip extracts it into a ver folder under the files
 * directory. init must have set the listener first, and every callback arrives on that background
 * thread. Success ends with unZipCallBack(100) holding ver and path; an exception in either step
 * ends with unZipCallBack(0) holding ver and error.
 */
package com.example.hello;

import android.util.Log;

import com.example.downloadzip.CallBackListener;
import com.torlavio.sdk.MARSDK;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/**
 * Hot update: downloads a zip off the main thread and unzips it into the app's files under its
 * version, telling the listener the progress and the result.
 */
public class DownLoadZip {

    private static final String TAG = "MARSDK-DownLoadZip";
    private static DownLoadZip instance;

    private CallBackListener listener;

    public static DownLoadZip getInstance() {
        if (instance == null) {
            instance = new DownLoadZip();
        }
        return instance;
    }

    public void init(CallBackListener listener) {
        this.listener = listener;
    }

    public void downloadFile(final String url, final String ver) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    // Put first so that a failure result also names the version.
                    result.put("ver", ver);
                    File zip = download(url, new File(MARSDK.getInstance().getApplication().getCacheDir(), ver + ".zip"));
                    // The cached zip is handed over before unzipping starts and is not deleted
                    // afterwards.
                    listener.downLoadCallBack(100, zip);
                    File dir = new File(MARSDK.getInstance().getApplication().getFilesDir(), ver);
                    unzip(zip, dir);
                    result.put("path", dir.getAbsolutePath());
                    listener.unZipCallBack(100, result);
                } catch (Exception e) {
                    Log.e(TAG, "downloadFile " + url + ": " + e);
                    try {
                        result.put("error", e.toString());
                    } catch (Exception ignored) {
                    }
                    listener.unZipCallBack(0, result);
                }
            }
        }).start();
    }

    private File download(String url, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + connection.getResponseCode());
        }
        long total = connection.getContentLength();
        long done = 0;
        int percent = -1;
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                // Reported only when the server sent a length and the whole percent changes; with
                // total 20000, the first 8192-byte read gives 819200 / 20000 = 40. Starting
                // percent at -1 lets an initial 0 through.
                if (total > 0 && done * 100 / total != percent) {
                    percent = (int) (done * 100 / total);
                    listener.downLoadProgress(percent);
                }
            }
        }
        return file;
    }

    private void unzip(File zip, File dir) throws Exception {
        int count = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            // count rises for directory entries too, since continue still runs the loop's update.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; count++) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are made because a file entry may come without an entry for its folder;
                // existing files are overwritten.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        // A stream that yields no entries, as a non-zip file does, fails here instead of passing
        // as an empty update.
        if (count == 0) {
            throw new ZipException("not a zip file");
        }
    }
}

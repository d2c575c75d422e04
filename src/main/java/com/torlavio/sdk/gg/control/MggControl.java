/*
 * Downloads the ad control JSON from the URL held in the developer config under MAR_AD_CONTROL_URL
 * and keeps it for other code to read. The fetch runs on a new thread, and its outcome is posted
 * back to the main thread as result 61, whether it is the JSON text or the error text.
 */
package com.torlavio.sdk.gg.control;

import android.util.Log;

import com.torlavio.sdk.MARSDK;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the ad control JSON from the developer config's MAR_AD_CONTROL_URL, then fires result
 * 61, which starts the ads.
 */
public class MggControl {

    private static final String TAG = "MARSDK-MggControl";
    private static MggControl instance;

    private JSONObject dynamicInfo;

    public static MggControl getInstance() {
        if (instance == null) {
            instance = new MggControl();
        }
        return instance;
    }

    public JSONObject getDynamicInfo() {
        return dynamicInfo;
    }

    public void reqAdControlInfo() {
        final String url = MARSDK.getInstance().getSDKParams().getString("MAR_AD_CONTROL_URL");
        // Network reads on Android's main thread throw NetworkOnMainThreadException, so the
        // download runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg;
                try (InputStream in = new URL(url).openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // InputStream.read returns -1 at the end, which stops the loop; with a
                    // non-empty buffer it never returns 0.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    // On any failure this assignment is skipped, so dynamicInfo keeps its earlier
                    // value, or null on the first fetch.
                    dynamicInfo = new JSONObject(out.toString("UTF-8"));
                    msg = dynamicInfo.toString();
                } catch (Exception e) {
                    Log.e(TAG, "reqAdControlInfo " + url + ": " + e);
                    msg = e.toString();
                }
                final String result = msg;
                // Result 61 is delivered on the main thread in both the success and the failure
                // case, so listeners can touch views.
                MARSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MARSDK.getInstance().onResult(61, result);
                    }
                });
            }
        }).start();
    }
}

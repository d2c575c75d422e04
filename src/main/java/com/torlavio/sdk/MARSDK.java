/*
 * Holds the process-wide state the plugins share: the Application and the config set by init, the
 * current Activity set by setContext, and two registries. Results from onResult and onAuthResult
 * fan out to every registered IMARSDKListener, and the Activity lifecycle calls fan out to every
 * ActivityCallbackAdapter, each in registration order. The config getters read the SDKParams
 * filled from the assets properties file, so they return defaults until init has run.
 */
package com.torlavio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.verify.UToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The SDK's hub: the application, the game Activity, the developer config, and the listeners and
 * activity callbacks that every plugin registers.
 */
public class MARSDK {

    private static final String TAG = "MARSDK";
    private static final String CONFIG_FILE = "mar_developer_config.properties";
    private static MARSDK instance;

    private Application application;
    /**
     * Null until setContext; ad views such as BannerAd and NativeAd add themselves to this
     * Activity.
     */
    private Activity context;
    private SDKParams developInfo = new SDKParams();
    /**
     * Stays false when the file cannot be opened or parsed, which leaves developInfo empty.
     */
    private boolean configLoaded;
    private final List<IMARSDKListener> listeners = new ArrayList<>();
    private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<>();
    /**
     * Bound to the main looper, so runOnMainThread can be called from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MARSDK getInstance() {
        if (instance == null) {
            instance = new MARSDK();
        }
        return instance;
    }

    /**
     * Called by the application class: reads the developer config once.
     */
    public void init(Application application) {
        this.application = application;
        // Reset first so that a second init keeps no keys from the first.
        developInfo = new SDKParams();
        try (InputStream in = application.getAssets().open(CONFIG_FILE)) {
            Properties properties = new Properties();
            // Read through a UTF-8 reader, because Properties.load on a bare stream decodes as
            // ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
            for (String key : properties.stringPropertyNames()) {
                developInfo.put(key, properties.getProperty(key));
            }
            configLoaded = true;
        } catch (Exception e) {
            Log.e(TAG, "read " + CONFIG_FILE + " failed: " + e);
        }
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    public int getCurrChannel() {
        // Gives 0 when the key is absent; a value that is not an integer throws
        // NumberFormatException.
        return developInfo.getInt("MAR_Channel");
    }

    public int getGameType() {
        return developInfo.getInt("MAR_GAME_TYPE");
    }

    /**
     * Adds a listener: every plugin sets its own, and each hears every result.
     */
    public void setSDKListener(IMARSDKListener listener) {
        // Nothing removes a listener or skips a duplicate, so a listener added twice hears each
        // result twice.
        listeners.add(listener);
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallbacks.add(callback);
    }

    public void runOnMainThread(Runnable runnable) {
        // post queues the runnable even when called on the main thread, so it never runs inline.
        mainHandler.post(runnable);
    }

    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult: " + code + " " + msg);
        // Iterating a copy lets a listener register another one during the call; the new one hears
        // only later results.
        for (IMARSDKListener listener : new ArrayList<>(listeners)) {
            listener.onResult(code, msg);
        }
    }

    public void onAuthResult(UToken token) {
        Log.d(TAG, "onAuthResult: " + token);
        for (IMARSDKListener listener : new ArrayList<>(listeners)) {
            listener.onAuthResult(token);
        }
    }

    public void onStart() {
        // These loops walk the live list, so callbacks must not be registered from inside a
        // callback.
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onResume() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onDestroy() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}

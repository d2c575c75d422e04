/*
 * Keeps the app id, the channel and the user properties as state shared by every event.
 * parseParams must run after MARSDK.init has loaded the config, and then initSDK opens reporting.
 * Each named event method passes a copy of its SDKParams to customEvent, which wraps it with that
 * state and logs it.
 */
package com.torlavio.sdk;

import android.util.Log;

import org.json.JSONObject;

/**
 * The analytics SDK behind the EASPro plugin: builds one event per game event and logs it as the
 * report (the analytics server is not part of this build). Nothing is reported before initSDK.
 */
public class EASProSDK {

    private static final String TAG = "MARSDK-EASPro";
    private static EASProSDK instance;

    /**
     * Null until parseParams runs, and still null after it when EASPRO_APP_ID is absent from the
     * config.
     */
    private String appId;
    private String channel;
    private boolean started;
    private JSONObject userProperty = new JSONObject();

    public static EASProSDK getInstance() {
        if (instance == null) {
            instance = new EASProSDK();
        }
        return instance;
    }

    public void parseParams() {
        appId = MARSDK.getInstance().getSDKParams().getString("EASPRO_APP_ID");
        // getCurrChannel gives 0 when MAR_Channel is missing and throws NumberFormatException when
        // it is not an integer.
        channel = String.valueOf(MARSDK.getInstance().getCurrChannel());
    }

    public void initSDK() {
        // Only the first call logs; started never goes back to false.
        if (started) {
            return;
        }
        started = true;
        Log.d(TAG, "initSDK: appId=" + appId + " channel=" + channel);
    }

    public void setUserProperty(String params) {
        try {
            // Replaces the whole property set rather than merging into it; bad JSON leaves the
            // previous set in place.
            userProperty = new JSONObject(params);
        } catch (Exception e) {
            Log.e(TAG, "setUserProperty: " + e);
        }
    }

    public void register(SDKParams params) {
        customEvent("register", params.getConfigs());
    }

    public void login(SDKParams params) {
        customEvent("login", params.getConfigs());
    }

    public void buy(SDKParams params) {
        customEvent("buy", params.getConfigs());
    }

    public void purchase(SDKParams params) {
        customEvent("purchase", params.getConfigs());
    }

    public void createRole(SDKParams params) {
        customEvent("createRole", params.getConfigs());
    }

    public void enterGame(SDKParams params) {
        customEvent("enterGame", params.getConfigs());
    }

    public void levelUp(SDKParams params) {
        customEvent("levelUp", params.getConfigs());
    }

    public void task(SDKParams params) {
        customEvent("task", params.getConfigs());
    }

    public void customEvent(String name, JSONObject attributes) {
        if (!started) {
            // Events sent before initSDK are dropped, not queued.
            Log.d(TAG, "not started, event dropped: " + name);
            return;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("event", name);
            event.put("attributes", attributes);
            event.put("app_id", appId);
            event.put("channel", channel);
            event.put("user", userProperty);
            Log.d(TAG, "report: " + event);
        } catch (Exception e) {
            Log.e(TAG, "customEvent: " + e);
        }
    }
}

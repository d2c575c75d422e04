/*
 * Configures and starts the Xiaomi mediation ad SDK and creates the matching ad object for each
 * placement type. parseParams reads the app credentials, flags and semicolon-separated placement
 * ID lists from SDKParams into fields and inherited lists; init relies on it running first,
 * because it passes appID, appName and the flags to the SDK. init starts the SDK once and queues
 * listeners until its callback arrives. It also registers an SDK result listener and an activity
 * resume callback. genAd maps each instance type to its ad class, and showSplashAd opens
 * SplashAdActivity for the configured splash ID.
 */
package com.torlavio.sdk.ad.mimo.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.torlavio.sdk.ActivityCallbackAdapter;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.ad.mimo.SplashAdActivity;
import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.gg.AdCtrl;
import com.torlavio.sdk.gg.AdEvent;
import com.torlavio.sdk.gg.AdInst;
import com.torlavio.sdk.gg.MARGgPlatform;
import com.torlavio.sdk.verify.UToken;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.ArrayList;
import java.util.List;

public class XiaomiAdCtrl extends AdCtrl {

    /**
     * Eagerly built single instance returned by Inst().
     */
    private static final XiaomiAdCtrl inst = new XiaomiAdCtrl();
    public static XiaomiAdCtrl Inst(){
        return inst;
    }

    private static final String TAG = "MARSDK-AdXiaomi";

    public void parseParams(SDKParams params){
        appID = params.getString("MIMO_AD_APP_ID");
        appName = params.getString("MIMO_AD_APP_NAME");
        debugMode = params.getBoolean("MIMO_AD_DEBUG_MODE");
        // When their keys are absent, the test environment defaults to off and notch rendering to
        // on.
        testEnvironment = params.contains("MIMO_AD_TEST_ENVIRONMENT") ? params.getBoolean("MIMO_AD_TEST_ENVIRONMENT") : false;
        notchRendering = params.contains("NOTCH_RENDERING") ? params.getBoolean("NOTCH_RENDERING") : true;

        splashId = params.getString("MIMO_AD_SPLASH_POS_ID");
        // The splash ID is also copied into SplashAdActivity's static field so that activity can
        // read it when it is launched.
        SplashAdActivity.splashPosId = splashId;

        String ids = params.getString("MIMO_AD_BANNER_POS_ID");
        // An absent or empty value leaves the inherited list untouched; otherwise a value such as
        // "a;b" becomes the two IDs a and b.
        if(ids != null && ids.compareTo("") != 0) {
            bannerIdList = ids.split(";");
        }
        ids = params.getString("MIMO_AD_POPUP_POS_ID");
        if(ids != null && ids.compareTo("") != 0) {
            intersIdList = ids.split(";");
        }
        ids = params.getString("MIMO_AD_VIDEO_POS_ID");
        if(ids != null && ids.compareTo("") != 0) {
            videoIdList = ids.split(";");
        }
        // Optional keys fall back to an empty string, which the check below treats as not
        // configured.
        ids = params.contains("MIMO_AD_INTER_VIDEO_POS_ID") ? params.getString("MIMO_AD_INTER_VIDEO_POS_ID") : "";
        if(ids != null && ids.compareTo("") != 0) {
            intersVideoIdList = ids.split(";");
        }
        ids = params.contains("MIMO_AD_NATIVE_POS_ID") ? params.getString("MIMO_AD_NATIVE_POS_ID") : "";
        if(ids != null && ids.compareTo("") != 0) {
            nativeIntersIdList = ids.split(";");
        }
        // 原生插屏ID作为以下原生广告位的默认值
        String nativeId = ids;

        // Native big IDs have no fallback; only the four keys after it fall back to the native
        // interstitial IDs. With MIMO_AD_NATIVE_POS_ID set to x;y and no MIMO_AD_NATIVE_SPLASH_ID,
        // for example, nativeSplashIdList becomes x and y.
        ids = params.contains("MIMO_AD_NATIVE_BIG_POS_ID") ? params.getString("MIMO_AD_NATIVE_BIG_POS_ID") : "";
        if(ids != null && ids.compareTo("") != 0) {
            nativeBigIdList = ids.split(";");
        }
        // When the native interstitial key is also absent, nativeId is empty and these lists stay
        // unset.
        ids = params.contains("MIMO_AD_NATIVE_BANNER_POS_ID") ? params.getString("MIMO_AD_NATIVE_BANNER_POS_ID") : nativeId;
        if(ids != null && ids.compareTo("") != 0) {
            nativeBannerIdList = ids.split(";");
        }
        ids = params.contains("MIMO_AD_FLOAT_ICON_ID") ? params.getString("MIMO_AD_FLOAT_ICON_ID") : nativeId;
        if(ids != null && ids.compareTo("") != 0) {
            floatIconIdList = ids.split(";");
        }
        ids = params.contains("MIMO_AD_NATIVE_LUCENCY_ID") ? params.getString("MIMO_AD_NATIVE_LUCENCY_ID") : nativeId;
        if(ids != null && ids.compareTo("") != 0) {
            nativeLucencyIdList = ids.split(";");
        }
        ids = params.contains("MIMO_AD_NATIVE_SPLASH_ID") ? params.getString("MIMO_AD_NATIVE_SPLASH_ID") : nativeId;
        if(ids != null && ids.compareTo("") != 0) {
            nativeSplashIdList = ids.split(";");
        }
        }


    /**
     * Credentials and flags handed to MiMoNewSdk.init.
     */
    private String appID;
    private String appName;
    private boolean debugMode;
    private boolean testEnvironment;
    private boolean notchRendering;
    private String splashId;
    //##### 配置 - end #####

    //##### 实现 #####
    protected @Override AdInst genAd(AdEvent.InstType type) {
        // Types without a case here yield null.
        switch(type) {
            case banner:
                return new BannerAd();

            case nativeBanner:
                return new NativeBannerAd();

            case nativeBig:
                return new NativeBigAd();

            case inters:
                return new IntersAd();

            case nativeInters:
                return new NativeIntersAd();

            case intersVideo:
                return new IntersVideoAd();

            case video:
                return new RewardVideoAd();
            case floatIcon:
                return new NativeIconAd();
            case nativeSplash:
                return new NativeSplashAd();
            case nativeLucency:
                return new NativeLucencyAd();
        }

        return null;
    }
    //##### 实现 - end #####


    //##### 接口 #####
    public interface InitListener {
        void init(boolean success);
    }
    //##### 接口 - end #####

    //##### function #####
    private boolean isInit = false;
    /**
     * Set to true only by the SDK success callback; while isInit is true and this is false, new
     * callers are queued.
     */
    private boolean initSuccess = false;
    /**
     * Listeners waiting for the SDK callback; null entries are stored but skipped when notifying.
     * Only a failure clears the list, so after success it still holds every queued listener.
     */
    private List<InitListener> initListenerList = new ArrayList<>();

    public void init(InitListener listener)
    {
        // Once init has started, a later caller hears about success at once; any other caller is
        // queued for the SDK callback. After a failure the next caller starts init again.
        if(isInit) {
            if(listener != null) {
                if(initSuccess) {
                    listener.init(true);
                }
                else {
                    initListenerList.add(listener);
                }
            }
            return;
        }

        // The first caller joins the queue too, so it is notified by the same loop as later
        // callers.
        initListenerList.add(listener);


        // Set before the SDK call, so callers arriving before the callback are queued instead of
        // starting a second init.
        isInit = true;
        Log.e(TAG, "AdCtrl init");
        MiMoNewSdk.init(
                MARSDK.getInstance().getApplication(),
                appID,
                appName,
                new MIMOAdSdkConfig.Builder()
                        .setDebug(debugMode)
                        .setStaging(testEnvironment)// if true for test environment
                        .build(), new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        initSuccess = true;

                        for(InitListener l : initListenerList) {
                            if(l != null) {
                                l.init(true);
                            }
                        }
                        Log.e(TAG, "ad sdk init success");
                    }

                    @Override
                    public void onFailed(int failCode) {
                        initSuccess = false;

                        for(InitListener l : initListenerList) {
                            if(l != null) {
                                l.init(false);
                            }
                        }
                        // Dropping the notified listeners means a retry does not report to them a
                        // second time.
                        initListenerList.clear();
                        isInit = false;

                        Log.e(TAG, "ad sdk init failed:" + failCode);
                    }
                });

        // This listener and the activity callback are registered each time init actually starts,
        // including again after a failed attempt.
        MARSDK.getInstance().setSDKListener(new IMARSDKListener() {
            @Override
            public void onLoginResult(String s) { }

            @Override
            public void onSwitchAccount(String s) { }

            @Override
            public void onLogout() {
            }

            @Override
            public void onAuthResult(UToken uToken) {}

            @Override
            public void onResult(int i, String s) {
                // Result code 61 starts ad setup on the main thread. This listener is added beside
                // the SDK listeners set earlier.
                if(i == 61) {
                    MARSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            initAd();
                        }
                    });
                }
            }

            @Override
            public void onRedeemResult(String s) {}
            @Override
            public void onPayResult(int i, String s) { }
        });

        MARSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
            @Override
            public void onResume() {
                super.onResume();
                // On resume after a big native ad was clicked, the big native ad is hidden through
                // the platform.
                if (NativeBigAd.clicked){
                    MARGgPlatform.getInstance().hideBigNative();
                }
            }
        });
    }

    public String getSplashPosID() {
        return splashId;
    }

    public void showSplashAd(final Activity activity) {
        // The inherited flag is cleared first, even when the splash ID is missing and nothing is
        // shown.
        isInoutControllerPass = false;

        if(TextUtils.isEmpty(splashId)) {
            Log.d(TAG,"showPlashAd failed. splashCodeID is empty");
            return;
        }

        Bundle bd = new Bundle();
        bd.putBoolean("gamestart",true);
        // The gamestart extra and request code 1001 go to SplashAdActivity; its result comes back
        // to the calling activity's onActivityResult.
        Intent intent = new Intent(activity,SplashAdActivity.class);
        intent.putExtras(bd);
        activity.startActivityForResult(intent,1001);
    }
    //##### function - end #####
}

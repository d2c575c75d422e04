package com.torlavio.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.torlavio.sdk.EASProAction;
import com.torlavio.sdk.IAction;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.ad.mimo.v2.XiaomiAdCtrl;
import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.gg.MARGgPlatform;
import com.torlavio.sdk.verify.UToken;

import java.util.UUID;

/**
 * The game's entry to the SDK: init, sign-in, exit and the calls the game makes on the platform.
 * The channel's sign-in, exit dialog and billing are not part of this build: sign-in is the
 * visitor account saved on this device.
 */
public class MARPlatform {

    private static final String TAG = "MARSDK-Platform";
    private static final String ACCOUNT_PREFS = "mar_account";
    private static final String ACCOUNT_KEY = "userID";
    private static MARPlatform instance;

    private MARInitListener callback;
    private IAction action;

    public static MARPlatform getInstance() {
        if (instance == null) {
            instance = new MARPlatform();
        }
        return instance;
    }

    public void init(final Activity activity, MARInitListener listener) {
        MARSDK sdk = MARSDK.getInstance();
        // The SDK listener is added once; a later init only replaces the game's listener.
        if (callback == null) {
            sdk.setSDKListener(new IMARSDKListener() {
                @Override
                public void onAuthResult(UToken uToken) {
                    callback.onLoginResult(uToken.isSuc() ? 4 : 5, uToken);
                }

                @Override
                public void onResult(int i, String s) {
                    callback.onResult(i, s);
                }

                @Override
                public void onPayResult(int i, String s) { }

                @Override
                public void onRedeemResult(String s) { }

                @Override
                public void onLoginResult(String s) { }

                @Override
                public void onSwitchAccount(String s) { }

                @Override
                public void onLogout() { }
            });
        }
        callback = listener;
        sdk.setContext(activity);
        if (!sdk.isConfigLoaded()) {
            listener.onInitResult(2, "developer config not read");
            return;
        }
        action = new EASProAction(activity);
        final XiaomiAdCtrl adCtrl = XiaomiAdCtrl.Inst();
        adCtrl.parseParams(sdk.getSDKParams());
        MARGgPlatform.getInstance().setAdCtrl(adCtrl);
        adCtrl.init(new XiaomiAdCtrl.InitListener() {
            @Override
            public void init(boolean success) {
                if (success) {
                    adCtrl.showSplashAd(activity);
                }
            }
        });
        sdk.onResult(121, "init");
        listener.onInitResult(1, "init success");
    }

    /**
     * Signs in the account saved by an earlier visitor login; fails when there is none.
     */
    public void login(Activity activity) {
        String userID = prefs().getString(ACCOUNT_KEY, null);
        MARSDK.getInstance().onAuthResult(new UToken(userID != null, userID, userID == null ? null : UUID.randomUUID().toString()));
    }

    /**
     * Creates and saves a guest account, then signs it in.
     */
    public void visitorLogin() {
        String userID = "guest_" + UUID.randomUUID();
        prefs().edit().putString(ACCOUNT_KEY, userID).apply();
        MARSDK.getInstance().onAuthResult(new UToken(true, userID, UUID.randomUUID().toString()));
    }

    public void exitSDK(MARExitListener listener) {
        // The channel has no exit dialog of its own: the game shows its own.
        listener.onGameExit();
    }

    public void UmCustomEvent(String id, SDKParams params) {
        if (action != null && action.isSupportMethod("customEvent")) {
            action.customEvent(id, params);
        }
    }

    public void showProtocol(Activity activity) {
        openUrl(activity, "MAR_PROTOCOL_URL");
    }

    public void setPropDeliveredComplete(String orderId) {
        // Billing is not part of this build.
        Log.d(TAG, "setPropDeliveredComplete: " + orderId);
    }

    /**
     * Opens the URL that the developer config holds under the key.
     */
    public static void openUrl(Activity activity, String key) {
        String url = MARSDK.getInstance().getSDKParams().getString(key);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private SharedPreferences prefs() {
        return MARSDK.getInstance().getApplication().getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE);
    }
}

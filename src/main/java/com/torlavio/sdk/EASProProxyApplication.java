/*
 * Hooks EASProSDK into the application lifecycle. On create it parses EASProSDK's parameters,
 * installs EASProReport as the ad platform's report plugin and registers a MARSDK listener. That
 * listener acts only on onResult code 121, which starts EASProSDK initialization; the other
 * callbacks and lifecycle hooks do nothing.
 */
package com.torlavio.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.gg.MARGgPlatform;
import com.torlavio.sdk.verify.UToken;

public class EASProProxyApplication implements IApplicationListener {
    @Override
    public void onProxyCreate() {
        // Parameters are parsed before the listener is registered, so they are in place before a
        // result callback can start initialization.
        EASProSDK.getInstance().parseParams();
        MARGgPlatform.getInstance().setReportPlugin(new EASProReport());
        MARSDK.getInstance().setSDKListener(new IMARSDKListener() {
            @Override
            public void onAuthResult(UToken uToken) {

            }

            @Override
            public void onResult(int i, String s) {
                // Any other result code is ignored.
                if(i == 121){
                    EASProSDK.getInstance().initSDK();
                }
            }

            @Override
            public void onPayResult(int i, String s) {

            }

            @Override
            public void onRedeemResult(String s) {

            }

            @Override
            public void onLoginResult(String s) {

            }

            @Override
            public void onSwitchAccount(String s) {

            }

            @Override
            public void onLogout() {

            }
        });
    }

    @Override
    public void onProxyAttachBaseContext(Context context) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onProxyTerminate() {

    }
}

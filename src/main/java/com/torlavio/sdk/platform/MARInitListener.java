/*
 * The game's callbacks from MARPlatform: init status 1 or 2, sign-in status 4 or 5 with its token,
 * and numbered results.
 */
package com.torlavio.sdk.platform;

import com.torlavio.sdk.verify.UToken;

public interface MARInitListener {
    void onInitResult(int statusCode, String msg);
    void onLoginResult(int statusCode, UToken uToken);
    void onPayResult(int statusCode, String msg);
    void onSwitchAccount(UToken uToken);
    void onResult(int type, String msg);
    void onRedeemResult(String s);
    void onLogout();
}

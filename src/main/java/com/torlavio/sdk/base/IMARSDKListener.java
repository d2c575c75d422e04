/*
 * Callbacks the SDK raises; MARPlatform's implementation forwards sign-in and numbered results to
 * the game and leaves the others empty.
 */
package com.torlavio.sdk.base;

import com.torlavio.sdk.verify.UToken;

public interface IMARSDKListener {
    void onAuthResult(UToken uToken);
    void onResult(int i, String s);
    void onPayResult(int i, String s);
    void onRedeemResult(String s);
    void onLoginResult(String s);
    void onSwitchAccount(String s);
    void onLogout();
}

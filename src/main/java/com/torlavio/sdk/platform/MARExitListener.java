/*
 * Called by MARPlatform.exitSDK so the game can run its own exit.
 */
package com.torlavio.sdk.platform;

public interface MARExitListener {
    void onGameExit();
}

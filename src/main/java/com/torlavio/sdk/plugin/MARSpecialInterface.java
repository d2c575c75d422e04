/*
 * Opens the more-games page whose URL the developer config holds under MAR_MORE_GAME_URL, through
 * MARPlatform.openUrl.
 */
package com.torlavio.sdk.plugin;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.platform.MARPlatform;

public class MARSpecialInterface {

    private static MARSpecialInterface instance;

    public static MARSpecialInterface getInstance() {
        if (instance == null) {
            instance = new MARSpecialInterface();
        }
        return instance;
    }

    public void gotoMoreGame() {
        MARPlatform.openUrl(MARSDK.getInstance().getContext(), "MAR_MORE_GAME_URL");
    }
}

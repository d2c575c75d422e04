package com.torlavio.sdk.ad.mimo.v2;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torlavio.sdk.gg.MARGgPlatform;

/**
 * Feed ad drawn as a banner, at the bottom or the top as MARGgPlatform.showBanner asked.
 */
public class NativeBannerAd extends NativeAd {

    public NativeBannerAd() {
        super("mar_native_ad");
    }

    @Override
    protected FrameLayout.LayoutParams place(int screenWidth, int screenHeight) {
        int gravity = MARGgPlatform.getInstance().bannerPos == 0 ? Gravity.BOTTOM : Gravity.TOP;
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 8, gravity);
    }
}

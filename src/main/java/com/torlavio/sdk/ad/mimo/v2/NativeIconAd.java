package com.torlavio.sdk.ad.mimo.v2;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.torlavio.sdk.gg.MARGgPlatform;

/**
 * Feed ad drawn as a floating icon at the fractions of the screen MARGgPlatform.showFloatIcon gave.
 */
public class NativeIconAd extends NativeAd {

    public NativeIconAd() {
        super("mar_native_icon");
    }

    @Override
    protected FrameLayout.LayoutParams place(int screenWidth, int screenHeight) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth / 8, screenWidth / 8, Gravity.TOP | Gravity.START);
        params.leftMargin = (int) (screenWidth * MARGgPlatform.getInstance().floatIconX);
        params.topMargin = (int) (screenHeight * MARGgPlatform.getInstance().floatIconY);
        return params;
    }
}

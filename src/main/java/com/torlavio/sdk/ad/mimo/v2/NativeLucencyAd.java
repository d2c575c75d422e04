package com.torlavio.sdk.ad.mimo.v2;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torlavio.sdk.ad.mimo.formi.DynamicMi;

/**
 * Lucency feed ad in the middle of the screen, its height a percent of the screen and its
 * mask as the ad control says; DynamicMi's lucency rules decide its close button.
 */
public class NativeLucencyAd extends NativeAd {

    public NativeLucencyAd() {
        super("mar_native_ad");
    }

    @Override
    protected void doShow() {
        DynamicMi.getInstance().dynamic_lucency_show++;
        super.doShow();
    }

    @Override
    protected boolean keepClose() {
        return DynamicMi.getInstance().takeLucencyDynamic();
    }

    @Override
    protected boolean mask() {
        return DynamicMi.getInstance().nativeLucencyMaskSwitch;
    }

    @Override
    protected FrameLayout.LayoutParams place(int screenWidth, int screenHeight) {
        int ratio = DynamicMi.getInstance().nativeLucencyHeightRatio;
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ratio > 0 ? screenHeight * ratio / 100 : ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    @Override
    protected void onClick() {
        super.onClick();
        DynamicMi.getInstance().dynamic_lucency_count++;
        DynamicMi.getInstance().dynamic_lucency_lastTime = System.currentTimeMillis();
    }
}

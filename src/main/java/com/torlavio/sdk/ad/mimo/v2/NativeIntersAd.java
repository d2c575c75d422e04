package com.torlavio.sdk.ad.mimo.v2;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.formi.DynamicMi;

/**
 * Feed ad drawn as an interstitial over a mask; DynamicMi's inters rules decide its close button.
 * A click closes it, and its closing is reported as result 104.
 */
public class NativeIntersAd extends NativeAd {

    public NativeIntersAd() {
        super("mar_native_ad");
    }

    @Override
    protected void doShow() {
        DynamicMi.getInstance().dynamic_inters_show++;
        super.doShow();
    }

    @Override
    protected boolean keepClose() {
        return DynamicMi.getInstance().takeIntersDynamic();
    }

    @Override
    protected boolean mask() {
        return true;
    }

    @Override
    protected FrameLayout.LayoutParams place(int screenWidth, int screenHeight) {
        return new FrameLayout.LayoutParams(screenWidth * 4 / 5, screenHeight * 2 / 5, Gravity.CENTER);
    }

    @Override
    protected void onClick() {
        super.onClick();
        DynamicMi.getInstance().dynamic_inters_count++;
        DynamicMi.getInstance().dynamic_inters_lastTime = System.currentTimeMillis();
        hide();
    }

    @Override
    protected void doHide() {
        super.doHide();
        MARSDK.getInstance().onResult(104, "native inters closed");
    }
}

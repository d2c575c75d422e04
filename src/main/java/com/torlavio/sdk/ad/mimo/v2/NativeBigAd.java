package com.torlavio.sdk.ad.mimo.v2;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torlavio.sdk.ad.mimo.formi.DynamicMi;

/**
 * Big feed ad (paster) at the bottom, its height a percent of the screen and its mask as the ad
 * control says; DynamicMi's paster rules decide its close button.
 */
public class NativeBigAd extends NativeAd {

    /** Set on a click, cleared when the ad hides: XiaomiAdCtrl hides a clicked ad on resume. */
    public static boolean clicked;

    public NativeBigAd() {
        super("mar_native_ad");
    }

    @Override
    protected void doShow() {
        DynamicMi.getInstance().dynamic_show_count++;
        super.doShow();
    }

    @Override
    protected boolean keepClose() {
        return DynamicMi.getInstance().takePasterDynamic();
    }

    @Override
    protected boolean mask() {
        return DynamicMi.getInstance().dynamic_nativePaster_maskSwitch;
    }

    @Override
    protected FrameLayout.LayoutParams place(int screenWidth, int screenHeight) {
        int ratio = DynamicMi.getInstance().dynamic_nativePaster_heightRatio;
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ratio > 0 ? screenHeight * ratio / 100 : ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    protected void onClick() {
        super.onClick();
        clicked = true;
        DynamicMi.getInstance().dynamic_count++;
        DynamicMi.getInstance().dynamic_lastShow_time = System.currentTimeMillis();
    }

    @Override
    protected void doHide() {
        clicked = false;
        super.doHide();
    }
}

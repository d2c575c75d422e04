/*
 * Gives RenderAd a fresh full-width strip, layered over the game Activity, to render into, and
 * takes that strip off the screen again on hide.
 */
package com.torlavio.sdk.ad.mimo.v2;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.MARGgPlatform;
import com.xiaomi.ad.mediation.MMRenderAd;

/**
 * MIMO banner over the game, at the bottom or the top as MARGgPlatform.showBanner asked.
 */
public class BannerAd extends RenderAd {

    private FrameLayout box;

    public BannerAd() {
        super(MMRenderAd.BANNER);
    }

    @Override
    protected ViewGroup container() {
        Activity activity = MARSDK.getInstance().getContext();
        box = new FrameLayout(activity);
        // A bannerPos of 0 puts the strip at the bottom; any other value puts it at the top.
        int gravity = MARGgPlatform.getInstance().bannerPos == 0 ? Gravity.BOTTOM : Gravity.TOP;
        activity.addContentView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return box;
    }

    @Override
    protected void doHide() {
        ((ViewGroup) box.getParent()).removeView(box);
        // The strip is removed before RenderAd's own hide runs.
        super.doHide();
    }
}

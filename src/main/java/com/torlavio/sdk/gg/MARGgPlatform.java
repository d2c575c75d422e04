/*
 * Maps the game's ad calls (banner, interstitial, video, float icon, big native) to groups of
 * AdEvent types and passes them to the AdCtrl set at init. Until setAdCtrl is called, every flag
 * reads false, shows do nothing and hides are skipped. Placement values given by the game are
 * stored in public fields before the show call, where ad code can read them. Interstitial and
 * video calls that cannot show answer the game at once through MARSDK.onResult, so a caller
 * waiting for a close result still gets one.
 */
package com.torlavio.sdk.gg;

import com.torlavio.sdk.MARSDK;

/**
 * The game's ad calls, mapped to the ad types of the AdCtrl that the SDK hands in at init.
 */
public class MARGgPlatform {

    private static MARGgPlatform instance;

    private AdCtrl adCtrl;
    private IReport reportPlugin;
    /** Where the banner shows: 0 at the bottom, else at the top. */
    public int bannerPos;
    /** Where the float icon shows, as fractions of the screen's width and height. */
    public double floatIconX;
    public double floatIconY;

    public static MARGgPlatform getInstance() {
        if (instance == null) {
            instance = new MARGgPlatform();
        }
        return instance;
    }

    public void setAdCtrl(AdCtrl adCtrl) {
        this.adCtrl = adCtrl;
    }

    public void setReportPlugin(IReport reportPlugin) {
        this.reportPlugin = reportPlugin;
    }

    public void setUserProperty(String params) {
        if (reportPlugin != null) {
            reportPlugin.setUserProperty(params);
        }
    }

    /**
     * True when at least one instance of any listed type is loaded and ready.
     */
    private boolean isReady(AdEvent.InstType... types) {
        return adCtrl != null && adCtrl.getReady(types) != null;
    }

    private boolean show(AdEvent.InstType... types) {
        return adCtrl != null && adCtrl.show(types);
    }

    private void hide(AdEvent.InstType... types) {
        if (adCtrl != null) {
            adCtrl.hide(types);
        }
    }

    public void showBanner(int pos) {
        // Stored before showing, so the position is already set when a banner instance lays itself
        // out.
        bannerPos = pos;
        show(AdEvent.InstType.banner, AdEvent.InstType.nativeBanner);
    }

    public void hideBanner() {
        hide(AdEvent.InstType.banner, AdEvent.InstType.nativeBanner);
    }

    public boolean getIntersFlag() {
        return isReady(AdEvent.InstType.inters, AdEvent.InstType.nativeInters, AdEvent.InstType.intersVideo);
    }

    public void showInters() {
        // Falls through the three interstitial kinds in this order; if none is ready or it
        // refuses, result 103 tells the game nothing will close.
        if (!show(AdEvent.InstType.inters, AdEvent.InstType.nativeInters, AdEvent.InstType.intersVideo)) {
            MARSDK.getInstance().onResult(103, "no inters to show");
        }
    }

    public boolean getVideoFlag() {
        return isReady(AdEvent.InstType.video);
    }

    public void showVideo() {
        // Reports the same "0" that an unrewarded close gives in RewardVideoAd, so the game
        // handles both cases alike.
        if (!show(AdEvent.InstType.video)) {
            MARSDK.getInstance().onResult(100, "0");
        }
    }

    public boolean getFloatIconFlag() {
        return isReady(AdEvent.InstType.floatIcon);
    }

    public void showFloatIcon(double x, double y) {
        // Fractions, not pixels: 0.8 and 0.2 on a 1000 by 2000 screen mean 800 and 400.
        floatIconX = x;
        floatIconY = y;
        show(AdEvent.InstType.floatIcon);
    }

    public void hideFloatIcon() {
        hide(AdEvent.InstType.floatIcon);
    }

    public boolean getBigNativeFlag() {
        return isReady(AdEvent.InstType.nativeBig);
    }

    public void showBigNative() {
        show(AdEvent.InstType.nativeBig);
    }

    public void hideBigNative() {
        hide(AdEvent.InstType.nativeBig);
    }
}

/*
 * Uses an empty FrameLayout as its content, loads the render ad into it, and ends only from the
 * MIMO callbacks, either when the ad closes or when the load fails.
 */
package com.torlavio.sdk.ad.mimo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.torlavio.sdk.ad.mimo.v2.XiaomiAdCtrl;
import com.torlavio.sdk.gg.AdEvent;
import com.torlavio.sdk.gg.AdInst;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMRenderAd;

/**
 * Shows the MIMO splash for splashPosId full screen and finishes with RESULT_OK when it is
 * dismissed. When it fails, the native splash shows over the game, if one is ready, and this
 * finishes with RESULT_CANCELED.
 */
public class SplashAdActivity extends Activity {

    /**
     * Static and read in onCreate, so it must be set before the activity is started.
     */
    public static String splashPosId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout container = new FrameLayout(this);
        setContentView(container);
        final MMRenderAd ad = new MMRenderAd(this, splashPosId, MMRenderAd.SPLASH);
        ad.load(new MMRenderAd.LoadListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown only once it has loaded, inside the content container.
                ad.show(container, new MMRenderAd.AdListener() {
                    @Override
                    public void onAdShown() { }

                    @Override
                    public void onAdClicked() { }

                    @Override
                    public void onAdReward() { }

                    @Override
                    public void onAdClosed() {
                        // Only closing ends the activity; the shown, click and reward callbacks do
                        // nothing.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onAdLoadError(MMAdError error) {
                // getReady gives null when no native splash is ready, and then only the cancel
                // result is set.
                AdInst nativeSplash = XiaomiAdCtrl.Inst().getReady(AdEvent.InstType.nativeSplash);
                if (nativeSplash != null) {
                    nativeSplash.show();
                }
                // The caller sees RESULT_CANCELED whether or not the native splash was shown.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}

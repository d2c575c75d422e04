package com.torlavio.sdk.ad.mimo.v2;

import android.view.ViewGroup;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.AdInst;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMRenderAd;

/**
 * An ad that the MIMO SDK renders itself; it hides when the user closes it. The subclasses give
 * the kind, where it shows and what its closing reports.
 */
public abstract class RenderAd extends AdInst {

    private final int kind;
    private MMRenderAd ad;

    protected RenderAd(int kind) {
        this.kind = kind;
    }

    @Override
    protected void doLoad(String id) {
        super.doLoad(id);
        ad = new MMRenderAd(MARSDK.getInstance().getContext(), id, kind);
        ad.load(new MMRenderAd.LoadListener() {
            @Override
            public void onAdLoaded() {
                onLoad(true, null);
            }

            @Override
            public void onAdLoadError(MMAdError error) {
                onLoad(false, error.toString());
            }
        });
    }

    @Override
    protected void doShow() {
        super.doShow();
        ad.show(container(), new MMRenderAd.AdListener() {
            @Override
            public void onAdShown() {
                onShow(true, null);
            }

            @Override
            public void onAdClicked() {
                onClick();
            }

            @Override
            public void onAdReward() {
                onReward();
            }

            @Override
            public void onAdClosed() {
                hide();
            }
        });
    }

    /**
     * Where the ad shows; null for a dialog.
     */
    protected ViewGroup container() {
        return null;
    }

    protected void onReward() { }

    @Override
    protected void doHide() {
        super.doHide();
        ad.destroy();
        onHide();
    }
}

package com.torlavio.sdk.ad.mimo.v2;

import com.torlavio.sdk.MARSDK;
import com.xiaomi.ad.mediation.MMRenderAd;

/**
 * MIMO video interstitial; its closing is reported as result 105.
 */
public class IntersVideoAd extends RenderAd {

    public IntersVideoAd() {
        super(MMRenderAd.INTERSTITIAL);
    }

    @Override
    protected void doHide() {
        super.doHide();
        MARSDK.getInstance().onResult(105, "inters video closed");
    }
}

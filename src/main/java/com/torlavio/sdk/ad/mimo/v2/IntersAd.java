package com.torlavio.sdk.ad.mimo.v2;

import com.torlavio.sdk.MARSDK;
import com.xiaomi.ad.mediation.MMRenderAd;

/**
 * MIMO interstitial; its closing is reported as result 101.
 */
public class IntersAd extends RenderAd {

    public IntersAd() {
        super(MMRenderAd.INTERSTITIAL);
    }

    @Override
    protected void doHide() {
        super.doHide();
        MARSDK.getInstance().onResult(101, "inters closed");
    }
}

package com.torlavio.sdk.ad.mimo.v2;

import com.torlavio.sdk.MARSDK;
import com.xiaomi.ad.mediation.MMRenderAd;

/**
 * MIMO reward video; its closing is reported as result 100, "1" when it rewarded, else "0".
 */
public class RewardVideoAd extends RenderAd {

    private boolean rewarded;

    public RewardVideoAd() {
        super(MMRenderAd.REWARD_VIDEO);
    }

    @Override
    protected void doShow() {
        rewarded = false;
        super.doShow();
    }

    @Override
    protected void onReward() {
        rewarded = true;
    }

    @Override
    protected void doHide() {
        super.doHide();
        MARSDK.getInstance().onResult(100, rewarded ? "1" : "0");
    }
}

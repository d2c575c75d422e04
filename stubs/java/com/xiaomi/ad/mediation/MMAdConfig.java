package com.xiaomi.ad.mediation;

/**
 * Stand-in for the MIMO ad SDK (an ad service, not part of this build): a feed ad request.
 */
public class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    public int adCount = 1;
}

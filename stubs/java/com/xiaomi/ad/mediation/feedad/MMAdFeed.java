package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MIMO ad SDK (an ad service, not part of this build): a feed ad loader. A load
 * for an empty position id fails; any other answers adCount ads made from the request, whose
 * image is the app's own icon.
 */
public class MMAdFeed {

    private final Context context;
    private final String posId;

    public MMAdFeed(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void onCreate() { }

    public void load(MMAdConfig config, FeedAdListener listener) {
        if (TextUtils.isEmpty(posId)) {
            listener.onFeedAdLoadError(new MMAdError(-100, "empty position id"));
            return;
        }
        String image = "android.resource://" + context.getPackageName() + "/" + context.getApplicationInfo().icon;
        List<MMFeedAd> ads = new ArrayList<>();
        for (int i = 1; i <= config.adCount; i++) {
            ads.add(new MMFeedAd("Ad " + posId + " #" + i, config.imageWidth + "x" + config.imageHeight + " feed ad", image));
        }
        listener.onFeedAdLoaded(ads);
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);
        void onFeedAdLoadError(MMAdError error);
    }
}

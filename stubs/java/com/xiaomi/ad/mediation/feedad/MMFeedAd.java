/*
 * Each ad holds a single image entry. registerView ignores its container, custom and creative
 * views, logo params and video listener, skips null click views, and never calls onAdError.
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the MIMO ad SDK (an ad service, not part of this build): one feed ad. The app draws
 * it; registerView makes the click views report clicks and reports the ad shown.
 */
public class MMFeedAd {

    private final String title;
    private final String description;
    private final List<MMAdImage> imageList;

    MMFeedAd(String title, String description, String imageUrl) {
        this.title = title;
        this.description = description;
        this.imageList = Collections.singletonList(new MMAdImage(imageUrl));
    }

    public List<MMAdImage> getImageList() {
        return imageList;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void registerView(Context context, ViewGroup container, View customView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams logoParams,
                             final FeedAdInteractionListener listener, Object videoListener) {
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(MMFeedAd.this);
                    }
                });
            }
        }
        listener.onAdShown(this);
    }

    public static class MMAdImage {
        public final String mImageUrl;

        MMAdImage(String imageUrl) {
            mImageUrl = imageUrl;
        }
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);
        void onAdClicked(MMFeedAd ad);
        void onAdError(MMFeedAd ad, MMAdError error);
    }
}

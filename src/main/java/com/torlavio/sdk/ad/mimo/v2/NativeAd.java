/*
 * doLoad keeps the first feed ad MIMO returns. doShow builds a full-screen overlay on the current
 * Activity, fills the named layout from that ad and registers it with MIMO, whose shown, clicked
 * and error callbacks are passed on to onShow(true), onClick and onShow(false). doHide removes the
 * overlay and then calls onHide. The ad object and the overlay are shared between these steps, so
 * doShow needs a successful load first and doHide needs a prior show.
 */
package com.torlavio.sdk.ad.mimo.v2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.AdInst;
import com.torlavio.sdk.utils.ResourceHelper;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * A MIMO feed ad drawn over the game Activity from a layout looked up by name, like
 * NativeSplashAd. The subclasses place it and say whether its close button closes it and whether
 * a mask covers the game behind it.
 */
public abstract class NativeAd extends AdInst {

    private final String layout;
    /**
     * The first ad of the last successful load; doShow reads its image, title and description.
     */
    private MMFeedAd adObj;
    /**
     * The overlay for the current show; each doShow makes a new one and doHide detaches it.
     */
    private ViewGroup root;

    protected NativeAd(String layout) {
        this.layout = layout;
    }

    @Override
    protected void doLoad(String id) {
        super.doLoad(id);
        MMAdConfig adConfig = new MMAdConfig();
        // Asks for one ad with a 240 by 240 image.
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        MMAdFeed ad = new MMAdFeed(MARSDK.getInstance().getContext(), id);
        ad.onCreate();
        ad.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> ads) {
                // An empty list counts as a failed load with no message.
                if (ads.size() > 0) {
                    adObj = ads.get(0);
                    onLoad(true, null);
                } else onLoad(false, null);
            }

            @Override
            public void onFeedAdLoadError(MMAdError mmAdError) {
                onLoad(false, mmAdError.toString());
            }
        });
    }

    @Override
    protected void doShow() {
        super.doShow();
        final Activity activity = MARSDK.getInstance().getContext();
        boolean closeKept = keepClose();
        root = new FrameLayout(activity);
        if (mask()) {
            root.setBackgroundResource(ResourceHelper.getResource(activity, "R.color.mar_ad_mask"));
            // A clickable masked root takes the touches, so the game behind it gets none.
            root.setClickable(true);
        }
        // Inflated against root to get its layout params but not attached, so that place can size
        // it when it is added.
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(ResourceHelper.getResource(activity, "R.layout." + layout), root, false);
        // The subclass sizes it from the screen in pixels; on a 1920-pixel-tall screen,
        // NativeBannerAd gets 1920 / 8 = 240.
        root.addView(view, place(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels));
        activity.addContentView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView img = (ImageView) findId(view, "mar_native_img");
        int defaultId = ResourceHelper.getResource(activity, "R.mipmap.ic_launcher");
        // The launcher icon shows while the image loads and stays if the load fails.
        Glide.with(activity).load(adObj.getImageList().get(0).mImageUrl).error(defaultId).placeholder(defaultId).into(img);
        TextView title = (TextView) findId(view, "mar_native_title");
        // The title, description and close views are optional in the layout; missing ones are
        // skipped.
        if (title != null) title.setText(adObj.getTitle());
        TextView desc = (TextView) findId(view, "mar_native_desc");
        if (desc != null) desc.setText(adObj.getDescription());
        View close = findId(view, "mar_native_close");
        // When keepClose is true, the button gets no listener here.
        if (close != null && !closeKept) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }

        List<View> views = new ArrayList<View>();
        views.add(view);
        // The whole inflated view is registered as the ad's clickable area.
        adObj.registerView(activity, view, view, views, null, new FrameLayout.LayoutParams(0, 0), new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd ad) {
                onShow(true, null);
            }

            @Override
            public void onAdClicked(MMFeedAd ad) {
                onClick();
            }

            @Override
            public void onAdError(MMFeedAd ad, MMAdError mmAdError) {
                onShow(false, mmAdError.toString());
            }
        }, null);
    }

    private View findId(View view, String id) {
        // Resolves the id by name; findViewById returns null when the layout has no such view.
        return view.findViewById(ResourceHelper.getResource(view.getContext(), "R.id." + id));
    }

    /**
     * The ad's size and place on a screen of the given size.
     */
    protected abstract FrameLayout.LayoutParams place(int screenWidth, int screenHeight);

    /**
     * True when the close button must not close the ad.
     */
    protected boolean keepClose() {
        return false;
    }

    protected boolean mask() {
        return false;
    }

    @Override
    protected void doHide() {
        super.doHide();
        ((ViewGroup) root.getParent()).removeView(root);
        onHide();
    }
}

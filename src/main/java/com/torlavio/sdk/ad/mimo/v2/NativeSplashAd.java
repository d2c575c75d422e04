/*
 * Shows a full-screen native feed ad as a splash overlay with a five-second skip countdown. doLoad
 * asks the Xiaomi mediation feed SDK for one ad and keeps the first result in adObj. doShow acts
 * only when both the loader and that ad exist: it builds a fresh overlay through canvasView, makes
 * it visible and starts the countdown runnable on handler. The countdown, the skip button and an
 * ad click all end in hide(), and doHide stops the timer and hides the overlay, so root, closeBtn
 * and count are shared between the show path and the timer.
 */
package com.torlavio.sdk.ad.mimo.v2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.formi.DynamicMi;
import com.torlavio.sdk.gg.AdInst;
import com.torlavio.sdk.utils.GUtils;
import com.torlavio.sdk.utils.ResourceHelper;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NativeSplashAd extends AdInst {

    /**
     * Ad from the last successful load, read by doShow and canvasView; only the success branch
     * assigns it, so a later failed load leaves the previous ad in place.
     */
    private MMFeedAd adObj;
    private MMAdFeed ad;
    private ViewGroup root;
    private TextView closeBtn;
    /**
     * Seconds left on the skip countdown; doShow resets it to 5 before each countdown starts.
     */
    private int count = 5;

    public NativeSplashAd(){
        recordShowTimeSpace = 500;
    }

    @Override
    protected void doLoad(String id) {
        super.doLoad(id);
        Activity activity = MARSDK.getInstance().getContext();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        // A new loader is created on every load and replaces the one previously held in ad.
        ad = new MMAdFeed(activity, id);
        ad.onCreate();
        ad.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> ads) {
                // An empty result list is reported as a failed load.
                if (ads.size() > 0){
                    adObj = ads.get(0);
                    onLoad(true, null);
                }
                else onLoad(false, null);
            }

            @Override
            public void onFeedAdLoadError(MMAdError mmAdError) {
                Log.e("MARSDK-AD", "[nativeSplash] onFeedAdLoadError mmAdError:" + mmAdError.toString());
                onLoad(false, mmAdError.toString());
            }
        });
    }

    @Override
    protected void doShow() {
        super.doShow();
        Activity activity = MARSDK.getInstance().getContext();
        if (ad != null && adObj != null) {
            // Counts the splash impression in the shared DynamicMi state before the overlay is
            // built.
            DynamicMi.getInstance().dynamic_splash_show++;
            onShow(true, null);
            canvasView(activity);
            root.setVisibility(View.VISIBLE);
        }
        // The countdown is reset and restarted on every call, even when no ad was available to
        // show; removing pending callbacks first keeps two timers from ticking at once.
        count = 5;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable,1000);
    }

    Handler handler = new Handler();
    Runnable runnable=new Runnable(){
        @Override
        public void run() {
            // Starting from 5, the ticks at 1 to 4 seconds lower count to 4, 3, 2 and 1 and
            // relabel the skip button, and the tick at 5 seconds sees 1 and hides the splash.
            if (count <= 1){
                handler.removeCallbacks(runnable);
                hide();
            }else{
                count--;
                if (closeBtn != null) closeBtn.setText("跳过 " + count+"s");
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void doHide() {
        super.doHide();
        // Removing the pending tick keeps the timer from running on after the overlay is hidden.
        handler.removeCallbacks(runnable);
        onHide();
        if (root != null)   root.setVisibility(View.GONE);
    }

    /**
     * Resolves a view by its resource name at runtime, so the layout ids come from the host app's
     * resources rather than from compile-time constants.
     */
    private View findId(ViewGroup view, Context context, String id) {
        return view.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName()));
    }

    public void  canvasView(final Activity activity){
        // 渲染
        if (root != null && root.getParent() != null){
            ((ViewGroup)root.getParent()).removeView(root);
        }
        // The new overlay fills the activity's content area above its existing views and stays
        // hidden until doShow makes it visible.
        root = new FrameLayout(activity);
        activity.addContentView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup view = (ViewGroup)inflater.inflate(activity.getResources().getIdentifier("activity_splash_native", "layout", activity.getPackageName()), null);
        root.addView(view, params);
        view.setClickable(true);    // 屏蔽底层
        root.setVisibility(View.GONE);

        // 元素
        LinearLayout layout = (LinearLayout) findId(view, activity, "mar_splash_layout");
        TextView btn = (TextView) findId(view, activity,"mar_splash_btn");
        closeBtn = (TextView) findId(view, activity,"mar_splash_close");
        ImageView img = (ImageView) findId(view, activity,"mar_splash_img");
        TextView title = (TextView) findId(view, activity,"mar_splash_title");
        TextView desc = (TextView) findId(view, activity,"mar_splash_desc");
        ImageView appicon = (ImageView)findId(view, activity, "mar_splash_icon");
        TextView appname = (TextView)findId(view, activity, "mar_splash_name");
        TextView appversion = (TextView)findId(view, activity, "mar_splash_version");
        // 设置应用信息
        appicon.setBackgroundResource(activity.getResources().getIdentifier("mar_app_icon", "drawable", activity.getPackageName()));
        appname.setText(GUtils.getAppName(activity));
        appversion.setText(GUtils.getAppVersionName(activity));
        // 设置动画
        if(btn!=null){
            // The layout must give this button an AnimationDrawable background, since it is cast
            // without a check.
            AnimationDrawable btnAnimation = (AnimationDrawable) btn.getBackground();
            btnAnimation.start();
        }

        // 设置图片、标题和描述
        try {
            if (adObj.getImageList() != null && adObj.getImageList().size() > 0
                    && adObj.getImageList().get(0) != null && !TextUtils.isEmpty(adObj.getImageList().get(0).mImageUrl)
                    && img != null) {
                Log.e("MARSDK-AD", "adObj.getImageList().get(0).mImageUrl:" + adObj.getImageList().get(0).mImageUrl);
                // Glide shows the launcher icon while the image loads and keeps it if the download
                // fails.
                loadImage(activity, adObj.getImageList().get(0).mImageUrl, img, ResourceHelper.getResource(activity,"R.mipmap.ic_launcher"));
            }
            if (adObj.getTitle() != null && title != null)   title.setText(adObj.getTitle());
            if (adObj.getDescription() != null && desc != null)  desc.setText(adObj.getDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 绑定关闭按钮
        if(!DynamicMi.getInstance().takeSplashDynamic()){
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }
        // 绑定回调
        List<View> views = new ArrayList<View>();
        // layout and btn are registered with the ad as its clickable areas.
        views.add(layout);
        views.add(btn);
        if (adObj != null) {
            adObj.registerView(activity, layout, btn, views, null, new FrameLayout.LayoutParams(0, 0), new MMFeedAd.FeedAdInteractionListener() {
                @Override
                public void onAdShown(MMFeedAd ad) {
                }

                @Override
                public void onAdClicked(MMFeedAd ad) {
                    Log.d("MARSDK-AD", "native inters click");
                    // A click records the click count and time in DynamicMi, reports it, then
                    // closes the splash.
                    DynamicMi.getInstance().dynamic_splash_count++;
                    DynamicMi.getInstance().dynamic_splash_lastTime = System.currentTimeMillis();
                    onClick();
                    hide();
                }

                @Override
                public void onAdError(MMFeedAd ad, MMAdError mmAdError) {
                    Log.e("MARSDK-AD", "[nativeSplash] onAdError mmAdError:" + mmAdError.toString());
                    // Errors raised after registration are reported as a failed show.
                    onShow(false, mmAdError.toString());
                }
            }, null);
        }
    }

    /**
     * Returns a value from 0 to lenStamp - 1; Random.nextInt throws IllegalArgumentException when
     * lenStamp is zero or negative.
     */
    private int getRandomStyle(int lenStamp) {
        Random rand = new Random();
        return rand.nextInt(lenStamp);  //0-x
    }

    /**
     * Both overloads use defaultId as placeholder and error image; the second takes an already
     * decoded bitmap instead of a URL.
     */
    public void loadImage(Activity activity, String url, ImageView imgAd, int defaultId) {
        Glide.with(activity).load(url).error(defaultId).placeholder(defaultId).into(imgAd);
    }

    public void loadImage(Activity activity, Bitmap bitmap, ImageView imgAd, int defaultId) {
        Glide.with(activity).load(bitmap).error(defaultId).placeholder(defaultId).into(imgAd);
    }
}

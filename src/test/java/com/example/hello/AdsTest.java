/*
 * Runs the game and SDK under Robolectric through the Bridge helper and checks the ad behaviour
 * the game sees. Each test serves its own control JSON, starts the game, calls game methods by
 * name with JSON-array arguments and reads their answers, then checks views, dialogs, activity
 * results or SDK state. Bridge.idle with a millisecond count moves time forward for timed
 * behaviour such as the video reward and native splash visibility. Some tests change singleton
 * state through reflection or public static fields to reach init-failure and fallback paths.
 */
package com.example.hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.SplashAdActivity;
import com.torlavio.sdk.ad.mimo.formi.DynamicMi;
import com.torlavio.sdk.ad.mimo.v2.NativeBigAd;
import com.torlavio.sdk.ad.mimo.v2.RewardVideoAd;
import com.torlavio.sdk.ad.mimo.v2.XiaomiAdCtrl;
import com.torlavio.sdk.gg.control.MggControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * DynamicMi and MggControl hold the fetched control, so both are reset before each test to
     * keep one test's JSON from leaking into the next.
     */
    @Before
    public void freshAdControl() throws Exception {
        Bridge.reset(DynamicMi.class);
        Bridge.reset(MggControl.class);
    }

    /**
     * MggControl reads MAR_AD_CONTROL_URL at request time, so the served URL is put into the
     * params before sdkInit runs.
     */
    private static MainActivity init(String adControl) throws Exception {
        MainActivity activity = Bridge.start();
        MARSDK.getInstance().getSDKParams().put("MAR_AD_CONTROL_URL", Bridge.serve("/control", adControl.getBytes()));
        Bridge.call("sdkInit", "[]");
        Bridge.idle(0);
        return activity;
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() throws Exception {
        MainActivity activity = init("{}");
        Bridge.call("showBanner", "[]");
        View bar = find(activity, "Ad banner-1");
        // The banner text sits two parents below the FrameLayout child whose gravity places it;
        // Gravity.BOTTOM matches the empty showBanner argument list.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) ((View) bar.getParent().getParent()).getLayoutParams()).gravity);
        Bridge.call("hideBanner", "[]");
        assertNull(find(activity, "Ad banner-1"));
    }

    @Test
    public void intersAnswersTheGameWhenClosedOrNoneCanShow() throws Exception {
        init("{}");
        assertEquals("1", Bridge.call("getIntersFlag", "[]").last());
        Bridge inters = Bridge.call("showInters", "[]");
        assertTrue(inters.answers.isEmpty());
        ShadowDialog.getLatestDialog().dismiss();
        Bridge.idle(0);
        assertEquals(1, inters.answers.size());
        for (int i = 0; i < 3; i++) {
            Bridge.call("showInters", "[]");
        }
        assertEquals("0", Bridge.call("getIntersFlag", "[]").last());
        assertEquals(1, Bridge.call("showInters", "[]").answers.size());
    }

    @Test
    public void videoRewardsOnlyAWholeView() throws Exception {
        init("{}");
        assertEquals("1", Bridge.call("getVideoFlag", "[]").last());
        Bridge video = Bridge.call("showVideo", "[]");
        Bridge.idle(3000);
        ShadowDialog.getLatestDialog().dismiss();
        Bridge.idle(300);
        assertEquals("1", video.last());
        video = Bridge.call("showVideo", "[]");
        ShadowDialog.getLatestDialog().dismiss();
        Bridge.idle(3300);
        assertEquals("0", video.last());
    }

    @Test
    public void iconShowsAtTheGivenFractions() throws Exception {
        MainActivity activity = init("{}");
        assertEquals("1", Bridge.call("getNativeIconFlag", "[]").last());
        Bridge.call("showNativeIcon", "[0.8, 0.2]");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.findViewById(R.id.mar_native_layout).getLayoutParams();
        // Margins are the screen size times the fractions, cast to int; a 1000-pixel width with
        // 0.8 gives a left margin of 800.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8), params.leftMargin);
        assertEquals((int) (activity.getResources().getDisplayMetrics().heightPixels * 0.2), params.topMargin);
        Bridge.call("hideNativeIcon", "[]");
        assertNull(activity.findViewById(R.id.mar_native_layout));
    }

    @Test
    public void bigNativeKeepsItsCloseWhenTheControlSaysAndHidesOnResumeAfterAClick() throws Exception {
        MainActivity activity = init("{\"nativePasterSwitch\": true, \"nativePasterHeightRatio\": 50}");
        assertEquals("1", Bridge.call("getNativeImageFlag", "[]").last());
        Bridge.call("showNativeImage", "[]");
        View ad = activity.findViewById(R.id.mar_native_layout);
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 2, ad.getLayoutParams().height);
        activity.findViewById(R.id.mar_native_close).performClick();
        assertNotNull(activity.findViewById(R.id.mar_native_layout));
        ad.performClick();
        assertTrue(NativeBigAd.clicked);
        Bridge.controller.pause().resume();
        assertNull(activity.findViewById(R.id.mar_native_layout));
        assertFalse(NativeBigAd.clicked);
    }

    @Test
    public void splashFinishesOkWhenSkippedAndFallsBackToTheNativeSplash() throws Exception {
        MainActivity game = init("{}");
        Activity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        find(splash, "跳过").performClick();
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());

        SplashAdActivity.splashPosId = "";
        splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(splash).getResultCode());
        View nativeSplash = game.findViewById(R.id.mar_splash_layout);
        assertEquals("Ad native-splash-1 #1", ((TextView) game.findViewById(R.id.mar_splash_title)).getText().toString());
        Bridge.idle(4500);
        assertEquals(View.VISIBLE, ((View) nativeSplash.getParent().getParent()).getVisibility());
        Bridge.idle(1000);
        assertEquals(View.GONE, ((View) nativeSplash.getParent().getParent()).getVisibility());

        Robolectric.buildActivity(SplashAdActivity.class).setup();
        Bridge.idle(1500);
        game.findViewById(R.id.mar_splash_close).performClick();
        Thread.sleep(500);
        Robolectric.buildActivity(SplashAdActivity.class).setup();
        nativeSplash = game.findViewById(R.id.mar_splash_layout);
        Bridge.idle(4500);
        assertEquals(View.VISIBLE, ((View) nativeSplash.getParent().getParent()).getVisibility());
    }

    @Test
    public void adSdkInitIsTriedAgainAfterAFailure() throws Exception {
        Field isInit = XiaomiAdCtrl.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(XiaomiAdCtrl.Inst(), false);
        String appId = MARSDK.getInstance().getSDKParams().getString("MIMO_AD_APP_ID");
        MARSDK.getInstance().getSDKParams().put("MIMO_AD_APP_ID", "");
        assertNull(shadowOf(init("{}")).getNextStartedActivityForResult());
        MARSDK.getInstance().getSDKParams().put("MIMO_AD_APP_ID", appId);
        assertEquals(SplashAdActivity.class.getName(), shadowOf(init("{}")).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void dynamicRulesGateTheNativeAds() throws Exception {
        DynamicMi dynamic = DynamicMi.getInstance();
        assertFalse(dynamic.takePasterDynamic());
        Bridge.start();
        MARSDK.getInstance().getSDKParams().put("MAR_AD_CONTROL_URL", Bridge.serve("/control", ("{\"nativePasterSwitch\": true, \"nativePasterStartNumber\": 1,"
                + " \"nativePasterMostNumber\": 1, \"nativePasterIntervalNumber\": 1, \"nativeIntersSwitch\": true, \"nativeIntersIntervalTime\": 30}").getBytes()));
        MggControl.getInstance().reqAdControlInfo();
        Bridge.idle(0);
        assertFalse(dynamic.takePasterDynamic());
        dynamic.dynamic_show_count = 1;
        assertFalse(dynamic.takePasterDynamic());
        assertTrue(dynamic.takePasterDynamic());
        assertFalse(dynamic.takePasterDynamic());

        dynamic.dynamic_inters_lastTime = System.currentTimeMillis();
        assertFalse(dynamic.takeIntersDynamic());
        dynamic.dynamic_inters_lastTime -= 31000;
        assertTrue(dynamic.takeIntersDynamic());
        assertFalse(dynamic.takeLucencyDynamic());
    }

    @Test
    public void emptyPositionIdFailsToLoad() throws Exception {
        init("{}");
        RewardVideoAd video = new RewardVideoAd();
        video.load("");
        assertFalse(video.isReady() || video.show());
        NativeBigAd big = new NativeBigAd();
        big.load("");
        assertFalse(big.isReady() || big.show());
    }

    private static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search over the view tree; returns the first TextView with exactly that text, or
     * null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

/*
 * Every call completes synchronously: load calls its listener before it returns, and show builds
 * the bar or dialog and schedules any reward before it calls onAdShown. Closing the bar runs
 * destroy before onAdClosed. Any dismissal of the dialog cancels a pending reward, so a reward
 * video closed within REWARD_DELAY_MS never rewards. destroy may be called again, since it checks
 * for a parent and a showing dialog first.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the MIMO ad SDK's self-rendered ads (an ad service, not part of this build): splash,
 * banner, interstitial and reward video. A load for an empty position id fails; any other succeeds.
 * A shown splash or banner is a plain bar in the given container, an interstitial or reward video a
 * plain dialog; the user can click or close either, and a reward video rewards once it has played
 * REWARD_DELAY_MS.
 */
public class MMRenderAd {

    public static final int SPLASH = 0;
    public static final int BANNER = 1;
    public static final int INTERSTITIAL = 2;
    public static final int REWARD_VIDEO = 3;
    public static final long REWARD_DELAY_MS = 3000;

    private final Activity activity;
    private final String posId;
    private final int kind;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;
    private Dialog dialog;

    public MMRenderAd(Activity activity, String posId, int kind) {
        this.activity = activity;
        this.posId = posId;
        this.kind = kind;
    }

    public void load(LoadListener listener) {
        if (TextUtils.isEmpty(posId)) {
            listener.onAdLoadError(new MMAdError(-100, "empty position id"));
        } else {
            listener.onAdLoaded();
        }
    }

    /**
     * Shows the ad in the container, or as a dialog when the container is null.
     */
    public void show(ViewGroup container, final AdListener listener) {
        String title = "Ad " + posId;
        if (container != null) {
            LinearLayout bar = new LinearLayout(activity);
            bar.setBackgroundColor(Color.WHITE);
            TextView text = new TextView(activity);
            text.setText(title);
            text.setTextColor(Color.DKGRAY);
            text.setPadding(24, 24, 24, 24);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked();
                }
            });
            TextView close = new TextView(activity);
            close.setText(kind == SPLASH ? "跳过" : "关闭");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.DKGRAY);
            close.setPadding(24, 24, 24, 24);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    destroy();
                    listener.onAdClosed();
                }
            });
            bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(close);
            container.addView(bar);
            view = bar;
        } else {
            final Runnable reward = new Runnable() {
                @Override
                public void run() {
                    listener.onAdReward();
                }
            };
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(kind == REWARD_VIDEO ? "Reward video" : "Interstitial")
                    .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            listener.onAdClicked();
                        }
                    })
                    .setNegativeButton("关闭", null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            handler.removeCallbacks(reward);
                            listener.onAdClosed();
                        }
                    })
                    .show();
            if (kind == REWARD_VIDEO) {
                handler.postDelayed(reward, REWARD_DELAY_MS);
            }
        }
        listener.onAdShown();
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface LoadListener {
        void onAdLoaded();
        void onAdLoadError(MMAdError error);
    }

    public interface AdListener {
        void onAdShown();
        void onAdClicked();
        void onAdReward();
        void onAdClosed();
    }
}

/*
 * Declares the lifecycle hooks, the size query, the Request slot and the load-state callbacks. The
 * load callbacks receive a placeholder or error Drawable, or the resource together with a
 * Transition typed to R or a supertype of R.
 */
package com.jd.ad.sdk.request;

import android.graphics.drawable.Drawable;

import com.jd.ad.sdk.callback.SizeReadyCallback;
import com.jd.ad.sdk.transition.Transition;

/**
 * Where a load delivers its resource, and the lifecycle it follows.
 */
public interface Target<R> {
    void onStart();
    void onStop();
    void onDestroy();
    void removeCallback(SizeReadyCallback cb);
    void getSize(SizeReadyCallback cb);
    void setRequest(Request request);
    Request getRequest();
    void onLoadStarted(Drawable placeholder);
    void onLoadFailed(Drawable errorDrawable);
    void onResourceReady(R resource, Transition<? super R> transition);
    void onLoadCleared(Drawable placeholder);
}

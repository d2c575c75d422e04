/*
 * Callback through which a target's width and height are delivered.
 */
package com.jd.ad.sdk.callback;

public interface SizeReadyCallback {
    void onSizeReady(int width, int height);
}

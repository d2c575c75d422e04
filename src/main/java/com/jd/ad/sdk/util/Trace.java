package com.jd.ad.sdk.util;

import android.os.Looper;

public class Trace {

    /**
     * Throws when called on the main thread, where a blocking wait would freeze the app.
     */
    public static void assertBackgroundThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on a background thread");
        }
    }
}

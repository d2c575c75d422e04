/*
 * Reads the app's label and version name from the package manager.
 */
package com.torlavio.sdk.utils;

import android.content.Context;

public class GUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Returns an empty string when the package lookup throws, so callers never get an exception.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}

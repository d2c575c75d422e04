package com.torlavio.sdk.utils;

import android.content.Context;

public class ResourceHelper {

    /**
     * The id of a resource named as in code, such as "R.mipmap.ic_launcher"; 0 when there is none.
     */
    public static int getResource(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}

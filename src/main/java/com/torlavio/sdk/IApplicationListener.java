package com.torlavio.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A plugin's share of the application's lifecycle, forwarded by MARApplication.
 */
public interface IApplicationListener {
    void onProxyCreate();
    void onProxyAttachBaseContext(Context context);
    void onProxyConfigurationChanged(Configuration configuration);
    void onProxyTerminate();
}

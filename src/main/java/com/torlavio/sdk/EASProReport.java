/*
 * Forwards user-property strings from the ad platform's report hook to EASProSDK.
 */
package com.torlavio.sdk;

import com.torlavio.sdk.gg.IReport;

public class EASProReport implements IReport {

    @Override
    public void setUserProperty(String params) {
        EASProSDK.getInstance().setUserProperty(params);
    }
}

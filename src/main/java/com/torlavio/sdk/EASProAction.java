/*
 * Adapts the IAction interface to the EASProSDK singleton: each call forwards its SDKParams
 * unchanged to the EASProSDK method of the same name.
 */
package com.torlavio.sdk;

import android.app.Activity;

import org.json.JSONObject;

public class  EASProAction implements IAction {
    /**
     * The activity is not used; building the action only calls initSDK on the singleton.
     */
    public EASProAction(Activity activity) {
        EASProSDK.getInstance().initSDK();
    }

    @Override
    public boolean isSupportMethod(String name) {
        return true;
    }

    @Override
    public void register(SDKParams sdkParams) {
        EASProSDK.getInstance().register(sdkParams);
    }

    @Override
    public void login(SDKParams sdkParams) {
        EASProSDK.getInstance().login(sdkParams);
    }

    @Override
    public void buy(SDKParams sdkParams) {
        EASProSDK.getInstance().buy(sdkParams);
    }

    @Override
    public void purchase(SDKParams sdkParams) {
        EASProSDK.getInstance().purchase(sdkParams);
    }

    @Override
    public void createRole(SDKParams sdkParams) {
        EASProSDK.getInstance().createRole(sdkParams);
    }

    @Override
    public void enterGame(SDKParams sdkParams) {
        EASProSDK.getInstance().enterGame(sdkParams);
    }

    @Override
    public void levelUp(SDKParams sdkParams) {
        EASProSDK.getInstance().levelUp(sdkParams);
    }

    @Override
    public void task(SDKParams sdkParams) {
        EASProSDK.getInstance().task(sdkParams);
    }

    @Override
    public void customEvent(String s, SDKParams sdkParams) {
        // customEvent passes the params' getConfigs() value, while reportEvent passes its JSON
        // directly. Both reach EASProSDK.customEvent.
        EASProSDK.getInstance().customEvent(s, sdkParams.getConfigs());
    }

    @Override
    public void reportEvent(String s, JSONObject jsonObject) {
        EASProSDK.getInstance().customEvent(s, jsonObject);
    }
}

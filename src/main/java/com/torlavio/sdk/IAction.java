/*
 * Every event method but reportEvent takes its attributes as SDKParams; reportEvent takes a ready
 * JSONObject, and isSupportMethod answers by name.
 */
package com.torlavio.sdk;

import org.json.JSONObject;

/**
 * An action (analytics) plugin: the game events it reports.
 */
public interface IAction {
    boolean isSupportMethod(String name);
    void register(SDKParams sdkParams);
    void login(SDKParams sdkParams);
    void buy(SDKParams sdkParams);
    void purchase(SDKParams sdkParams);
    void createRole(SDKParams sdkParams);
    void enterGame(SDKParams sdkParams);
    void levelUp(SDKParams sdkParams);
    void task(SDKParams sdkParams);
    void customEvent(String s, SDKParams sdkParams);
    void reportEvent(String s, JSONObject jsonObject);
}

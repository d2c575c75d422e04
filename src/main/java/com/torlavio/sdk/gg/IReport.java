package com.torlavio.sdk.gg;

/**
 * A report plugin: receives the user properties the game sets.
 */
public interface IReport {
    void setUserProperty(String params);
}

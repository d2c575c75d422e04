/*
 * Stores values of any type under string keys and reads them back as strings, booleans or ints by
 * parsing their toString.
 */
package com.torlavio.sdk;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value parameters: the developer config, and the attributes the game sends with an event.
 */
public class SDKParams {

    private final Map<String, Object> configs = new HashMap<>();

    public void put(String key, Object value) {
        configs.put(key, value);
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        Object value = configs.get(key);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String key) {
        // False when the key is missing or the text is anything but true, ignoring case.
        return Boolean.parseBoolean(getString(key));
    }

    public int getInt(String key) {
        String value = getString(key);
        // Trims first, so " 3 " reads as 3; a missing key gives 0, and other text throws
        // NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    public JSONObject getConfigs() {
        return new JSONObject(configs);
    }

    @Override
    public String toString() {
        return getConfigs().toString();
    }
}

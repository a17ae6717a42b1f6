/*
 * Wraps a private copy of a string map and offers key checks, raw string lookup and int parsing
 * over it.
 */
package com.valtevik.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The aggregator's parameters, read from its config file by PluginFactory.
 */
public class SDKParams {

    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        // Copies the map, so changes to the caller's map after construction are not seen here.
        this.configs = new HashMap<>(configs);
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }

    /**
     * 0 when the value is missing or not a number.
     */
    public int getInt(String key) {
        try {
            // The value is trimmed before parsing, so " 42 " gives 42. A null value throws inside
            // the try and ends as 0, just like "abc".
            return Integer.parseInt(configs.get(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}

/*
 * One SharedPreferences wrapper per file name, cached in a static map. Writes use apply().
 */
package com.galtenix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Named SharedPreferences of the SDK; missing strings read as "" and missing sets as empty.
 */
public final class SPUtils {

    /**
     * Each file name maps to one instance, created on first use and kept for the life of the
     * process.
     */
    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();
    private final SharedPreferences sp;

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private SPUtils(String name) {
        sp = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        // Without a name, every caller shares the file named "spUtils".
        return getInstance("spUtils");
    }

    /**
     * synchronized guards the HashMap, so two threads asking for the same name get one instance.
     */
    public static synchronized SPUtils getInstance(String name) {
        SPUtils instance = INSTANCES.get(name);
        if (instance == null) {
            instance = new SPUtils(name);
            INSTANCES.put(name, instance);
        }
        return instance;
    }

    public void put(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, Set<String> values) {
        sp.edit().putStringSet(key, values).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public Set<String> getStringSet(String key) {
        return sp.getStringSet(key, Collections.<String>emptySet());
    }
}

/*
 * A lazily created singleton reads the properties file from the app assets into a string map. It
 * serves that map in two ways: as an SDKParams copy, and as the source of plugin class names that
 * initPlugin instantiates by reflection. loadPluginInfo has to run before the other calls; until
 * then the map is empty and initPlugin returns null for every type. Application meta-data is read
 * separately, from the package manager.
 */
package com.valtevik.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the aggregator's config file assets/stss_config.properties: its SDK params, and the
 * plugin class of each type under "plugin.&lt;type&gt;" (1 user, 2 pay, 4 share, 7 identify).
 */
public class PluginFactory {

    private static final String CONFIG_FILE = "stss_config.properties";
    private static final String PLUGIN_PREFIX = "plugin.";

    private static PluginFactory instance;
    private final Map<String, String> configs = new HashMap<>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        // Clearing first makes a reload replace the map rather than merge into it. A missing or
        // unreadable file leaves the map empty and only logs the error.
        configs.clear();
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
            Properties properties = new Properties();
            properties.load(reader);
            for (String key : properties.stringPropertyNames()) {
                // Values are trimmed, so a class name written with trailing spaces still resolves
                // in initPlugin.
                configs.put(key, properties.getProperty(key).trim());
            }
        } catch (Exception e) {
            STSSAggSdk.eLog("PluginFactory", "can not read " + CONFIG_FILE + ": " + e.getMessage());
        }
    }

    public SDKParams getSDKParams(Context context) {
        // Each call returns a new SDKParams over a copy of the current map, so a later reload does
        // not change params already handed out.
        return new SDKParams(configs);
    }

    /**
     * The application's meta-data; an empty Bundle when it has none.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * A new plugin of the configured class, built with the game activity when it has such a
     * constructor; null when no class is configured for the type or it cannot be built.
     */
    public Object initPlugin(int type) {
        String className = configs.get(PLUGIN_PREFIX + type);
        if (SDKTools.isNullOrEmpty(className)) {
            return null;
        }
        try {
            // The constructor taking an Activity is tried first, with the aggregator's context.
            // Only when that constructor does not exist does it fall back to the no-argument
            // constructor.
            Class<?> clazz = Class.forName(className);
            try {
                return clazz.getConstructor(Activity.class).newInstance(STSSAggSdk.getInstance().getContext());
            } catch (NoSuchMethodException e) {
                return clazz.newInstance();
            }
        } catch (Exception e) {
            STSSAggSdk.eLog("PluginFactory", "plugin " + className + " failed: " + e);
            return null;
        }
    }
}

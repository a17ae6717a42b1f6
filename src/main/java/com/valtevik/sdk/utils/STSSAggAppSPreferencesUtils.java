/*
 * All keys live in one private preferences file; writes use apply, so a value is visible to later
 * reads at once while the disk write happens in the background, and getString returns the given
 * default for a key never written.
 */
package com.valtevik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The aggregator's own preferences.
 */
public class STSSAggAppSPreferencesUtils {

    private static final String NAME = "stss_agg_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}

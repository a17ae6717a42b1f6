/*
 * Each getter parses the whole JSON text again through opt, so reading several keys parses it
 * several times. JSON null is treated like a missing key.
 */
package com.galtenix.sdk.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one value of a JSON object text. Null, bad JSON and a missing key give the default, so
 * nothing here throws.
 */
public final class JsonUtils {

    private JsonUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Numbers and booleans come back as their text and nested objects or arrays as JSON text;
     * missing or null values give "".
     */
    public static String getString(String json, String name) {
        Object value = opt(json, name);
        return value == null ? "" : value.toString();
    }

    /**
     * Only text equal to "true", ignoring case, gives true. A value of 1 or "yes" gives false.
     */
    public static boolean getBoolean(String json, String name) {
        Object value = opt(json, name);
        return value != null && Boolean.parseBoolean(value.toString());
    }

    /**
     * -1 is the default. An integer 7 gives 7, but a decimal such as 3.5, non-numeric text, or a
     * number outside int range all give -1.
     */
    public static int getInt(String json, String name) {
        Object value = opt(json, name);
        try {
            return value == null ? -1 : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static JSONArray getJSONArray(String json, String name, JSONArray defaultValue) {
        Object value = opt(json, name);
        // A key holding anything other than an array, such as an object or a string, gives
        // defaultValue.
        return value instanceof JSONArray ? (JSONArray) value : defaultValue;
    }

    private static Object opt(String json, String name) {
        if (json == null || name == null) {
            return null;
        }
        try {
            Object value = new JSONObject(json).opt(name);
            // Mapping JSONObject.NULL to null makes "key": null behave like a missing key in every
            // getter.
            return value == JSONObject.NULL ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}

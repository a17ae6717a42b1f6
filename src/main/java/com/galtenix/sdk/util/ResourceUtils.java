/*
 * Turns a resource name into its id by calling getIdentifier with the resource type, for example
 * "layout" or "drawable", in the application's own package.
 */
package com.galtenix.sdk.util;

/**
 * Resource ids looked up by name in the app's package; 0 when there is no such resource.
 */
public final class ResourceUtils {

    private ResourceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static int getLayoutIdByName(String name) {
        return getIdByName(name, "layout");
    }

    /**
     * The "id" type covers view ids declared in layouts.
     */
    public static int getIdByName(String name) {
        return getIdByName(name, "id");
    }

    public static int getStringIdByName(String name) {
        return getIdByName(name, "string");
    }

    public static int getDrawableIdByName(String name) {
        return getIdByName(name, "drawable");
    }

    public static int getColorIdByName(String name) {
        return getIdByName(name, "color");
    }

    public static int getStyleIdByName(String name) {
        return getIdByName(name, "style");
    }

    private static int getIdByName(String name, String type) {
        // Reads the application from Utils, so it throws until Utils.init has run.
        return Utils.getApp().getResources().getIdentifier(name, type, Utils.getApp().getPackageName());
    }
}

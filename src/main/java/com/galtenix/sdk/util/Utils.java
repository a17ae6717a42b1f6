/*
 * A process-wide holder of the Application, plus a test for blank text.
 */
package com.galtenix.sdk.util;

import android.app.Application;

/**
 * Holds the application that the SDK was started with; every util that needs a context reads it
 * here, so init must run first (SDKManager.applicationInit does).
 */
public final class Utils {

    private static Application sApplication;

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init(Application application) {
        // A later call replaces the stored application.
        sApplication = application;
    }

    public static Application getApp() {
        if (sApplication == null) {
            // Calling any context-using util before init fails here with this message.
            throw new NullPointerException("u should init first");
        }
        return sApplication;
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isSpace(CharSequence s) {
        if (s == null) {
            return true;
        }
        // For example, " \t" returns true, and " a" returns false at index 1.
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}

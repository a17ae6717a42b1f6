/*
 * Reads this app's version code and name from the PackageManager entry for its own package.
 */
package com.galtenix.sdk.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtils {

    private AppUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * -1 when the package cannot be read.
     */
    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        // -1 cannot be a real version code, so callers can tell a failed read apart from a real
        // value.
        return info == null ? -1 : info.versionCode;
    }

    /**
     * "" when the package cannot be read.
     */
    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        try {
            // Flags 0 asks only for the basic package info, which includes both version fields.
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is printed and turned into null, so both getters return their default
            // instead of throwing.
            e.printStackTrace();
            return null;
        }
    }
}

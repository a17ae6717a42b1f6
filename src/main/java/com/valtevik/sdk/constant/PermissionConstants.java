/*
 * Keeps a fixed list of special permission names and answers, by exact string match, whether a
 * given name is one of them.
 */
package com.valtevik.sdk.constant;

import java.util.Arrays;
import java.util.List;

public class PermissionConstants {

    /**
     * Special permissions that the user grants in the system settings, never in the runtime
     * permission dialog.
     */
    private static final List<String> SYSTEM_PERMISSIONS = Arrays.asList(
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.WRITE_SETTINGS",
            "android.permission.REQUEST_INSTALL_PACKAGES",
            "android.permission.MANAGE_EXTERNAL_STORAGE",
            "android.permission.PACKAGE_USAGE_STATS");

    public static boolean isSystemPermission(String permission) {
        // The match is case-sensitive, and a null argument returns false.
        return SYSTEM_PERMISSIONS.contains(permission);
    }
}

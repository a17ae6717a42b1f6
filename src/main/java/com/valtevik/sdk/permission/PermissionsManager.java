/*
 * Reads the requested permissions from the app's own package info, both through a singleton
 * instance method and through a package-level static used by PermissionUtils.
 */
package com.valtevik.sdk.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PermissionsManager {

    private static final PermissionsManager INSTANCE = new PermissionsManager();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public String[] getManifestPermissions(Activity activity) {
        return requestedPermissions(activity);
    }

    /**
     * The permissions the manifest asks for; empty when it asks for none.
     */
    static String[] requestedPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged and falls through to the empty array, so callers
            // never receive null.
            e.printStackTrace();
        }
        return new String[0];
    }
}

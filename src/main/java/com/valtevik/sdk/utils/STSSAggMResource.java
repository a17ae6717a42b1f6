/*
 * Name-based resource lookup in the context's own package.
 */
package com.valtevik.sdk.utils;

import android.content.Context;

/**
 * Resources of the app's package looked up by type and name.
 */
public class STSSAggMResource {

    /**
     * 0 when there is no such resource.
     */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getStringByName(Context context, String type, String name) {
        // When the name is unknown, the id is 0 and Resources.getString throws NotFoundException
        // instead of returning null.
        return context.getResources().getString(getIdByName(context, type, name));
    }
}

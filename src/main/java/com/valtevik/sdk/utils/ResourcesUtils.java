/*
 * Each lookup goes through STSSAggMResource.getIdByName and so returns 0 when the name is not
 * found; only getStringId takes the caller's context, and the rest use the SDK's application,
 * which must be set before they are called.
 */
package com.valtevik.sdk.utils;

import android.content.Context;

import com.valtevik.sdk.STSSAggSdk;

/**
 * Resource ids by name in the app's package, through the aggregator's application.
 */
public class ResourcesUtils {

    public static int getStringId(Context context, String name) {
        return STSSAggMResource.getIdByName(context, "string", name);
    }

    public static int styleId(String name) {
        return STSSAggMResource.getIdByName(STSSAggSdk.getInstance().getApplication(), "style", name);
    }

    public static int layoutId(String name) {
        return STSSAggMResource.getIdByName(STSSAggSdk.getInstance().getApplication(), "layout", name);
    }

    public static int viewId(String name) {
        return STSSAggMResource.getIdByName(STSSAggSdk.getInstance().getApplication(), "id", name);
    }
}

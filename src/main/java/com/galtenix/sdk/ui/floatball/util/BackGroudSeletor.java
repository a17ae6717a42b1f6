/*
 * Loads a drawable by resource name, resolving the id through ResourceUtils in the app's package.
 */
package com.galtenix.sdk.ui.floatball.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.galtenix.sdk.util.ResourceUtils;

public class BackGroudSeletor {

    /**
     * The app's drawable of that name.
     */
    public static Drawable getdrawble(String name, Context context) {
        return ContextCompat.getDrawable(context, ResourceUtils.getDrawableIdByName(name));
    }
}

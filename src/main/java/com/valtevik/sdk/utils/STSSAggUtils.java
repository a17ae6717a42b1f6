/*
 * Reflection tweak on the framework's ActivityThread, done on each call and only on API 28.
 */
package com.valtevik.sdk.utils;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class STSSAggUtils {

    /**
     * Android 9 shows a warning dialog when an app uses hidden APIs; this marks the warning as
     * already shown. On other versions, or when the platform hides the fields, nothing changes.
     */
    public static void closeAndroidPDialog() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Method current = threadClass.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver; the flag is
            // then set on the returned instance.
            Object activityThread = current.invoke(null);
            Field shown = threadClass.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(activityThread, true);
        } catch (Throwable e) {
            LogUtils.w("closeAndroidPDialog: " + e);
        }
    }
}

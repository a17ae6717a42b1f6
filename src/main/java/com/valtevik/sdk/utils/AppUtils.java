/*
 * Forwards app foreground/background listener registration and removal to the activity lifecycle
 * tracker held by Utils, logging the caller's class name first. Unregistering takes only obj, so
 * it should be the same object that was passed when registering.
 */
package com.valtevik.sdk.utils;

import android.support.annotation.NonNull;

public final class AppUtils {

    /**
     * 注册监听App前后台切换Callback
     * @param obj
     * @param listener
     */
    public static void registerAppStatusChangedListener(@NonNull final Object obj,
                                                        @NonNull final Utils.OnAppStatusChangedListener listener) {
        LogUtils.i("registerAppStatusChangedListener -> " + (obj != null ? obj.getClass().getName() : "null"));
        Utils.getActivityLifecycle().addOnAppStatusChangedListener(obj, listener);
    }

    /**
     * 取消监听App前后台切换Callback
     * @param obj
     */
    public static void unregisterAppStatusChangedListener(@NonNull final Object obj) {
        LogUtils.i("unregisterAppStatusChangedListener -> " + (obj != null ? obj.getClass().getName() : "null"));
        Utils.getActivityLifecycle().removeOnAppStatusChangedListener(obj);
    }


}

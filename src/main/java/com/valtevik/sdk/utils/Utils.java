/*
 * Holds one shared ActivityLifecycleImpl that turns per-activity start and stop events into
 * app-level foreground and background notices for keyed listeners, plus a string helper for
 * logging arrays.
 */
package com.valtevik.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class Utils {

    private static final ActivityLifecycleImpl ACTIVITY_LIFECYCLE = new ActivityLifecycleImpl();

    /**
     * The application's activity callbacks (registered in STSSAggSdk.appCreate), which tell the
     * listeners when the app comes to the foreground or goes to the background.
     */
    public static ActivityLifecycleImpl getActivityLifecycle() {
        return ACTIVITY_LIFECYCLE;
    }

    /**
     * Arrays as their elements, anything else as its toString(); "null" for null.
     */
    public static String object2String(Object object) {
        // Only object arrays get element output; arrays nested inside them are printed by their
        // own toString, not expanded.
        if (object instanceof Object[]) {
            return Arrays.toString((Object[]) object);
        }
        return String.valueOf(object);
    }

    public interface OnAppStatusChangedListener {
        void onForeground();

        void onBackground();
    }

    public static class ActivityLifecycleImpl implements Application.ActivityLifecycleCallbacks {

        /**
         * Keyed by the caller's object, so adding again with the same key replaces the listener;
         * insertion order decides the notification order.
         */
        private final Map<Object, OnAppStatusChangedListener> mListeners = new LinkedHashMap<>();
        private int mStartedCount = 0;

        public void addOnAppStatusChangedListener(Object object, OnAppStatusChangedListener listener) {
            mListeners.put(object, listener);
        }

        public void removeOnAppStatusChangedListener(Object object) {
            mListeners.remove(object);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Foreground fires only on the step from 0 to 1: when A opens B, B starts before A
            // stops, so the count goes 1, 2, 1 and no notice is sent.
            if (mStartedCount++ == 0) {
                for (OnAppStatusChangedListener listener : mListeners.values()) {
                    listener.onForeground();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Background fires only when the last started activity stops; for example, pressing
            // home with one activity takes the count from 1 to 0.
            if (--mStartedCount == 0) {
                for (OnAppStatusChangedListener listener : mListeners.values()) {
                    listener.onBackground();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}

/*
 * Static helpers for device identity, app meta-data and label, network state, channel ids stored
 * in the APK, and blank-string checks. The channel lookup opens the installed APK as a zip and
 * scans every entry name, so each call does file I/O over the whole entry list.
 */
package com.valtevik.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.valtevik.sdk.utils.PhoneUtils;

import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SDKTools {

    public static String getIMEI(Context context) {
        return PhoneUtils.getPhoneIMEI(context);
    }

    public static String getAndroidId(Context context) {
        // A null context and a null setting both give the empty string, so this never returns
        // null.
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getDeviceInfor() {
        // For example, manufacturer "M", model "X1" and release "12" give "M X1 Android 12".
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /**
     * The meta-data value as text, or null when the key is absent.
     */
    public static String getMetaData(Context context, String key) {
        if (context == null) {
            return null;
        }
        // Goes through PluginFactory's meta-data read, which gives an empty Bundle on failure, so
        // a failed read also ends as null here. Non-string values such as numbers come back
        // through String.valueOf.
        Object value = PluginFactory.getInstance().getMetaData(context).get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static String getApplicationName(Activity activity) {
        // The activity is dereferenced directly, so it must not be null.
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        // A missing service and no active network both count as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The logic channel written by the packaging tool as an empty META-INF entry named
     * prefix + digits (e.g. META-INF/fdchannel_12 gives "12"); "" when there is none.
     */
    public static String getLogicChannel(Context context, String prefix) {
        return getChannelFromApk(context, prefix);
    }

    /**
     * The ad channel, written the same way as the logic channel.
     */
    public static String getAdChannel(Context context, String prefix) {
        // Identical to getLogicChannel; the two differ only in the prefix the caller passes.
        return getChannelFromApk(context, prefix);
    }

    private static String getChannelFromApk(Context context, String prefix) {
        // Quoting the prefix makes characters such as '.' match literally. The whole entry name
        // must match, so an entry like META-INF/fdchannel_12x or META-INF/fdchannel_12/a does not
        // count.
        Pattern pattern = Pattern.compile("META-INF/" + Pattern.quote(prefix) + "(\\d+)");
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                Matcher matcher = pattern.matcher(entries.nextElement().getName());
                // When several entries match, the first one in zip order wins.
                if (matcher.matches()) {
                    return matcher.group(1);
                }
            }
        } catch (Exception e) {
            // An unreadable APK is logged as a warning and treated like a missing entry, so the
            // result is the empty string.
            STSSAggSdk.wLog("SDKTools", "no channel entry " + prefix + ": " + e.getMessage());
        }
        return "";
    }

    public static boolean isNullOrEmpty(String text) {
        // Whitespace-only text counts as empty: "  " gives true.
        return text == null || text.trim().length() == 0;
    }
}

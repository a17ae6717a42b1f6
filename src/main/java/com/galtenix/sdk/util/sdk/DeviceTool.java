/*
 * Resolves device identifiers (IMEI or device id, MEID, Android ID, SIM serial, OAID, phone
 * number), a persistent device UUID, the WebView user agent and an emulator flag. Each getter
 * first checks a static in-memory field, then a private SharedPreferences store, and only then
 * queries the system. Valid results are written back so later calls and later processes reuse
 * them. isEquals and isEqualsOAID decide what counts as a missing value. The UUID is also mirrored
 * to a file under the SDK cache directory, so it can be recovered when the preferences are empty.
 * The OAID field is filled only after loadOAID's asynchronous callback has run.
 */
package com.galtenix.sdk.util.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.galtenix.sdk.util.FileIOUtils;
import com.galtenix.sdk.util.FileUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.other.EmulatorDetect;

import java.io.File;
import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceTool {
    /**
     * In-memory copies of each identifier, shared by all callers. An empty string or "unknown"
     * counts as missing under isEquals, so the next getter call repeats the lookup.
     */
    private static String s_deviceId = "";
    private static String s_MEID = "";
    private static String s_oaid = "";
    private static String s_androidId = "";
    private static String s_simSerialNumber = "";
    private static String s_deviceUUID = "";

    /**
     * Relative path that is appended to the SDK cache directory by the three UUID file helpers
     * near the end of this class.
     */
    private static String uuidFilePath = File.separator + "xiafengsdk" + File.separator + "data"
            + File.separator + "uuid";

    private static String sIsVM = "";

    private static String userAgent = "";

    /**
     * Starts the asynchronous OAID lookup. Each init step catches Throwable, so a missing native
     * library or class only logs and does not crash the caller. Until the listener fires, getOaid
     * can only return what was cached in an earlier run, or "".
     */
    public static void loadOAID(final Application application) {
        try {
            JLibrary.InitEntry(application);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            IIdentifierListener listener = new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                    // The OAID is stored both in preferences and in memory, so getOaid can use it
                    // in this process and in later launches.
                    if (_supplier != null && isSupport) {
                        String OAID = _supplier.getOAID();
                        DeviceTool.writeCache(application, "s_oaid", OAID);
                        s_oaid = OAID;
                        LogUtils.i("listener#OAID: " + OAID);
                    } else {
                        LogUtils.i("listener null");
                    }
                }
            };

            // The returned code is only logged; the OAID arrives solely through the listener.
            int code = MdidSdkHelper.InitSdk(application, true, listener);
            LogUtils.i("initMSASDK#code: " + code);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the preferences copy when the memory value is missing. A placeholder OAID such
     * as "0000-0000" comes back as "", not as the stored text.
     */
    static String getOaid(Context context) {
        if (isEqualsOAID(s_oaid)) {
            try {
                s_oaid = DeviceTool.readCache(context, "s_oaid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isEqualsOAID(s_oaid) ? "" : s_oaid;
    }

    public static String getDeviceId() {
        return getDeviceId(Utils.getApp().getApplicationContext());
    }

    public static String getAndroidId() {
        return getAndroidId(Utils.getApp().getApplicationContext());
    }

    public static String getICCID() {
        return getICCID(Utils.getApp().getApplicationContext());
    }

    public static String getDeviceUUID() {
        return getDeviceUUID(Utils.getApp().getApplicationContext());
    }

    public static String getMEID() {
        return getMEID(Utils.getApp().getApplicationContext());
    }

    public static String getOaid() {
        return getOaid(Utils.getApp().getApplicationContext());
    }

    /**
     * Computed once and kept in memory. From API 17 the static WebSettings call is used; on older
     * versions a WebView is built just to read its user agent string.
     */
    public static String getUserAgent() {
        if (Utils.isSpace(userAgent)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                userAgent = WebSettings.getDefaultUserAgent(Utils.getApp());
            } else {
                userAgent = new WebView(Utils.getApp()).getSettings().getUserAgentString();
            }
        }
        return userAgent;
    }

    public static String getLine1Number() {
        return getLine1Number(Utils.getApp().getApplicationContext());
    }

    public static String isEmulator() {
        return isEmulator(Utils.getApp());
    }

    /**
     * commit writes synchronously and blocks until the preferences file is saved. All cache keys
     * share this one preferences file.
     */
    public static void writeCache(Context context, String key, String values) {
        SharedPreferences prefs = context.getSharedPreferences("XuanYou", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, values);
        editor.commit();
    }

    /**
     * Returns "" for a key that was never written, which isEquals treats as missing.
     */
    public static String readCache(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("XuanYou", Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    /**
     * Reads a manifest meta-data entry and stringifies it with toString, so an integer value comes
     * back as its decimal text. It returns "" when the bundle, the key or the package is not
     * found.
     */
    public static String getConfig(Context context, String key) {
        String value = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null && bundle.containsKey(key)) {
                value = bundle.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * True for values that should not be trusted as identifiers: null, blank, "unknown", "null", a
     * fixed all-zero string, or any string of one repeated character, such as "7777777".
     */
    public static boolean isEquals(String str) {
        if (str == null) {
            return true;
        } else if (str.trim().length() == 0) {
            return true;
        } else if (str.equals("unknown")) {
            return true;
        } else if (str.equals("null")) {
            return true;
        } else if (str.equals("00000000000000")) {
            return true;
        } else if (isSameStr(str)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as isEquals, except the last test rejects strings made only of '-' and '0', such as
     * "00000000-0000-0000". A value like "aaaa" is therefore accepted here but rejected by
     * isEquals.
     */
    public static boolean isEqualsOAID(String str) {
        if (str == null) {
            return true;
        } else if (str.trim().length() == 0) {
            return true;
        } else if (str.equals("unknown")) {
            return true;
        } else if (str.equals("null")) {
            return true;
        } else if (str.equals("00000000000000")) {
            return true;
        } else if (isNoAvailOAID(str)) {
            return true;
        } else {
            return false;
        }
    }

    // An OAID made only of '-' and '0' characters is a placeholder, not a real id
    public static boolean isNoAvailOAID(String str) {
        // An empty string skips the loop and yields true.
        boolean flag = true;
        int i = str.length();
        while (--i >= 0) {
            char chr = str.charAt(i);
            if (chr != '-' && chr != '0') {
                flag = false;
                break;
            }
        }
        return flag;
    }


    /**
     * Requires a non-empty string, because charAt(0) throws on "". Example: "1111" gives true;
     * "1121" stops at index 2 and gives false.
     */
    public static boolean isSameStr(String str) {
        boolean flag = true;
        char aChar = str.charAt(0);
        for (int i = 0; i < str.length(); i++) {
            if (aChar != str.charAt(i)) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Returns null on API 23 and above when READ_PHONE_STATE is not granted, and also when
     * getSystemService throws. Callers treat null as "no telephony data available".
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        TelephonyManager telephonyManager = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                telephonyManager = null;
            } else {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
        } catch (Exception e) {
        }
        return telephonyManager;
    }

    /**
     * Tries sources in order until one passes isEquals: the memory value, the preferences copy,
     * reflective getImei(0), reflective getDeviceId(0), getDeviceId(0), and finally getDeviceId().
     * Only a valid result is cached; otherwise "unknown" is returned, which the next call treats
     * as missing and retries.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        if (isEquals(s_deviceId)) {
            try {
                s_deviceId = DeviceTool.readCache(context, "s_deviceId");

                if (isEquals(s_deviceId)) {
                    TelephonyManager phonyManager = getTelephonyManager(context);
                    if (phonyManager != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                // getOperatorBySlot catches its own reflection errors and returns
                                // null, and the isEquals checks below treat that null as missing.
                                s_deviceId = getOperatorBySlot(context, "getImei", 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    s_deviceId = getOperatorBySlot(context, "getDeviceId", 0);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }

                        if (isEquals(s_deviceId)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                try {
                                    s_deviceId = phonyManager.getDeviceId(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Last fallback, with no slot argument. It is reached on every API level
                        // when the slot-based calls gave nothing usable.
                        if (isEquals(s_deviceId)) {
                            s_deviceId = phonyManager.getDeviceId();
                        }
                    }

                    if (!isEquals(s_deviceId)) {
                        DeviceTool.writeCache(context, "s_deviceId", s_deviceId);
                    } else {
                        s_deviceId = "unknown";
                    }
                }
            } catch (Exception e) {
                s_deviceId = "unknown";
            }
        }
        return s_deviceId;
    }

    // Calls a slot-indexed TelephonyManager method (e.g. getImei(int)) by reflection
    private static String getOperatorBySlot(Context context, String
            predictedMethodName, int slotID) {
        // Stays null when the method does not exist, throws, or returns null.
        String inumeric = null;

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Uses the runtime class of the service, and getMethod finds only public methods that
            // take a single int parameter.
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());

            Class<?>[] parameter = new Class[1];
            parameter[0] = int.class;
            Method getSimID = telephonyClass.getMethod(predictedMethodName, parameter);

            Object[] obParameter = new Object[1];
            obParameter[0] = slotID;
            Object ob_phone = getSimID.invoke(telephony, obParameter);

            if (ob_phone != null) {
                inumeric = ob_phone.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inumeric;
    }

    /**
     * Same memory, preferences, system and cache order as getDeviceId. Without a TelephonyManager,
     * or below API 26, the result is "unknown".
     */
    @SuppressLint("MissingPermission")
    static String getMEID(Context context) {
        if (isEquals(s_MEID)) {
            try {
                s_MEID = DeviceTool.readCache(context, "s_MEID");
                if (isEquals(s_MEID)) {
                    TelephonyManager phonyManager = getTelephonyManager(context);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && phonyManager != null) {
                        s_MEID = phonyManager.getMeid();
                    }

                    if (!isEquals(s_MEID)) {
                        DeviceTool.writeCache(context, "s_MEID", s_MEID);
                    } else {
                        s_MEID = "unknown";
                    }
                }
            } catch (Exception e) {
                s_MEID = "unknown";
            }
        }
        return s_MEID;
    }

    /**
     * The system value is cached before the validity check, so an invalid one is stored too. The
     * next call reads it back, rejects it under isEquals and queries the system again.
     */
    static String getAndroidId(Context context) {
        if (isEquals(s_androidId)) {
            try {
                String cached = DeviceTool.readCache(context, "s_androidId");
                if (isEquals(cached)) {
                    s_androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    DeviceTool.writeCache(context, "s_androidId", s_androidId);

                    if (isEquals(s_androidId)) {
                        s_androidId = "unknown";
                    }
                } else {
                    s_androidId = cached;
                }
            } catch (Exception e) {
                e.printStackTrace();
                s_androidId = "unknown";
            }
        }
        return s_androidId;
    }

    /**
     * Same memory, preferences, system and cache order as getDeviceId, using the SIM serial
     * number. It returns "unknown" when none is available.
     */
    @SuppressLint("MissingPermission")
    static String getICCID(Context context) {
        if (isEquals(s_simSerialNumber)) {
            try {
                s_simSerialNumber = DeviceTool.readCache(context, "s_simSerialNumber");
                if (isEquals(s_simSerialNumber)) {
                    TelephonyManager phonyManager = getTelephonyManager(context);
                    if (phonyManager != null) {
                        s_simSerialNumber = phonyManager.getSimSerialNumber();
                    }

                    if (!isEquals(s_simSerialNumber)) {
                        DeviceTool.writeCache(context, "s_simSerialNumber", s_simSerialNumber);
                    } else {
                        s_simSerialNumber = "unknown";
                    }
                }
            } catch (Exception e) {
                s_simSerialNumber = "unknown";
            }
        }
        return s_simSerialNumber;
    }

    /**
     * Order of sources: memory, preferences, the UUID file, then a name-based UUID derived from
     * the first valid value among device id, OAID, MEID and Android ID, and lastly a random UUID.
     */
    static String getDeviceUUID(Context context) {
        if (isEquals(s_deviceUUID)) {
            try {
                String cached = DeviceTool.readCache(context, "s_deviceUUID");
                if (isEquals(cached)) {
                    String localUUID = readUUIDFromFile();
                    if (!isEquals(localUUID)) {
                        s_deviceUUID = localUUID;
                    } else {
                        // Deriving the UUID from a stable identifier makes the result repeatable:
                        // the same device id always hashes to the same UUID, even after the
                        // preferences and the file are cleared.
                        if (!isEquals(getDeviceId(context))) {
                            s_deviceUUID = UUID.nameUUIDFromBytes(getDeviceId(context).getBytes("utf8")).toString();
                        } else if (!isEqualsOAID(getOaid(context))) {
                            s_deviceUUID = UUID.nameUUIDFromBytes(getOaid(context).getBytes("utf8")).toString();
                        } else if (!isEquals(getMEID(context))) {
                            s_deviceUUID = UUID.nameUUIDFromBytes(getMEID(context).getBytes("utf8")).toString();
                        } else if (!isEquals(getAndroidId(context))) {
                            s_deviceUUID = UUID.nameUUIDFromBytes(getAndroidId(context).getBytes("utf8")).toString();
                        } else {
                            // A random UUID is used only when every identifier is missing, so it
                            // cannot be reproduced once both stores are lost.
                            s_deviceUUID = UUID.randomUUID().toString();
                        }
                    }

                    // This writes the file only if it is absent, so an existing file keeps its
                    // content even when a different value was just chosen.
                    checkExistOrWriteUUID2File(s_deviceUUID);
                    DeviceTool.writeCache(context, "s_deviceUUID", s_deviceUUID);

                    if (isEquals(s_deviceUUID)) {
                        s_deviceUUID = "unknown";
                    }
                } else {
                    // A cached value also restores the file when the file has been deleted.
                    checkExistOrWriteUUID2File(cached);
                    s_deviceUUID = cached;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure a fresh random UUID is used and stored in both places, so the
                // method still returns a non-empty value.
                s_deviceUUID = UUID.randomUUID().toString();
                checkExistOrWriteUUID2File(s_deviceUUID);
                DeviceTool.writeCache(context, "s_deviceUUID", s_deviceUUID);
            }
        }

        return s_deviceUUID;
    }

    /**
     * Not cached. It returns "" without permission or when the call throws, and may return
     * whatever the system gives, including null.
     */
    @SuppressLint("MissingPermission")
    static String getLine1Number(Context context) {
        try {
            TelephonyManager phonyManager = getTelephonyManager(context);
            if (phonyManager != null) {
                return phonyManager.getLine1Number();
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Result order: memory, preferences, then a fresh EmulatorDetect run. A blank detection result
     * returns "0" without caching it, so detection runs again on the next call.
     */
    private static String isEmulator(Context context) {
        try {
            if (!Utils.isSpace(sIsVM)) {
                return sIsVM;
            }

            sIsVM = DeviceTool.readCache(context, "sIsVM");
            if (!Utils.isSpace(sIsVM)) {
                return sIsVM;
            }

            EmulatorDetect.getInstance().detectVM(context);
            sIsVM = EmulatorDetect.getInstance().getVM();
            if (Utils.isSpace(sIsVM)) {
                return "0";
            }

            DeviceTool.writeCache(context, "sIsVM", sIsVM);
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
        return sIsVM;
    }

    public static void writeUUID2File(String uuid) {
        // The path is the SDK cache dir plus uuidFilePath. The final false overwrites the file
        // rather than appending to it.
        FileIOUtils.writeFileFromString(SDKUtils.getSDKCacheDirPath(false).getAbsolutePath() + uuidFilePath, uuid, false);
    }

    /**
     * Reads the single UUID file at the same path that writeUUID2File uses.
     */
    public static String readUUIDFromFile() {
        return FileIOUtils.readFile2String(SDKUtils.getSDKCacheDirPath(false).getAbsolutePath() + uuidFilePath);
    }

    /**
     * Writes only when no file exists, so the first stored UUID is kept in the file.
     */
    public static void checkExistOrWriteUUID2File(String uuid) {
        String filePath = SDKUtils.getSDKCacheDirPath(false).getAbsolutePath() + uuidFilePath;
        if (!FileUtils.isFileExists(filePath)) {
            writeUUID2File(uuid);
        }
    }
}

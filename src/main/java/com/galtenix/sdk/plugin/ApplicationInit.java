/*
 * Reads a configuration line stored at the very end of the installed APK and uses it to start the
 * GISM, GDT and BaiDu wrappers. The line is reinterpreted as GBK text, URL-decoded and parsed as a
 * JSON object. Each wrapper starts only when its keys are present and non-empty. Any failure is
 * logged and swallowed, so a missing or malformed line leaves the wrappers unstarted.
 */
package com.galtenix.sdk.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.Utils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationInit {
    public static void getData(Context context) {
        RandomAccessFile accessFile = null;
        // Channel passed to GDT.init when the config has no sdk_tag key.
        String GDT_AppChannel = "0000000000";
        try {
            try {
                ApplicationInfo ai = context.getApplicationInfo();

                // Tries publicSourceDir, then sourceDir, then getPackageCodePath, taking the first
                // one that is non-null and non-empty.
                String sourceDir = ai.publicSourceDir;
                if (sourceDir == null || sourceDir.length() <= 0) {
                    sourceDir = ai.sourceDir;
                    if (sourceDir == null || sourceDir.length() <= 0) {
                        sourceDir = context.getPackageCodePath();
                    }
                }

                // An empty path ends the call here; the finally block still runs but has no file
                // to close.
                if (sourceDir.length() <= 0)
                    return;

                String apkInfo = null;

                // 从 APK 文件末尾向前查找，读取最后一行配置
                accessFile = new RandomAccessFile(sourceDir, "r");
                long index = accessFile.length() - 1;

                accessFile.seek(index);
                // Each pass reads one byte, which moves the pointer forward, then seeks back so
                // the scan walks toward the start; the first newline met stops it, and readLine
                // returns the text after it.
                for (; index >= 0; index--) {

                    int curByte = accessFile.read();
                    if (curByte == '\n') {
                        String origin = accessFile.readLine();
                        // readLine maps each byte to one char, so encoding with ISO-8859-1 gives
                        // back the raw bytes, which are then decoded as GBK.
                        apkInfo = new String(origin.getBytes("ISO-8859-1"), "gbk");
                        break;
                    }
                    accessFile.seek(index);
                }

                try {
                    // If no newline was found, apkInfo is still null, and the exception raised
                    // here is caught by the outer catch.
                    apkInfo = URLDecoder.decode(apkInfo, "UTF-8");
                    // A line holding a JSON array passes this test, but new JSONObject then throws
                    // JSONException, which is printed, and nothing is started.
                    if ((apkInfo.contains("{") && apkInfo.contains("}"))
                            || (apkInfo.contains("[") && apkInfo.contains("]"))) {
                        LogUtils.i("apkInfo : config found");
                        JSONObject jsonObject = new JSONObject(apkInfo);
                        if (jsonObject.has("sdk_tag")) {
                            // Read before the GDT block because GDT.init receives it as the
                            // channel.
                            GDT_AppChannel = jsonObject.getString("sdk_tag");
                        }
                        //GISM
                        if (jsonObject.has("GISM_APP_ID") && jsonObject.has("GISM_APP_NAME") && jsonObject.has("GISM_APP_CHANNEL")) {
                            String GISM_APP_ID = jsonObject.getString("GISM_APP_ID");
                            String GISM_APP_NAME = jsonObject.getString("GISM_APP_NAME");
                            String GISM_APP_CHANNEL = jsonObject.getString("GISM_APP_CHANNEL");
                            if (!Utils.isSpace(GISM_APP_ID) && !Utils.isSpace(GISM_APP_NAME) && !Utils.isSpace(GISM_APP_CHANNEL))
                                GISM.init(GISM_APP_ID, GISM_APP_NAME, GISM_APP_CHANNEL);
                        }
                        //GDT
                        if (jsonObject.has("GDT_UserActionSetID") && jsonObject.has("GDT_AppSecretKey")) {
                            String GDT_UserActionSetID = jsonObject.getString("GDT_UserActionSetID");
                            String GDT_AppSecretKey = jsonObject.getString("GDT_AppSecretKey");
                            if (!GDT_UserActionSetID.equals("") && !GDT_AppSecretKey.equals(""))
                                GDT.init(context, GDT_UserActionSetID, GDT_AppSecretKey, GDT_AppChannel);
                        }
                        //BaiDu
                        if (jsonObject.has("BAIDU_USER_ACTION_SET_ID") && jsonObject.has("BAIDU_APP_SECRET_KEY")) {
                            // BaiDu.init parses the ID with Long.valueOf, so a non-numeric ID
                            // throws into the outer catch after GISM and GDT have already started.
                            String BAIDU_USER_ACTION_SET_ID = jsonObject.getString("BAIDU_USER_ACTION_SET_ID");
                            String BAIDU_APP_SECRET_KEY = jsonObject.getString("BAIDU_APP_SECRET_KEY");
                            if (!BAIDU_USER_ACTION_SET_ID.equals("") && !BAIDU_APP_SECRET_KEY.equals(""))
                                BaiDu.init(context, BAIDU_USER_ACTION_SET_ID, BAIDU_APP_SECRET_KEY);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                LogUtils.i("application ad not config");
            }
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

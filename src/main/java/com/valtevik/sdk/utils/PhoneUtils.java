/*
 * Provides a device identifier that stays the same once saved. getPhoneIMEI first reads
 * phone_info.json from the FIREDG/PHONE_INFO directories in a fixed order (external root, app
 * external files, internal files) and returns the first stored imei it finds. If none is found, it
 * builds one from the telephony device ID when READ_PHONE_STATE is granted, and otherwise from a
 * UUID derived from Build fields. It then writes the same JSON to every directory PathUtils can
 * provide. getPhoneIMSI separately returns the subscriber ID.
 */
package com.valtevik.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.bean.PhoneInfo;
import com.valtevik.sdk.permission.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PhoneUtils {

    // 存储手机信息的文件名
    private static final String PHONE_INFO = "phone_info.json";

    @SuppressLint("MissingPermission")
    public static String getPhoneIMSI(Context context){
        // Returns "" when READ_PHONE_STATE is missing or the lookup throws; otherwise it returns
        // whatever getSubscriberId yields.
        String imsi = "";

        try {

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)){
                imsi = telephonyManager.getSubscriberId();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return imsi;
    }


    /**
     * 获取设备IMEI
     *
     * @param context 上下文
     * @return 设备唯一码
     */
    public static String getPhoneIMEI(Context context) {
        if (context == null) {
            throw new NullPointerException("context can`t be null");
        }
        // A stored value takes precedence over a freshly built one, which keeps the ID stable
        // across calls. If nothing could be saved, the next call builds the ID again.
        String uuid = loadDeviceUUID(context); // 读取唯一码
        if (TextUtils.isEmpty(uuid)) { // 从本地没有读取到
            uuid = buildDeviceUUID(context); // 尝试构造
            saveDeviceUUID(context, uuid); // 保存到文件
        }
        return uuid;
    }

    // 从文件中读取设备uuid
    private static String loadDeviceUUID(Context context){

        String loadPath = null;

        PathUtils pathUtils = new PathUtils();


        try {

            // Reading the external root requires both a mounted card and READ_EXTERNAL_STORAGE;
            // the other two locations are tried regardless.
            boolean isSDCardMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            boolean isHasPermission = PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);

            // 判断 SDCard 是否已经挂载
            if (isSDCardMounted && isHasPermission) {
                loadPath = pathUtils.getPhoneInfoPathInSDCardRootDir();
            }

            // 尝试获取 phone_info.json 文件的存储路径

            if(!TextUtils.isEmpty(loadPath)){

                loadPath = loadPath + File.separator + PHONE_INFO;
                File phone_info = new File(loadPath);

                // A missing file or a non-JSON file falls through to the next location.
                if(phone_info.exists()){

                    String phoneInfoStr = FileUtil.read(loadPath);
                    PhoneInfo phoneInfo = getPhoneInfo(phoneInfoStr);

                    if (phoneInfo != null){
                        // If the stored imei is empty, getPhoneIMEI treats it as not found and
                        // rebuilds and rewrites it without trying the remaining locations.
                        return phoneInfo.getImei();
                    }
                }

            }

            loadPath = pathUtils.getPhoneInfoPathInSDCardAppSpace(context);

            if(!TextUtils.isEmpty(loadPath)){
                loadPath = loadPath + File.separator + PHONE_INFO;
                File phone_info = new File(loadPath);

                if(phone_info.exists()){

                    String phoneInfoStr = FileUtil.read(loadPath);
                    PhoneInfo phoneInfo = getPhoneInfo(phoneInfoStr);

                    if (phoneInfo != null){
                        return phoneInfo.getImei();
                    }
                }

            }

            loadPath = pathUtils.getPhoneInfoPathInInternalSpace(context);

            if(!TextUtils.isEmpty(loadPath)){
                loadPath = loadPath + File.separator + PHONE_INFO;
                File phone_info = new File(loadPath);

                if(phone_info.exists()){

                    String phoneInfoStr = FileUtil.read(loadPath);
                    PhoneInfo phoneInfo = getPhoneInfo(phoneInfoStr);

                    if (phoneInfo != null){
                        return phoneInfo.getImei();
                    }
                }

            }
            // Reached only when no location produced a PhoneInfo. It logs the last path tried,
            // which is the internal one with the file name appended when that directory was
            // available.
            STSSAggSdk.dLog("loadDeviceUUID", "读取的IMEI路径：" +loadPath);

        } catch (Exception e) {

            e.printStackTrace();
        }

        // Null, whether from the fall-through or from any exception, makes getPhoneIMEI build a
        // new ID.
        return null;
    }

    // 构造设备uuid(优先使用IMEI，取不到时由设备信息生成)
    private static String buildDeviceUUID(Context context){
        // getAndroidID returns the TelephonyManager device ID, or null without READ_PHONE_STATE.
        String imeiStr = getAndroidID(context);
        Log.i("STSSAggSdk >> " + context.getPackageName(),"android id :" + imeiStr);

        // An empty value and this one fixed value are both replaced by the Build-derived pseudo
        // ID.
        if(TextUtils.isEmpty(imeiStr) || "9774d56d682e549c".equals(imeiStr)) {
            STSSAggSdk.wLog("android is null","通过 getUniquePsuedoID 生成的imei：" + getUniquePsuedoID());
            return getUniquePsuedoID();
        }

        return imeiStr;
    }

    @SuppressLint("MissingPermission")
    private static String getAndroidID(Context context){

        String IMEI = null;

        if (context == null) {
            throw new NullPointerException("context can`t be null");
        }

        try {

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)){
                IMEI = telephonyManager.getDeviceId();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return IMEI;
    }

    private static String getUniquePsuedoID() {

        // Appends to "52" the last decimal digit of the length of each of 13 Build fields. For
        // example, a BOARD of length 12 adds "2" and a BRAND of length 6 adds "6", giving a
        // 15-character digit string. Evaluation is left to right, so each % result is concatenated
        // as text rather than summed.
        String m_szDevIDShort = "52" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
                + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
                + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
        String serial = null;
        String m_szLongID = "";
        try {
            // SERIAL is read reflectively. The UUID's high 64 bits are the digit string's hashCode
            // and its low 64 bits are the serial's hashCode, both ints sign-extended to long. The
            // same build fields and serial therefore always give the same string.
            serial = Build.class.getField("SERIAL").get(null).toString();
            // 使用硬件信息和序列号生成UUID
            m_szLongID = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            m_szLongID = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }

        return m_szLongID;
    }

    private static void saveDeviceUUID(Context context, String UUID){
        if (context == null) {
            throw new NullPointerException("context can`t be null");
        }

        //存入到文件
        try {

            // Only imei is set, and Gson writes it as a JSON object, which getPhoneInfo accepts
            // because it starts with "{" and ends with "}".
            PhoneInfo phoneInfo = new PhoneInfo();
            phoneInfo.setImei(UUID);

            String phoneInfoStr = new Gson().toJson(phoneInfo);

            List<String> pathLst = getAllPath(context);
            boolean result;

            if(pathLst != null && pathLst.size() > 0){
                //遍历所有的路径,然后写入
                for (String path : pathLst){
                    String tmpPath = path + File.separator + PHONE_INFO;

                    File file=new File(tmpPath);
                    if(file.exists()){
                        file.delete();
                    }

                    result = FileUtil.writeSting(phoneInfoStr, true, tmpPath, false);
                    // Each location's result is logged on its own, and a false result does not
                    // stop the remaining writes. A thrown exception does end the loop.
                    STSSAggSdk.wLog("imei 信息存储结果", "path:"+ tmpPath+ "result:" + result);
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private static List<String> getAllPath(Context context){
        List<String> pathLst = new ArrayList<>();

        PathUtils pathUtils = new PathUtils();


        // Each getter is called twice, once to test and once to add, and each call creates the
        // directory if it is missing.
        if(!TextUtils.isEmpty(pathUtils.getPhoneInfoPathInSDCardRootDir())){
            pathLst.add(pathUtils.getPhoneInfoPathInSDCardRootDir());
        }

        if(!TextUtils.isEmpty(pathUtils.getPhoneInfoPathInSDCardAppSpace(context))){
            pathLst.add(pathUtils.getPhoneInfoPathInSDCardAppSpace(context));
        }

        if(!TextUtils.isEmpty(pathUtils.getPhoneInfoPathInInternalSpace(context))){
            pathLst.add(pathUtils.getPhoneInfoPathInInternalSpace(context));
        }

        return pathLst;
    }

    private static PhoneInfo getPhoneInfo(String phoneInfoStr){

        PhoneInfo phoneInfo = null;

        // Empty input returns null silently, and text not wrapped in braces is logged and returns
        // null. A Gson parse error throws and is caught in loadDeviceUUID.
        if(!TextUtils.isEmpty(phoneInfoStr)){
            if(phoneInfoStr.startsWith("{") && phoneInfoStr.endsWith("}")){
                Gson gson = new Gson();
                phoneInfo = gson.fromJson(phoneInfoStr,PhoneInfo.class);
            }else {
                STSSAggSdk.eLog("getPhoneInfo","数据格式有误!数据详情：" + phoneInfoStr);
            }
        }

        return phoneInfo;
    }

}

/*
 * Static tables for setup and the permission consent screen: manifest permissions and activities
 * to declare, plus three maps keyed by permission group. A static block fills the maps when the
 * class loads. They always share one key set, because a single helper writes all three for each
 * group.
 */
package com.valtevik.sdk.constant;

import java.util.HashMap;
import java.util.Map;

public class STSSConstants {

    /**
     * Permissions the aggregator needs in the manifest.
     */
    public static final String[] qnAgg_PERMISSIONS = {
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Activities of the aggregator that the manifest must declare.
     */
    public static final String[] qnAgg_ACTIVITYS = {
            "com.valtevik.sdk.defaultSdk.STSSAggGameActivity",
            "com.valtevik.sdk.identify.STSSAggGameIDActivity"
    };

    /**
     * Name, description and icon (a drawable name) of each permission group, for the consent
     * screen.
     */
    public static final Map<String, String> permissionsName = new HashMap<>();
    public static final Map<String, String> permissionsDesc = new HashMap<>();
    public static final Map<String, String> permissionsImgs = new HashMap<>();

    static {
        // Group keys are upper-case names. The name and description strings are the text shown on
        // the consent screen.
        group("CALENDAR", "日历", "用于添加游戏活动提醒");
        group("CAMERA", "相机", "用于扫码和拍摄头像");
        group("CONTACTS", "通讯录", "用于邀请好友");
        group("LOCATION", "位置", "用于推荐附近的服务器");
        group("MICROPHONE", "麦克风", "用于游戏内语音聊天");
        group("PHONE", "电话", "用于识别设备，保障账号安全");
        group("SENSORS", "传感器", "用于体感操作");
        group("SMS", "短信", "用于读取登录验证码");
        group("STORAGE", "存储", "用于保存游戏资源和账号信息");
    }

    private static void group(String group, String name, String desc) {
        permissionsName.put(group, name);
        permissionsDesc.put(group, desc);
        // The icon name comes from the key: "CAMERA" gives stss_permission_camera.
        permissionsImgs.put(group, "stss_permission_" + group.toLowerCase());
    }
}

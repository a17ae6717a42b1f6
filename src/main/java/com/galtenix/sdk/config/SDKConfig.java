/*
 * Holds the SDK's fixed settings as constants: a log tag, directory name, version string, two host
 * URLs, endpoint paths, key names and timing intervals. Only CONF_URL and START_EVENT_URL are
 * built here as full addresses by prefixing BASE_URL. Every other endpoint is a bare path starting
 * with a slash, so callers must join it to a host themselves.
 */
package com.galtenix.sdk.config;

public class SDKConfig {
    public static final String TAG = "GameSDK";
    public static final String SDK_DIR_NAME = "xiafengsdk";
    public static final String SDK_VERSION = "1.0.48";

    public static final String BASE_URL = "https://gw1.sdk.example";
    public static final String LOG_URL = "https://log1.sdk.example";

    public static final String CONF_URL = BASE_URL + "/sdk/conf.php";
    public static final String ALLOW_PAY_URL = "/fcm/check_pay.php";
    public static final String CERTIFICATION_URL = "/fcm/check_auth.php";
    public static final String BIND_WE_CHAT = "/user/bind_weixin.php";
    public static final String QQ_WEB_CHAT = "/user/qq.php";
    public static final String EVENT_URL = "/log/event.php";
    /**
     * Unlike the other paths, this one ends with a slash, so a file name can be appended to it
     * directly.
     */
    public static final String FLOAT_WINDOW_IMAGE = "/static/img/float/";
    public static final String ONLINE_TIME = "/fcm/online_duration.php";
    public static final String WEB_URL = "/bubble/home.php";                        // WebView地址
    /**
     * Uses the same path as EVENT_URL, but is already joined to BASE_URL, so it is a complete
     * address.
     */
    public static final String START_EVENT_URL = BASE_URL + "/log/event.php";             // 统计地址

    public static final String LOGIN_URL = "/user/login.php";        // 登录
    public static final String REGISTER_URL = "/user/register.php";  // 注册
    public static final String UPDATE_URL = "/user/update.php";      // 升级
    public static final String SIGN_URL = "/pay/open.php";           // 发起支付
    public static final String PAY_ORDER_URL = "/pay/list.php";      // 获取支付订单
    public static final String WEB_PAY_URL = "/pay/menu3.php";
    public static final String UPLOAD_UPDATE = "/event/event_update.php";
    public static final String UPLOAD_ENTER_GAME = "/event/enter_game.php";            // 进入游戏
    public static final String UPLOAD_SELECT_SERVER = "/event/enter_server.php";       // 进入选服界面
    public static final String UPLOAD_SHOW_LOGIN = "/event/enter_login.php";           // 进入登录界面

    public static final String SEND_CODE = "/user/send_code.php";                   // 获取验证码
    public static final String QUERY_CUSTOMER_SERVICE = "/user/customer_service.php";  // 查询客服信息
    public static final String QUERY_DEVICE_ACCOUNT_URL = "/user/user_device.php";    // 查询设备账号信息
    public static final String QUERY_QUERY_ORDER = "/pay/get_order_state.php";        // 查询支付订单状态

    public static final String USER_AGREEMENT_URL = "/article/agreement.php";       // 用户协议地址
    public static final String USER_PRIVACY_URL = "/article/privacy.php";       // 用户隐私协议地址

    public static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";

    /**
     * These four are key names, not settings; the strings carry no configuration value of their
     * own.
     */
    public static final String XY_TRACKING_KEY = "xy_tracking_key";
    public static final String XY_GAME_KEY = "xy_game_key";
    public static final String XY_GAME_ID = "xy_game_id";
    public static final String XY_SCREEN_ORIENTATION = "xy_screen_orientation";

    /**
     * Both intervals are in milliseconds: 60 * 1000 gives 60000 (one minute) and 10 * 60 * 1000
     * gives 600000 (ten minutes). Declaring them long lets them be added to or compared with
     * millisecond timestamps without int overflow.
     */
    public static final long SEND_VERIFY_CODE_INTERVAL = 60 * 1000;
    public static final long EVENT_INTERVAL = 10 * 60 * 1000;
}

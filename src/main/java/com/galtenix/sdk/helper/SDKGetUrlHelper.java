/*
 * Builds the signed GET URLs the SDK uses for config, login, registration, account updates,
 * payments, anti-addiction checks and event logging. Each public builder starts from a fresh
 * TreeMap of shared parameters, adds or removes its own keys, and passes the map to getUrlSign.
 * The shared parameters are app, package, device and current-user fields read from SDKUtils'
 * static state. getUrlSign sorts the keys, URL-encodes the values and appends an MD5 sign over the
 * raw values plus the app key. Hosts come from the domain getters, which fall back to fixed
 * defaults when the user data holds a blank name.
 */
package com.galtenix.sdk.helper;

import com.reyun.tracking.sdk.Tracking;
import com.galtenix.sdk.bean.UserRoleData;
import com.galtenix.sdk.config.SDKConfig;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.util.AppUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.DeviceTool;
import com.galtenix.sdk.util.sdk.SDKEncryptAndDecryptUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.net.URLEncoder;
import java.util.TreeMap;

/**
 * Holder of static URL builders only; every call reads the global SDK state afresh, so two calls a
 * moment apart can differ in their time and user fields.
 */
public class SDKGetUrlHelper {

    /**
     * 密码加盐
     */
    private static final String PASSWORD_SALT = "YOUR_PASSWORD_SALT";

    /**
     * 得到基础加密数据
     *
     * @param paramArray 键值交替排列的参数
     * @return 带签名的参数串
     */
    public static String getUrlSign(String[] paramArray) {
        // Takes alternating keys and values, e.g. {"b","2","a","x y"}; an odd length such as 3
        // leaves the last key without a value, so the method returns an empty string instead of a
        // URL.
        int len = paramArray.length;
        if (len % 2 != 0) {
            return "";
        }
        // The TreeMap orders keys alphabetically, which fixes the order of both the query and the
        // signature; a repeated key keeps only its last value.
        TreeMap<String, String> publicParameter = new TreeMap<>();
        for (int i = 0; i < (len - 1); i += 2) {
            publicParameter.put(paramArray[i], paramArray[i + 1]);
        }

        String retUrl = "";
        String retSign = "";
        try {
            for (String key : publicParameter.keySet()) {
                String value = publicParameter.get(key);
                // The first pair is written without a leading ampersand; every later pair is
                // prefixed with one.
                if (retUrl.equals("")) {
                    retUrl += key + "=" + URLEncoder.encode(value, "UTF-8");
                } else {
                    retUrl += "&" + key + "=" + URLEncoder.encode(value, "UTF-8");
                }
                // The signature input collects only the unencoded values, in key order, with no
                // keys or separators between them.
                retSign += value;
            }
        } catch (Exception e) {
            // An encoding failure ends the loop, and the sign is then computed over whatever
            // values were appended before it.
            e.printStackTrace();
        }
        // Worked example: for {"b","2","a","x y"} the query becomes a=x+y&b=2, and the sign is MD5
        // of "x y2" followed by the app key, appended as &sign= plus that hash.
        return retUrl + "&sign=" + SDKEncryptAndDecryptUtils.MD5(retSign + SDKUtils.sSDKInfo.getAppKey());
    }

    /**
     * 获取初始化的GET连接
     *
     * @return 初始化地址
     */
    public static String getInitConfigUrl() {
        // This builder uses a fixed host rather than getMainDomain, so the configured domain names
        // do not affect where it points.
        return "https://api.sdk.example/sdk/conf.php?" +
                getUrlSign(getPublicParameter());
    }

    /**
     * 获取登陆验证urlString的相关信息
     *
     * @param username 用户名
     * @param password 密码
     * @return 登录地址
     */
    public static String getLoginUrl(String username, String password) {
        // One timestamp feeds both the token and the time parameter; the put below overwrites the
        // time already set by getPublicParameter, so the sent value always matches the one hashed
        // into the token.
        String time = getTime();
        String token = getToken(password, time);
        TreeMap<String, String> publicParameter = getPublicParameter();
        publicParameter.put("token", token);
        publicParameter.put("name", username);
        publicParameter.put("time", time);
        publicParameter.put("emulator", DeviceTool.isEmulator());
        String lineNumber = DeviceTool.getLine1Number();
        // The line number is sent as iphoneN only when DeviceTool.isEquals returns false for it.
        if (!DeviceTool.isEquals(lineNumber)) {
            publicParameter.put("iphoneN", lineNumber);
        }
        // Login requests never carry user_id, even while a user is logged in, because
        // getPublicParameter adds it whenever the current user ID is not blank.
        publicParameter.remove("user_id");
        return getMainDomain() + "/user/login.php?" + getUrlSign(publicParameter);
    }

    /**
     * 获取登陆验证urlString的相关信息
     *
     * @param aliveId 本机号码一键登录返回
     * @param userName 本机号码
     * @return 登录地址
     */
    public static String getLoginByAliveIdUrl(String aliveId, String userName) {
        String time = getTime();
        // Same shape as getLoginUrl, but the token hashes the aliveId directly instead of a salted
        // password hash.
        String token = getTokenByAliveId(aliveId, time);
        TreeMap<String, String> publicParameter = getPublicParameter();
        publicParameter.put("token", token);
        publicParameter.put("name", userName);
        publicParameter.put("time", time);
        publicParameter.put("emulator", DeviceTool.isEmulator());
        String lineNumber = DeviceTool.getLine1Number();
        if (!DeviceTool.isEquals(lineNumber)) {
            publicParameter.put("iphoneN", lineNumber);
        }
        publicParameter.remove("user_id");
        return getMainDomain() + "/user/login.php?" + getUrlSign(publicParameter);
    }


    /**
     * 获取注册地址
     *
     * @param username 用户名
     * @param password 密码
     * @param code     code参数
     * @return 注册地址
     */
    public static String getRegisterUrl(String username, String password, String code) {
        TreeMap<String, String> publicParameter = getPublicParameter();
        publicParameter.put("name", username);
        // The password is sent as MD5 of the password plus PASSWORD_SALT; registration carries no
        // token, and user_id stays in the map if one is set.
        publicParameter.put("passwd", SDKEncryptAndDecryptUtils.MD5(password + PASSWORD_SALT));
        publicParameter.put("code", code);
        publicParameter.put("emulator", DeviceTool.isEmulator());
        return getMainDomain() + "/user/register.php?" + getUrlSign(publicParameter);
    }

    /**
     * 获取重置密码链接
     *
     * @param phoneNumber 手机号
     * @param newPassword 新密码
     * @param code        验证码
     * @return 重置密码地址
     */
    public static String getResetPwdUrl(String phoneNumber, String newPassword, String code) {
        String time = getTime();
        // data carries the salted hash of the new password, while the token below is built from
        // the same new password and the same time.
        String data = SDKEncryptAndDecryptUtils.MD5(newPassword + PASSWORD_SALT);
        String token = getToken(newPassword, time);
        TreeMap<String, String> publicParameter = getPublicParameter();
        publicParameter.put("time", time);
        publicParameter.put("token", token);
        publicParameter.put("name", phoneNumber);
        publicParameter.put("data", data);
        publicParameter.put("code", code);
        // type selects the update kind at the shared update.php endpoint; getBindingMobileUrl
        // sends the same set of keys with the value bindphone.
        publicParameter.put("type", "passwd");
        return getOtherDomain() + "/user/update.php?" + getUrlSign(publicParameter);
    }

    /**
     * 获取绑定手机号链接
     *
     * @param username 用户名
     * @param newPhone 新手机号
     * @param code     验证码
     * @return 绑定手机号地址
     */
    public static String getBindingMobileUrl(String username, String newPhone, String code) {
        String time = getTime();
        String token = getToken(newPhone, time);
        TreeMap<String, String> publicParameter = getPublicParameter();
        publicParameter.put("time", time);
        publicParameter.put("token", token);
        publicParameter.put("name", username);
        // Here data is the new phone number itself, and the token hashes that number in place of a
        // password.
        publicParameter.put("data", newPhone);
        publicParameter.put("code", code);
        publicParameter.put("type", "bindphone");
        return getOtherDomain() + "/user/update.php?" + getUrlSign(publicParameter);
    }

    /**
     * 获取支付链接
     *
     * @param payType 付款方式
     * @return 付款地址
     */
    public static String getPaySignUrl(int payType) {
        TreeMap<String, String> publicParameter = getPublicParameter();
        // Order fields come from SDKUtils.sUserPayData, and server and role fields from
        // SDKUtils.sUserRoleData, so both must be set before a payment URL is built.
        publicParameter.put("app_data", SDKUtils.sUserPayData.getExtraData());
        publicParameter.put("app_order_id", SDKUtils.sUserPayData.getOrderId());
        publicParameter.put("desc", SDKUtils.sUserPayData.getGoodsName());
        publicParameter.put("money", String.valueOf(SDKUtils.sUserPayData.getMoney()));
        publicParameter.put("pay_type", String.valueOf(payType));
        publicParameter.put("server_id", SDKUtils.sUserRoleData.getServerId());
        publicParameter.put("role_id", SDKUtils.sUserRoleData.getRoleId());
        // Tracking fields are added only when a tracking app key is configured, meaning it is
        // neither null nor all whitespace according to isSpace.
        if (!isSpace(SDKUtils.sSDKInfo.getTrackingAppKey())) {
            publicParameter.put("tracking_appkey", SDKUtils.sSDKInfo.getTrackingAppKey());
            publicParameter.put("reyun_deviceId", Tracking.getDeviceId());
        }
        //微信H5支付
        String payUrl = getPayDomain() + "/pay/open.php";
        // For the official WeChat pay type, a non-blank H5 URL from the user data replaces the
        // whole pay endpoint; the signed query is appended to it in the same way.
        if (payType == SDKConstants.PAY_TYPE_OFFICIAL_WEIXIN && !Utils.isSpace(SDKUtils.sSDKUserData.getWeChatH5Url())) {
            payUrl = SDKUtils.sSDKUserData.getWeChatH5Url();
        }

        return payUrl + "?" + getUrlSign(publicParameter);
    }

    /**
     * 获取发送验证码
     *
     * @param username 用户名
     * @param phone    手机号码
     * @param type     类型
     * @return 发送验证码地址
     */
    public static String getSendCodeUrl(String username, String phone, String type) {
        TreeMap<String, String> publicParameter = getPublicParameter();
        publicParameter.put("name", username);
        publicParameter.put("type", type);
        publicParameter.put("phone", phone);
        return getOtherDomain() + "/user/send_code.php?" + getUrlSign(publicParameter);
    }

    /**
     * 获取用户订单
     *
     * @return 获取用户订单地址
     */
    public static String getPayOrderUrl() {
        TreeMap<String, String> publicParameter = getPublicParameter();
        return getOtherDomain() + "/pay/list.php?" + getUrlSign(publicParameter);
    }

    /**
     * 获取验证码登陆
     *
     * @param phone 手机号
     * @param code  验证码
     * @return 登录地址
     */
    public static String getMsgLoginUrl(String phone, String code) {
        String time = getTime();
        // SMS-code login sends the code without a token and, unlike the password logins, leaves
        // user_id in place when one is set.
        TreeMap<String, String> publicParameter = getPublicParameter();
        publicParameter.put("time", time);
        publicParameter.put("name", phone);
        publicParameter.put("code", code);
        publicParameter.put("emulator", DeviceTool.isEmulator());
        return getMainDomain() + "/user/login.php?" + getUrlSign(publicParameter);
    }

    /**
     * 获取设备历史登录账号
     *
     * @return 设备历史账号登录地址
     */
    public static String getDeviceHistoryAccountUrl() {
        String time = getTime();
        TreeMap<String, String> publicParameter = getPublicParameter();
        // getPublicParameter has already set time, so this put only overwrites it with a value
        // read a moment later.
        publicParameter.put("time", time);
        return getOtherDomain() + "/user/user_device.php?" + getUrlSign(publicParameter);
    }

    /**
     * 获取在线客服地址
     *
     * @return 客服地址
     */
    public static String getCustomerServiceUrl() {
        String time = getTime();
        TreeMap<String, String> publicParameter = getPublicParameter();
        publicParameter.put("time", time);
        return getOtherDomain() + "/user/customer_service.php?" + getUrlSign(publicParameter);
    }

    /**
     * 获取订单状态
     *
     * @param order_id 订单ID
     * @return 订单状态地址
     */
    public static String getQueryOrderURL(String order_id) {
        TreeMap<String, String> publicParameter = getPublicParameter();
        publicParameter.put("order_id", order_id);
        return getOtherDomain() + "/pay/get_order_state.php?" + getUrlSign(publicParameter);
    }

    /**
     * 获取浮标地址
     *
     * @return 浮标地址
     */
    public static String getWebUrl() {
        String time = getTime();
        // The token is built from whatever password the user data currently holds, hashed with the
        // same time that is sent below.
        String token = getToken(SDKUtils.sSDKUserData.getCurPassword(), time);
        TreeMap<String, String> publicParameter = getPublicParameter();
        // pkg_vname is dropped for this request only, so it appears in neither the query nor the
        // signature.
        publicParameter.remove("pkg_vname");
        publicParameter.put("time", time);
        publicParameter.put("token", token);
        publicParameter.put("name", SDKUtils.sSDKUserData.getCurUserName());
        String url = getFloatDomain() + "/bubble/home.php";
        if (!Utils.isSpace(SDKUtils.sSDKUserData.getFloatUrl())) {
            // String.replace swaps every occurrence of bubble in the assembled URL, domain
            // included; with a float URL of x the path becomes /x/home.php. The signed query is
            // appended after the swap, so the swap never touches it.
            url = url.replace("bubble", SDKUtils.sSDKUserData.getFloatUrl()) + "?" + getUrlSign(publicParameter);
        } else {
            url = url + "?" + getUrlSign(publicParameter);
        }
        return url;
    }

    /**
     * 获取实名认证地址
     *
     * @param username 用户名
     * @param idCard   身份证号
     * @param realName 真实姓名
     * @return 实名认证地址
     */
    public static String getCertificationUrl(String username, String idCard, String realName) {
        TreeMap<String, String> publicParameter = getPublicParameter();
        publicParameter.put("id_card", idCard);
        publicParameter.put("real_name", realName);
        return getOtherDomain() + "/fcm/check_auth.php?" + getUrlSign(publicParameter);
    }

    /**
     * 用户在线时长的累加和认证信息地址
     *
     * @param type 类型
     * @return 在线时长地址
     */
    public static String getUpdateOnlineTime(String type) {
        TreeMap<String, String> publicParameter = getPublicParameter();
        publicParameter.put("type", type);
        return getOtherDomain() + "/fcm/online_duration.php?" + getUrlSign(publicParameter);
    }

    /**
     * 获取检查是否允许支付的地址
     *
     * @param money 金额
     * @return 检查支付地址
     */
    public static String getAllowPayUrl(String money) {
        TreeMap<String, String> publicParameter = getPublicParameter();
        publicParameter.put("money", money);
        return getOtherDomain() + "/fcm/check_pay.php?" + getUrlSign(publicParameter);
    }

    /**
     * 获取订单链接
     *
     * @return 网页支付地址
     */
    public static String getWebPayUrl() {

        // Sends the same order data as getPaySignUrl plus server name, role name and role level,
        // but no pay_type, and always targets menu3.php on the pay domain.
        TreeMap<String, String> publicParameter = getPublicParameter();
        publicParameter.put("app_data", SDKUtils.sUserPayData.getExtraData());
        publicParameter.put("app_order_id", SDKUtils.sUserPayData.getOrderId());
        publicParameter.put("desc", SDKUtils.sUserPayData.getGoodsName());
        publicParameter.put("money", String.valueOf(SDKUtils.sUserPayData.getMoney()));
        publicParameter.put("server_id", SDKUtils.sUserRoleData.getServerId());
        publicParameter.put("server_name", SDKUtils.sUserRoleData.getServerName());
        publicParameter.put("role_id", SDKUtils.sUserRoleData.getRoleId());
        publicParameter.put("role_name", SDKUtils.sUserRoleData.getRoleName());
        publicParameter.put("role_level", SDKUtils.sUserRoleData.getRoleLevel());
        if (!isSpace(SDKUtils.sSDKInfo.getTrackingAppKey())) {
            publicParameter.put("tracking_appkey", SDKUtils.sSDKInfo.getTrackingAppKey());
            publicParameter.put("reyun_deviceId", Tracking.getDeviceId());
        }
        return getPayDomain() + "/pay/menu3.php?" + getUrlSign(publicParameter);
    }

    /**
     * 获取QQ信息的链接
     *
     * @return QQ信息地址
     */
    public static String getQQWebChatUrl() {

        TreeMap<String, String> publicParameter = getPublicParameter();
        return getOtherDomain() + "/user/qq.php?" + getUrlSign(publicParameter);
    }

    /**
     * 获取绑定微信信息的链接
     *
     * @return 绑定微信地址
     */
    public static String getWeChatUrl(String code) {

        TreeMap<String, String> publicParameter = getPublicParameter();
        publicParameter.put("code", code);
        return getOtherDomain() + "/user/bind_weixin.php?" + getUrlSign(publicParameter);

    }

    /**
     * 获取更新用户数据正常链接
     *
     * @param stateType  状态类型
     * @param roleBean 角色信息
     * @return 上报地址
     */
    public static String getUpdateUserDataURL(int stateType, UserRoleData roleBean) {
        String url;
        // stateType 4 sends only user and server fields to enter_server; 0 and 1 go to enter_game
        // and every other value to event_update, both with the full role data.
        if (stateType == 4) {
            TreeMap<String, String> publicParameter = getPublicParameter();
            publicParameter.put("user_id", roleBean.getUserId());
            publicParameter.put("user_name", SDKUtils.sSDKUserData.getCurUserName());
            publicParameter.put("server_id", roleBean.getServerId());
            publicParameter.put("server_name", roleBean.getServerName());
            url = getLogDomain() + "/event/enter_server.php?" +
                    getUrlSign(publicParameter);
        } else {
            TreeMap<String, String> publicParameter = getPublicParameter();
            publicParameter.put("user_id", roleBean.getUserId());
            publicParameter.put("user_name", SDKUtils.sSDKUserData.getCurUserName());
            publicParameter.put("server_id", roleBean.getServerId());
            publicParameter.put("server_name", roleBean.getServerName());
            publicParameter.put("role_id", roleBean.getRoleId());
            publicParameter.put("role_name", roleBean.getRoleName());
            publicParameter.put("role_level", roleBean.getRoleLevel());
            publicParameter.put("role_power", roleBean.getRolePower());
            publicParameter.put("role_createtime", roleBean.getRoleCreateTime());
            if (stateType == 0 || stateType == 1) {
                url = getLogDomain() + "/event/enter_game.php?" +
                        getUrlSign(publicParameter);
            } else {
                url = getLogDomain() + "/event/event_update.php?" +
                        getUrlSign(publicParameter);
            }
        }
        return url;
    }

    /**
     * 获取启动游戏今后的登录及注册状态信息的链接地址
     *
     * @return 上报地址
     */
    public static String getLoginUploadUrl() {

        TreeMap<String, String> publicParameter = getPublicParameter();
        return getLogDomain() + "/event/enter_login.php?" + getUrlSign(publicParameter);
    }


    /**
     * 获取协议地址
     *
     * @return 协议地址
     */
    public static String getAgreementUrl() {
        // Agreement and privacy pages use the reduced parameter set, so they carry no device
        // identifiers, tags or user_id.
        TreeMap<String, String> publicParameter = getSimplePublicParameter();
        return getFloatDomain() + "/article/agreement.php?" + getUrlSign(publicParameter);
    }

    /**
     * 获取隐私协议地址
     *
     * @return 隐私协议地址
     */
    public static String getPrivacyUrl() {
        TreeMap<String, String> publicParameter = getSimplePublicParameter();
        return getFloatDomain() + "/article/privacy.php?" + getUrlSign(publicParameter);
    }


    public static String getEventUrl() {
        // Returns the bare event endpoint; no query or sign is attached here.
        return getLogDomain() + "/log/event.php";
    }

    /**
     * 浮标图片地址
     *
     * @return 浮标图片目录地址
     */
    public static String getFloatImgUrl() {
        // The directory URL ends in a slash, so image file names can be appended directly.
        return getFloatDomain() + "/static/img/float/";
    }

    /**
     * 获取系列公共参数
     *
     * @return 公共参数
     */
    private static TreeMap<String, String> getPublicParameter() {
        // Every call builds a new map, so a builder can add or remove keys without affecting any
        // other request.
        TreeMap<String, String> publicParameter = new TreeMap<>();
        publicParameter.put("ver", "1.0.48");
        publicParameter.put("os", SDKConstants.PHONE_SYSTEM);
        publicParameter.put("app_id", SDKUtils.sSDKInfo.getAppId());
        publicParameter.put("pkg_name", Utils.getApp().getPackageName());
        publicParameter.put("pkg_ver", String.valueOf(AppUtils.getAppVersionCode()));
        publicParameter.put("pkg_vname", String.valueOf(AppUtils.getAppVersionName()));
        publicParameter.put("sdk_ver", SDKConfig.SDK_VERSION);
        publicParameter.put("device", DeviceTool.getDeviceUUID());
        publicParameter.put("device_id", DeviceTool.getDeviceId());
        publicParameter.put("android_id", DeviceTool.getAndroidId());
        publicParameter.put("tag1", SDKUtils.sSDKInfo.getTag1());
        publicParameter.put("tag2", SDKUtils.sSDKInfo.getTag2());
        publicParameter.put("tag3", SDKUtils.sSDKInfo.getTag3());
        publicParameter.put("tag4", SDKUtils.sSDKInfo.getTag4());
        // time is set here for every request; builders that tie it to a token overwrite it with
        // their own value.
        publicParameter.put("time", getTime());
        // MEID, oaid and user_agent are included only when DeviceTool.isEquals returns false for
        // them; each getter is called twice, once for the test and once for the value.
        if (!DeviceTool.isEquals(DeviceTool.getMEID())) {
            publicParameter.put("MEID", DeviceTool.getMEID());
        }
        if (!DeviceTool.isEquals(DeviceTool.getOaid())) {
            publicParameter.put("oaid", DeviceTool.getOaid());
        }
        if (!DeviceTool.isEquals(DeviceTool.getUserAgent())) {
            publicParameter.put("user_agent", DeviceTool.getUserAgent());
        }
        // user_id is added only for a non-blank current user ID; the login builders remove it
        // again.
        if (!isSpace(SDKUtils.sSDKUserData.getCurUserId())) {
            publicParameter.put("user_id", SDKUtils.sSDKUserData.getCurUserId());
        }
        return publicParameter;
    }

    /**
     * 获取简化的公共参数
     *
     * @return 公共参数
     */
    private static TreeMap<String, String> getSimplePublicParameter() {
        // Holds the same app and package fields as getPublicParameter, without device identifiers,
        // tags or user_id.
        TreeMap<String, String> publicParameter = new TreeMap<>();
        publicParameter.put("ver", "1.0.48");
        publicParameter.put("os", SDKConstants.PHONE_SYSTEM);
        publicParameter.put("app_id", SDKUtils.sSDKInfo.getAppId());
        publicParameter.put("pkg_name", Utils.getApp().getPackageName());
        publicParameter.put("pkg_ver", String.valueOf(AppUtils.getAppVersionCode()));
        publicParameter.put("pkg_vname", String.valueOf(AppUtils.getAppVersionName()));
        publicParameter.put("sdk_ver", SDKConfig.SDK_VERSION);
        publicParameter.put("time", getTime());
        return publicParameter;
    }

    /**
     * 得到md5加密的串
     *
     * @param publicParameter 参数
     * @return 带签名的参数串
     */
    private static String getUrlSign(TreeMap<String, String> publicParameter) {
        // Map form of the signer, used by every builder; unlike the array form, it skips unusable
        // entries instead of sending them.
        String retUrl = "";
        String retSign = "";
        try {
            for (String key : publicParameter.keySet()) {
                String value = publicParameter.get(key);
                // Entries with a null or blank key, or a null value, are left out of both the
                // query and the signature, so an empty-string value is still sent while a null one
                // is not.
                if (null == key || key.trim().length() <= 0 || value == null) {
                    continue;
                }
                if (retUrl.equals("")) {
                    // user_agent is the only value written without URL encoding; its raw text goes
                    // into both the query and the signature.
                    if (key.equals("user_agent")) {
                        retUrl += key + "=" + value;
                    } else {
                        retUrl += key + "=" + URLEncoder.encode(value, "UTF-8");
                    }
                } else {
                    if (key.equals("user_agent")) {
                        retUrl += "&" + key + "=" + value;
                    } else {
                        retUrl += "&" + key + "=" + URLEncoder.encode(value, "UTF-8");
                    }
                }
                retSign += value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With an empty or fully skipped map the result is just &sign= plus MD5 of the app key
        // alone, still starting with an ampersand.
        return retUrl + "&sign=" + SDKEncryptAndDecryptUtils.MD5(retSign + SDKUtils.sSDKInfo.getAppKey());
    }

    /**
     * Each domain getter returns the name from SDKUtils.sSDKUserData when it is not blank,
     * otherwise a built-in default host; callers append paths that begin with a slash.
     */
    private static String getMainDomain() {
        return Utils.isSpace(SDKUtils.sSDKUserData.getMainDomainName()) ?
                "https://api.sdk.example" : SDKUtils.sSDKUserData.getMainDomainName();
    }

    private static String getPayDomain() {
        return Utils.isSpace(SDKUtils.sSDKUserData.getPayDomainName()) ?
                "https://api.sdk.example" : SDKUtils.sSDKUserData.getPayDomainName();
    }

    private static String getLogDomain() {
        return Utils.isSpace(SDKUtils.sSDKUserData.getLogDomainName()) ?
                "https://log.sdk.example" : SDKUtils.sSDKUserData.getLogDomainName();
    }

    private static String getFloatDomain() {
        return Utils.isSpace(SDKUtils.sSDKUserData.getFloatDomainName()) ?
                "https://api.sdk.example" : SDKUtils.sSDKUserData.getFloatDomainName();
    }

    private static String getOtherDomain() {
        return Utils.isSpace(SDKUtils.sSDKUserData.getOtherDomainName()) ?
                "https://api.sdk.example" : SDKUtils.sSDKUserData.getOtherDomainName();
    }

    /**
     * The token is MD5 of the app ID, app key, salted password hash and time joined without
     * separators; the time must be the same string sent as the time parameter.
     */
    private static String getToken(String password, String time) {
        String pwd = SDKEncryptAndDecryptUtils.MD5(password + PASSWORD_SALT);
        return SDKEncryptAndDecryptUtils.MD5(SDKUtils.sSDKInfo.getAppId() + SDKUtils.sSDKInfo.getAppKey() + pwd + time);
    }

    private static String getTokenByAliveId(String aliveId, String time) {
        // Same as getToken, but the aliveId takes the place of the salted password hash.
        return SDKEncryptAndDecryptUtils.MD5(SDKUtils.sSDKInfo.getAppId() + SDKUtils.sSDKInfo.getAppKey() + aliveId + time);
    }

    /**
     * 获取系统时间
     *
     * @return 系统时间秒数字符串
     */
    private static String getTime() {
        // Unix time in whole seconds, e.g. 12345678 ms gives "12345"; two calls within the same
        // second return the same string.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 检查字符串是否为空
     */
    private static boolean isSpace(String s) {
        // True for null, empty and all-whitespace strings, e.g. "  " is blank while " a " is not.
        if (s == null) {
            return true;
        }
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

}

/*
 * Holds the SDK's process-wide state in static fields and runs the flows a game calls into:
 * application and SDK start-up, login routing, payment with an optional real-name and server
 * permission check, and the customer-service lookup. init reads manifest meta-data and a channel
 * tag into sSDKInfo, sends a start report and schedules a single-thread timer that keeps calling
 * onReport. Reports go through httpGet, which posts a Message to a lazily created HttpHandler on a
 * background "http" HandlerThread. Login and payment read sSDKInfo and sSDKUserData, set
 * sActivityType, and then start SDKActivity or PayWebActivity. The remaining helpers cover per-day
 * first-login and first-auth checks in SharedPreferences, saving screenshots, meta-data lookup,
 * input validation and choosing a cache directory.
 */
package com.galtenix.sdk.util.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.bytedance.hume.readapk.HumeSDK;
import com.heepay.plugin.exception.CrashHandler;
import com.galtenix.sdk.bean.UserPayData;
import com.galtenix.sdk.bean.UserRoleData;
import com.galtenix.sdk.bean.sdk.CustomerServeiceInfo;
import com.galtenix.sdk.bean.sdk.SDKInfo;
import com.galtenix.sdk.bean.sdk.SDKUserDO;
import com.galtenix.sdk.bean.sdk.SDKUserData;
import com.galtenix.sdk.config.SDKConfig;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.handler.HttpHandler;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.helper.SDKHelper;
import com.galtenix.sdk.plugin.ApplicationInit;
import com.galtenix.sdk.plugin.KuaiShou;
import com.galtenix.sdk.plugin.TouTiao;
import com.galtenix.sdk.plugin.collection;
import com.galtenix.sdk.plugin.trackingIO;
import com.galtenix.sdk.ui.PayWebActivity;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.ui.fragment.ContactGMFragment;
import com.galtenix.sdk.util.AppUtils;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.http.HttpUtils;
import com.galtenix.sdk.util.http.Request;
import com.galtenix.sdk.util.http.Response;
import com.galtenix.sdk.util.http.ResponseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtils {

    /**
     * Created eagerly so applicationInit and init can set fields on it before anything else runs.
     * init fills in the app id and key, the four tags and the cached alive id and phone data.
     */
    public static SDKInfo sSDKInfo = new SDKInfo();
    public static SDKUserData sSDKUserData = new SDKUserData(); // 登录信息（已登录状态判断用此数据）
    public static UserRoleData sUserRoleData = new UserRoleData(); // 用户选择服务器/角色信息
    public static UserPayData sUserPayData = new UserPayData(); // 用户支付信息

    /**
     * isOpenPayType treats a null set as every type being allowed, while getPayTypeSize and
     * getPayType treat null as zero.
     */
    public static HashSet<Integer> sPayTypeSet = new HashSet<>();// 支持的支付方式集合
    /**
     * Written by login and pay just before each SDKActivity start.
     */
    public static int sActivityType; // SDKActivity启动时显示的Fragment的类型

    public static String sFindAccount;

    /* HTTP请求线程 */
    private static HandlerThread mHandlerThread;
    /**
     * Created together with mHandlerThread on the first httpGet and reused for every later
     * request.
     */
    private static HttpHandler mHttpHandler;

    /* 进入游戏时间 用于计算在线时长 */
    private static long mTimerTime = 1000 * 60 * 10 - 10000;  // 本次uid存活时间的计时器，单位：毫秒
    /**
     * The timer starts at 590000 ms so that the first scheduled tick reaches the 600000 ms alive
     * threshold. After a report it is reset to 0. Each tick runs 60 s apart and adds those 60 s,
     * so later alive reports come every 10 minutes.
     */
    private static long mTimerPeriod = 10 * 1000;
    private static long mTimerAdd = 60 * 1000;

    /* 发送信息给此handler主线程接收 */
    private static final Handler MAIN_HANDLER = new Handler();

    /**
     * Also serves as the run-once flag for init: it stays null until init's first full run creates
     * it at the end.
     */
    private static ScheduledExecutorService scheduledExecutorService = null;

    /* 初始化信息 */
    public static void applicationInit(Application application) {
        // Registers the application with Utils; init, onReport and the storage helpers later read
        // it back through Utils.getApp().
        Utils.init(application);
        DeviceTool.loadOAID(application);
        ApplicationInit.getData(application);
        // getConfig returns "" and shows a toast when the key is missing, so appId can be empty
        // here.
        String appId = getConfig(application, "xy_game_id");
        LogUtils.d("applicationInit appId:" + appId);
        sSDKInfo.setAppId(appId);
    }

    /**
     * The whole body is guarded by the executor that is created at its end, so any call after the
     * first does nothing. It sets up crash handling, marks a first start, fixes the storage
     * choice, loads ids and tags, sends the start report and starts the periodic timer.
     */
    public static void init(Context context) {
        if (scheduledExecutorService == null) {
            CrashHandler.getInstance().init(context);
            // An empty cached value means no earlier run has written the marker, so only that run
            // gets setFirstStart(true). The marker is then written as "true".
            String str = DeviceTool.readCache(context, "s_isfirstStart");
            if (str.equals("")) {
                sSDKInfo.setFirstStart(true);
                DeviceTool.writeCache(context, "s_isfirstStart", "true");
            }
            // The sandbox decision is made once and stored. getSDKCacheDirPath(true) later reads
            // this stored value instead of checking the permissions again.
            if (SPUtils.getInstance().getString("isUseSandbox").equals("")) {// 不存在则进行判断给出结果
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (
                        ContextCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED)) {// 当API不低于23（Android6.0）并且读写SD卡权限被拒绝则使用沙盒路径
                    LogUtils.i("isUseSandbox: true");
                    SPUtils.getInstance().put("isUseSandbox", "true");
                } else {// 否则使用SD卡路径
                    LogUtils.i("isUseSandbox: false");
                    SPUtils.getInstance().put("isUseSandbox", "false");
                }
            }
            // Both ids come from manifest meta-data. appId also fills AppTag and Tag2, while Tag1
            // comes from getChannelTag and is copied into Tag3 and Tag4. For example, channel tag
            // "abc" and appId "77" give the tags abc, 77, abc, abc.
            String appId = getConfig(context, "xy_game_id");
            String appKey = getConfig(context, "xy_game_key");
            sSDKInfo.setAppId(appId);
            sSDKInfo.setAppKey(appKey);
            sSDKInfo.setAppTag(appId);
            // Besides returning the tag, getChannelTag may initialise TouTiao, KuaiShou and
            // trackingIO.
            sSDKInfo.setTag1(SDKUtils.getChannelTag(context));
            sSDKInfo.setTag2(appId);
            sSDKInfo.setTag3(sSDKInfo.getTag1());
            sSDKInfo.setTag4(sSDKInfo.getTag1());

            // Restores the alive id and the last phone login from the "yyUtils" preferences. login
            // needs all three of them to choose alive-id auto-login.
            sSDKInfo.setAliveId(SPUtils.getInstance("yyUtils").getString("alive_id"));
            sSDKInfo.setLastPhoneNumber(SPUtils.getInstance("yyUtils").getString("phone_number"));
            sSDKInfo.setPhoneLoginUserName(SPUtils.getInstance("yyUtils").getString("phone_user_name"));

            // The start report goes out right away. The alive part only fires here if mTimerTime
            // has already reached SDKConfig.EVENT_INTERVAL and a user id is set.
            onReport(false);

            // 创建一个可执行命令或者定时的线程
            scheduledExecutorService = Executors.newScheduledThreadPool(1);
            // 延迟mTimerPeriod毫秒后执行，之后每次执行结束后间隔mTimerAdd毫秒再执行
            scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // With scheduleWithFixedDelay, an exception escaping run would cancel every
                    // later execution, so failures are only printed.
                    try {
                        // Adds the elapsed delay before reporting, so after a reset to 0 the ticks
                        // bring mTimerTime to 60000, 120000 and so on.
                        mTimerTime += mTimerAdd;
                        onReport(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, mTimerPeriod, mTimerAdd, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Picks one of several paths in this order. A first start with no saved accounts goes to fast
     * registration. Alive-id auto-login is used when the alive id, phone number and phone user
     * name are all present and this is not an account switch. The phone-login screen is used when
     * a last phone number exists. Otherwise it tries saved-account auto-login or falls back to the
     * account login screen.
     */
    public static void login(Activity activity) {
        // The login signal is sent before routing, whichever path is then taken.
        loginUpload(); // 上报登录信号

        List<SDKUserDO> list = SDKDBUtils.getInstance().getUserDataList(activity);
        // Both conditions are required. A first start that already has saved accounts falls
        // through to the other branches.
        if (sSDKInfo.isFirstStart() && list.size() == 0) {
            // 第一次启动，且用户帐号栏没有历史登录信息
            sActivityType = SDKConstants.ACTIVITY_TYPE_FAST_REGISTER;
            activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
        } else {
            // isSwitchAccountLogin blocks both auto-login paths, so a switching user reaches a
            // login screen instead.
            if (!Utils.isSpace(sSDKInfo.getAliveId()) && !Utils.isSpace(sSDKInfo.getLastPhoneNumber()) && !Utils.isSpace(sSDKInfo.getPhoneLoginUserName()) && !sSDKInfo.isSwitchAccountLogin()) {
                // 如果记录alive_id 同时记录了手机号 则使用alive_id自动登录
                SDKHelper.getInstance().autoLoginByAliveId(activity, sSDKInfo.getAliveId(), sSDKInfo.getLastPhoneNumber(), sSDKInfo.getPhoneLoginUserName());
            } else if (!Utils.isSpace(sSDKInfo.getLastPhoneNumber())) {
                // 登录上次使用的手机账号
                sActivityType = SDKConstants.ACTIVITY_TYPE_PHONE_LOGIN;
                activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
            } else if (list.size() > 0) {
                // 如果数据库中 存在账号密码则 优先使用存在的进行自动登录
                SDKUserDO data = list.get(0);
                // Auto-login needs a non-blank user name and getSafePassword() value. Otherwise
                // the account login screen opens.
                if (!sSDKInfo.isSwitchAccountLogin() && !Utils.isSpace(data.getUserName()) && !Utils.isSpace(data.getSafePassword()))
                    SDKHelper.getInstance().autoLogin(activity, data.getUserName(), data.getSafePassword());
                else {
                    // 否则跳转到账号登录界面
                    sActivityType = SDKConstants.ACTIVITY_TYPE_LOGIN;
                    activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
                }
            } else {
                // 否则跳转到账号登录界面
                sActivityType = SDKConstants.ACTIVITY_TYPE_LOGIN;
                activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
            }
        }
    }

    /**
     * 进入游戏上传
     */
    private static void loginUpload() {
        // The response is only logged, and a failure only dismisses the wait dialog. Nothing is
        // retried, and login does not wait for this call.
        String url = SDKGetUrlHelper.getLoginUploadUrl();
        LogUtils.i("loginUpload: " + url);
        Request request = Request.withUrl(url);

        HttpUtils.call(request, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                String responseStr = response.getString();
                LogUtils.i("loginUpload: " + responseStr);
            }

            @Override
            public void onFailed(Exception error) {
                LoadWaitDialog.dismiss();
            }
        });
    }

    /**
     * 获取联系客服
     */
    public static void openContactGM(final FragmentActivity activity) {
        // Shows a wait dialog and fetches the customer-service details. On ret "0" it stores them
        // and adds ContactGMFragment. Any other ret shows a toast with msg appended when it is
        // non-blank; for example, ret "1" with msg "busy" shows "请求失败：busy".
        String url = SDKGetUrlHelper.getCustomerServiceUrl();
        LogUtils.i("openContactGM" + url);
        Request request = Request.withUrl(url);

        LoadWaitDialog.show(activity);
        HttpUtils.call(request, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                LoadWaitDialog.dismiss();
                String responseStr = response.getString();

                LogUtils.i("openContactGM: " + responseStr);
                String ret = JsonUtils.getString(responseStr, "ret");
                String msg = JsonUtils.getString(responseStr, "msg");
                String data = JsonUtils.getString(responseStr, "data");

                if (!"0".equals(ret)) {
                    String tip = "请求失败";
                    if (!Utils.isSpace(msg)) {
                        tip += "：" + msg;
                    }
                    ToastUtils.showShort(tip);
                } else {
                    String webSite = JsonUtils.getString(data, "official_website");
                    String phoneNumber = JsonUtils.getString(data, "phone_number");
                    String qq = JsonUtils.getString(data, "qq");
                    String weChatAccount = JsonUtils.getString(data, "wechat_official_account");
                    // Stored in the fragment's static field before the transaction, so the
                    // fragment can read the details once it is created.
                    ContactGMFragment.sCustomerServerInfo = new CustomerServeiceInfo(webSite, phoneNumber, qq, weChatAccount);
                    // The container id is looked up by resource name. The transaction is added to
                    // the back stack, so Back removes the fragment.
                    activity.getSupportFragmentManager().beginTransaction()
                            .add(ResourceUtils.getIdByName("xf_fragment"), new ContactGMFragment(), "flag").addToBackStack(null).commit();
                }
            }

            @Override
            public void onFailed(Exception error) {
                LoadWaitDialog.dismiss();
            }
        });
    }

    /**
     * 游戏调用支付
     *
     * @param userPayData 用户支付数据
     */
    public static void pay(final Activity activity, final UserPayData userPayData) {
        // With certification off, payment opens at once. With it on, a user who must verify at pay
        // time and has not yet done so is sent to certification, and everyone else first needs the
        // server's approval through getAllowPayUrl.
        if (!sSDKUserData.isOpenRealNameCertification()) {// 是否开启实名认证
            // The order is stored before the pay URL is built and handed to PayWebActivity through
            // its static sUrl. The cast to int truncates the amount, so 6.5 is passed to
            // collection.setPurchase as 6.
            sUserPayData = userPayData;
            collection.setPurchase(sUserPayData.getGoodsName(), null, true, (int) sUserPayData.getMoney(), sUserPayData.getOrderId());
            PayWebActivity.sUrl = SDKGetUrlHelper.getWebPayUrl();
            activity.startActivity(new Intent(activity, PayWebActivity.class));
        } else {// 开启
            if (sSDKUserData.isShowPayCertification() && !sSDKUserData.isRealNameCertificationState()) {// 实名认证为充值时进行认证，并且当前未认证
                ToastUtils.showLong("根据相关法规，请先完成实名认证");
                sActivityType = SDKConstants.ACTIVITY_TYPE_PAY_CERTIFICATION;
                activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
            } else {
                LoadWaitDialog.show(activity);
                // The amount is formatted with String.valueOf(double), so 6 becomes "6.0" in the
                // query.
                String url = SDKGetUrlHelper.getAllowPayUrl(String.valueOf(userPayData.getMoney()));
                LogUtils.i("getAllowPayUrl : " + url);
                Request request = Request.withUrl(url);

                HttpUtils.call(request, new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        LoadWaitDialog.dismiss();
                        String responseStr = response.getString();
                        LogUtils.i("getAllowPayUrl: " + responseStr);
                        String ret = JsonUtils.getString(responseStr, "ret");
                        String msg = JsonUtils.getString(responseStr, "msg");
                        String data = JsonUtils.getString(responseStr, "data");

                        // A non-zero ret with a blank msg shows nothing, and the dialog is already
                        // dismissed.
                        if (!"0".equals(ret)) {
                            if (!Utils.isSpace(msg)) {
                                ToastUtils.showShort("支付失败：" + msg);
                            }
                        } else {
                            // data.open equal to "1" allows the same steps as the no-certification
                            // path. Any other value shows data.text when it is non-blank.
                            String open = JsonUtils.getString(data, "open");
                            if ("1".equals(open)) {
                                // sUserPayData is replaced only after approval, so a refused
                                // attempt leaves the previous order in place.
                                sUserPayData = userPayData;
                                collection.setPurchase(sUserPayData.getGoodsName(), null, true, (int) sUserPayData.getMoney(), sUserPayData.getOrderId());
                                PayWebActivity.sUrl = SDKGetUrlHelper.getWebPayUrl();
                                activity.startActivity(new Intent(activity, PayWebActivity.class));
                            } else {
                                String text = JsonUtils.getString(data, "text");
                                if (!Utils.isSpace(text)) {
                                    ToastUtils.showLong(text);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(Exception error) {
                        LoadWaitDialog.dismiss();
                        ToastUtils.showShort("网络错误");
                    }
                });
            }
        }
    }

    /* 日志上报接口 */
    public static void onReport(boolean bForce) {
        int uploadVerNum = 1; // 日志上传协议版本号
        try {
            //APP启动信息上报
            if (!SDKUtils.sSDKInfo.isStartReport()) {
                // The 16th value, getFirstStart(), is written with %d, so it must be an integral
                // type. A mismatch throws IllegalFormatConversionException, which the outer catch
                // swallows, skipping both reports for that call.
                String eventLine = String.format("start\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%d\t%s",
                        SDKUtils.sSDKInfo.getTag1(), SDKUtils.sSDKInfo.getTag2(), SDKUtils.sSDKInfo.getTag3(), SDKUtils.sSDKInfo.getTag4(),
                        DeviceTool.getDeviceUUID(), SDKConstants.PHONE_SYSTEM, Build.VERSION.RELEASE, Build.MODEL,
                        Utils.getApp().getPackageName(), AppUtils.getAppVersionCode(), AppUtils.getAppVersionName(), SDKConfig.SDK_VERSION,
                        DeviceTool.getDeviceId(), DeviceTool.getAndroidId(), DeviceTool.getICCID(), SDKUtils.sSDKInfo.getFirstStart(), DeviceTool.getOaid());
                // URLEncoder turns the tab separators into %09, so the whole line travels as one
                // query value.
                String url = "https://gw1.tf.example/log/event.php?ver=" + uploadVerNum + "&data=" + URLEncoder.encode(eventLine, "UTF-8");
                LogUtils.i("start url: " + url);
                SDKUtils.httpGet(SDKConstants.REQUEST_TYPE_REPORT, url, new SDKUtils.HttpCallback() {
                    @Override
                    public void httpCallback(int type, int resultCode, String responseText) {
                        // Only resultCode 0 sets the flag, so a failed start report is sent again
                        // on later calls, including every timer tick.
                        if (resultCode == 0) {
                            SDKUtils.sSDKInfo.setStartReport(true);
                        }
                    }
                });
            }
            // A forced report with no logged-in user is only logged; nothing is sent.
            if (bForce && SDKUtils.sSDKUserData.getCurUserId().equals("")) {
                LogUtils.i("please login first");
            } else {
                if (bForce || (mTimerTime >= SDKConfig.EVENT_INTERVAL && !SDKUtils.sSDKUserData.getCurUserId().equals(""))) {
                    // The timer is reset before sending, whether or not the request succeeds, so
                    // the next unforced alive report waits the full interval again.
                    mTimerTime = 0;
                    //活跃信息上报
                    String eventLine = String.format("alive\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s",
                            SDKUtils.sSDKInfo.getTag1(), SDKUtils.sSDKInfo.getTag2(), SDKUtils.sSDKInfo.getTag3(), SDKUtils.sSDKInfo.getTag4(),
                            DeviceTool.getDeviceUUID(), SDKUtils.sSDKUserData.getCurUserId(), SDKUtils.sUserRoleData.getServerId(),
                            SDKUtils.sUserRoleData.getRoleId(), SDKUtils.sUserRoleData.getRoleName(), SDKUtils.sUserRoleData.getRoleLevel());
                    String url = SDKGetUrlHelper.getEventUrl() + "?ver=" + uploadVerNum + "&data=" + URLEncoder.encode(eventLine, "UTF-8");
                    LogUtils.i("update user info : " + bForce + " : " + url);
                    // With a null callback, the result of the alive report is ignored.
                    SDKUtils.httpGet(SDKConstants.REQUEST_TYPE_REPORT, url, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 发送数据给主线程 */
    public static void runMainThread(Runnable runnable) {
        // MAIN_HANDLER is built with new Handler() during class loading, so it is bound to the
        // Looper of the thread that first loads SDKUtils. The runnable runs on that thread.
        MAIN_HANDLER.post(runnable);
    }

    /* HTTP GET请求 */
    public static void httpGet(int type, String url, HttpCallback callback) {
        // The url is packed into a Bundle, the request type into what and the callback into obj.
        // HttpHandler handles them on the single "http" thread, so requests run one at a time in
        // the order they were sent.
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        msg.setData(bundle);
        msg.what = type;
        msg.obj = callback;
        // The call only queues the message and returns without waiting for the response.
        getHttpHandler().sendMessage(msg);
    }

    /* HTTP Handler不存在则创建 得到Handler */
    private static HttpHandler getHttpHandler() {
        if (mHttpHandler == null) {
            // 此为服务线程，用于对服务数据请求，统计
            if (mHandlerThread == null) {
                // The thread is started before getLooper is called. getLooper waits until a
                // started thread has prepared its Looper.
                mHandlerThread = new HandlerThread("http");
                mHandlerThread.start();
            }
            mHttpHandler = new HttpHandler(mHandlerThread.getLooper());
        }
        return mHttpHandler;
    }

    /**
     * Resolves the channel tag from several sources. A HumeSDK channel of the form "appid_tag"
     * returns the tag directly after initialising TouTiao. Otherwise the last line of the APK file
     * is URL-decoded and parsed as JSON for sdk_tag and ad-platform ids, and then trackingIO is
     * initialised. The default is "0000000000", which is also returned when the resolved tag is
     * empty.
     */
    public static String getChannelTag(Context context) {
        String tag = "0000000000";
        String HumeSDKChannel = HumeSDK.getChannel(context);
        LogUtils.i("HumeSDKChannel: " + HumeSDKChannel);
        if (!Utils.isSpace(HumeSDKChannel)) {
            // For example, "123_abc" gives appID "123" and tag "abc". "1_2_3" splits into three
            // parts and falls through to the APK check.
            String[] data = HumeSDKChannel.split("_");
            if (data.length == 2) {
                tag = data[1];
                String appID = data[0];
                LogUtils.i("toutiao init#tag: " + tag + " channel: " + HumeSDKChannel + " appid:" + appID);
                TouTiao.init(context, HumeSDKChannel, appID);
                // This early return also skips the trackingIO setup at the end.
                return tag;
            }
        }

        // 读取APK文件末尾一行中的渠道配置信息
        RandomAccessFile apkfile = null;
        try {
            try {
                ApplicationInfo appinfo = context.getApplicationInfo();
                // Falls back from publicSourceDir to sourceDir to getPackageCodePath when a path
                // is null or empty.
                String prisrcpath = appinfo.publicSourceDir;
                if (prisrcpath == null || prisrcpath.length() <= 0) {
                    prisrcpath = appinfo.sourceDir;
                    if (prisrcpath == null || prisrcpath.length() <= 0) {
                        prisrcpath = context.getPackageCodePath();
                    }
                }
                if (prisrcpath.length() > 0) {
                    String showStr = null;
                    apkfile = new RandomAccessFile(prisrcpath, "r");
                    long filesize = apkfile.length();
                    long nextend = filesize - 1;
                    apkfile.seek(nextend);
                    // Scans backwards byte by byte for the last newline. readLine then returns the
                    // bytes after it, the final line of the APK.
                    while (nextend >= 0) {
                        // If no newline is found, showStr stays null. URLDecoder.decode then
                        // throws NullPointerException, which the outer catch turns into the
                        // "activity ad not config" log.
                        int c = apkfile.read();
                        if (c == '\n') {
                            // readLine maps each byte to one char, so encoding back with
                            // ISO-8859-1 recovers the raw bytes. Those bytes are then decoded as
                            // GBK.
                            showStr = new String(apkfile.readLine().getBytes("ISO-8859-1"), "gbk");
                            break;
                        }
                        apkfile.seek(nextend);
                        nextend--;
                    }
                    try {
                        LogUtils.i("AD INFO" + showStr);
                        showStr = URLDecoder.decode(showStr, "UTF-8");
                        // Only text containing a brace pair or a bracket pair is parsed.
                        // Bracket-only text still reaches new JSONObject, which throws
                        // JSONException and is caught below.
                        if ((showStr.contains("{") && showStr.contains("}")) || (showStr.contains("[") && showStr.contains("]"))) {
                            LogUtils.i("AD INFO DECODE: " + showStr);
                            JSONObject jsonData = new JSONObject(showStr);
                            // sdk_tag replaces the default. An empty sdk_tag is mapped back to the
                            // default by the final return.
                            if (jsonData.has("sdk_tag"))
                                tag = jsonData.getString("sdk_tag");
                            if (jsonData.has("TouTiao_Channel") && jsonData.has("TouTiao_Aid")) {
                                final String TouTiao_Channel = jsonData.getString("TouTiao_Channel");
                                final String TouTiao_Aid = jsonData.getString("TouTiao_Aid");
                                // TouTiao needs both values to be non-empty. The KuaiShou check
                                // below uses isSpace, so values made only of whitespace are
                                // rejected there as well.
                                if (!TouTiao_Channel.equals("") && !TouTiao_Aid.equals("")) {
                                    TouTiao.init(context, TouTiao_Channel, TouTiao_Aid);
                                }
                            }

                            if (jsonData.has("KUAISHOU_APP_ID") && jsonData.has("KUAISHOU_APP_NAME") && jsonData.has("KUAISHOU_APP_CHANNEL")) {
                                final String KUAISHOU_APP_ID = jsonData.getString("KUAISHOU_APP_ID");
                                final String KUAISHOU_APP_NAME = jsonData.getString("KUAISHOU_APP_NAME");
                                final String KUAISHOU_APP_CHANNEL = jsonData.getString("KUAISHOU_APP_CHANNEL");
                                if (!Utils.isSpace(KUAISHOU_APP_ID) && !Utils.isSpace(KUAISHOU_APP_NAME) && !Utils.isSpace(KUAISHOU_APP_CHANNEL)) {
                                    KuaiShou.init(KUAISHOU_APP_ID, KUAISHOU_APP_NAME, KUAISHOU_APP_CHANNEL);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Any other failure, such as I/O or decoding, leaves the tag at the value it had
                // so far.
                LogUtils.i("activity ad not config");
            }
        } finally {
            if (apkfile != null) {
                try {
                    // The file is closed in finally, whether parsing succeeded or threw.
                    apkfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // tracking.IO 数据采集
        String trackingAppKey = DeviceTool.getConfig(context, "xy_tracking_key");
        // The key is read through DeviceTool.getConfig, not this class's getConfig. trackingIO is
        // initialised only for a non-empty key, using the tag resolved above.
        if (trackingAppKey != null && !trackingAppKey.equals("")) {
            sSDKInfo.setTrackingAppKey(trackingAppKey);
            // 参数1.App对象， 参数2.trackingID， 参数3.渠道标识
            trackingIO.init(Utils.getApp(), trackingAppKey, tag);
        }

        // For example, an empty sdk_tag comes out as "0000000000".
        return "".equals(tag) ? "0000000000" : tag;
    }

    public static String randNumberStr(int n) {
        // Builds n random decimal digits with leading zeros kept; for example, n = 4 may give
        // "0392". Zero or a negative n gives "".
        String strRand = "";
        for (int i = 0; i < n; i++)
            strRand += String.valueOf((int) (Math.random() * 10));
        return strRand;
    }

    /**
     * 是否开启指定的支付方式
     *
     * @param index 支付方式
     */
    public static boolean isOpenPayType(int index) {
        // A null set means every pay type counts as open.
        return sPayTypeSet == null || sPayTypeSet.contains(index);
    }

    public static int getPayTypeSize() {
        return sPayTypeSet == null ? 0 : sPayTypeSet.size();
    }

    public static int getPayType() {
        // Returns the first element in HashSet iteration order, which need not be insertion order.
        // An empty non-null set throws NoSuchElementException.
        return sPayTypeSet == null ? 0 : sPayTypeSet.iterator().next();
    }

    /**
     * 检测当天指定帐号是否首次登录
     *
     * @param account 帐号
     * @return 是否是首次登录
     */
    public static boolean isDaysFirstLogin(String account) {
        // Keeps today's date under "time" and the accounts seen today, joined by "&&", under
        // "account" in the "data" preferences. A new day clears the file. The method returns false
        // for an account already listed; otherwise it appends the account and returns true. For
        // example, stored "a&&b" with account "c" becomes "a&&b&&c" and returns true, and a second
        // call with "c" returns false.
        String strDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        SharedPreferences sharedPreferences = Utils.getApp().getSharedPreferences("data", Context.MODE_PRIVATE);
        String time = sharedPreferences.getString("time", "");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // On a new day every key in the file is cleared and the new date is written. Both changes
        // take effect only at apply below.
        if (time.equals("") || !time.equals(strDate)) {// 为空或者为非当天日期
            editor.clear();
            editor.putString("time", strDate);
        }
        // 非当天日期时之前记录的帐号已失效
        String accounts = time.equals(strDate) ? sharedPreferences.getString("account", "") : "";
        if (!accounts.equals("")) {
            String[] array = accounts.split("&&");
            boolean flag = Arrays.asList(array).contains(account);
            if (flag) {
                // This return skips apply. It is only reached when the stored date is today, so no
                // clear is pending.
                return false;
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < array.length; i++) {
                    stringBuilder.append(array[i]).append("&&");
                }
                stringBuilder.append(account);
                editor.putString("account", stringBuilder.toString());
            }
        } else {
            editor.putString("account", account);
        }
        editor.apply();
        return true;
    }

    /**
     * 检测当天指定帐号登录状态下是否首次显示实名认证界面
     *
     * @param account 帐号
     * @return 是否是首次显示
     */
    public static boolean isDaysFirstShowAuth(String account) {
        // Same algorithm as isDaysFirstLogin but in the separate "auth_data" file, so login
        // tracking and auth tracking never affect each other.
        String strDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        SharedPreferences sharedPreferences = Utils.getApp().getSharedPreferences("auth_data", Context.MODE_PRIVATE);
        String time = sharedPreferences.getString("time", "");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (time.equals("") || !time.equals(strDate)) {// 为空或者为非当天日期
            editor.clear();
            editor.putString("time", strDate);
        }
        // 非当天日期时之前记录的帐号已失效
        String accounts = time.equals(strDate) ? sharedPreferences.getString("account", "") : "";
        if (!accounts.equals("")) {
            String[] array = accounts.split("&&");
            boolean flag = Arrays.asList(array).contains(account);
            if (flag) {
                return false;
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < array.length; i++) {
                    stringBuilder.append(array[i]).append("&&");
                }
                stringBuilder.append(account);
                editor.putString("account", stringBuilder.toString());
            }
        } else {
            editor.putString("account", account);
        }
        editor.apply();
        return true;
    }

    public static void screenshot(Activity activity) {
        // On API 23 and above, missing read or write storage permission means nothing is captured.
        // Otherwise the decor view's drawing cache is saved as a timestamped PNG and the media
        // scanner is notified.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (
                ContextCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED)) {// 当API不低于23（Android6.0）并且读写SD卡权限被拒绝则无法存储截图
            LogUtils.i("screenshot shutdown");
        } else {
            // 获取屏幕
            View decorView = activity.getWindow().getDecorView();
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache();
            Bitmap bitmap = decorView.getDrawingCache();
            if (bitmap != null) {
                try {
                    // Passing false forces a fresh permission check instead of the stored sandbox
                    // choice. Permission is granted at this point, so this resolves to the
                    // external storage root.
                    String storePath = SDKUtils.getSDKCacheDirPath(false).getAbsolutePath() + File.separator + "demosdk";
                    LogUtils.d("storePath: " + storePath);
                    // 图片文件路径
                    File pngDirectory = new File(storePath);
                    if (!pngDirectory.exists()) {// 文件不存在则创建
                        pngDirectory.mkdirs();
                    }

                    // hh is the 12-hour field, so 21:05:03 is written as 090503 in the file name.
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
                    String time = sDateFormat.format(new Date());
                    String imagePath = pngDirectory + "/" + time + ".png";
                    File file = new File(imagePath);
                    FileOutputStream fos;
                    try {
                        fos = new FileOutputStream(file);
                        // The quality value has no effect for PNG, which is lossless. The boolean
                        // is only used to choose the toast.
                        boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();

                        // The scan broadcast is sent even when compress returned false.
                        Uri uri = Uri.fromFile(file);
                        // 通知图库更新
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        if (isSuccess) {
                            ToastUtils.showLong("截图成功，已保存至手机相册");
                        } else {
                            ToastUtils.showLong("截图失败，请手动保存哦");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获得meteData的信息
     */
    public static String getConfig(Context context, String key) {
        // Reads a manifest meta-data value and converts it with String.valueOf, so an integer 123
        // becomes "123". A missing key shows a toast and returns "". An unknown package is only
        // printed and also returns "".
        String result = "";
        try {
            String packName = context.getPackageName();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packName, PackageManager.GET_META_DATA);
            Bundle bData = appInfo.metaData;
            if (bData != null && bData.containsKey(key)) {
                Object value = bData.get(key);
                result = String.valueOf(value);
            } else {
                ToastUtils.showShort("获取" + key + "失败");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setEditTextLengthLimit(EditText editText, int length) {
        // Replaces any filters already set on the field with this single length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * 简单验证用户角色信息是否填写完整
     *
     * @param gameRoleData 用户角色信息
     * @return 是否可以继续后面的提交操作
     */
    public static boolean verifyGameRoleDataSimple(UserRoleData gameRoleData) {
        // Stops at the first blank field and logs it. Only the server id and server name are
        // required here; the role fields may be blank.
        boolean result = false;
        if (Utils.isSpace(gameRoleData.getServerId())) {
            LogUtils.e("服务器ID为空");
        } else if (Utils.isSpace(gameRoleData.getServerName())) {
            LogUtils.e("服务器名称为空");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 验证用户角色信息
     *
     * @param gameRoleData 用户角色信息
     * @return 是否可以继续后面的提交操作
     */
    public static boolean verifyGameRoleData(UserRoleData gameRoleData) {
        // Checks the server fields first, then role id, role name and role level. Only the first
        // blank field is logged.
        boolean result = false;
        if (Utils.isSpace(gameRoleData.getServerId())) {
            LogUtils.e("服务器ID为空");
        } else if (Utils.isSpace(gameRoleData.getServerName())) {
            LogUtils.e("服务器名称为空");
        } else if (Utils.isSpace(gameRoleData.getRoleId())) {
            LogUtils.e("角色ID为空");
        } else if (Utils.isSpace(gameRoleData.getRoleName())) {
            LogUtils.e("角色名称为空");
        } else if (Utils.isSpace(gameRoleData.getRoleLevel())) {
            LogUtils.e("角色等级为空");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 验证订单信息
     *
     * @param userPayData 用户支付数据
     * @return 是否可以继续后面的提交操作
     */
    public static boolean verifyOrderData(UserPayData userPayData) {
        boolean result = false;
        // Amounts below one cent are rejected, so 0.005 fails and 0.01 passes. Then the goods name
        // and order id must be non-blank.
        if (userPayData.getMoney() < 0.01) {
            LogUtils.e("支付金额不能小于1分钱");
        } else if (Utils.isSpace(userPayData.getGoodsName())) {
            LogUtils.e("商品名称为空");
        } else if (Utils.isSpace(userPayData.getOrderId())) {
            LogUtils.e("订单编号为空");
        } else {
            result = true;
        }
        return result;
    }

    public static File getSDKCacheDirPath(boolean ignore) {
        // With ignore true and a stored "true", the app cache dir is returned without checking
        // permissions. Otherwise permissions are checked live on API 23 and above: either one
        // missing gives the cache dir, and having both gives the external storage root. ignore
        // true with a stored "false" or no stored value also takes the live check.
        File tempDir;
        if (ignore && SPUtils.getInstance().getString("isUseSandbox").equals("true")) {
            LogUtils.i("back sandbox path");
            tempDir = Utils.getApp().getCacheDir();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (
                    ContextCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED)) {// 当API不低于23（Android6.0）并且读写SD卡权限被拒绝则使用沙盒路径
                tempDir = Utils.getApp().getCacheDir();
            } else {
                tempDir = Environment.getExternalStorageDirectory();
            }
        }
        return tempDir;
    }

    /* Http请求回调接口 */
    public interface HttpCallback {
        /**
         * type echoes the request type passed to httpGet. The start-report callback treats
         * resultCode 0 as success.
         */
        void httpCallback(int type, int resultCode, String responseText);
    }
}

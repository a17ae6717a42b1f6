/*
 * Handles the server's reply to a real-name certification request and runs a repeating online-time
 * report. callback parses the reply and stores the anti-addiction text, online text and age in
 * SDKUtils.sSDKUserData. It then closes the activity, or logs in and may swap in
 * BindPhoneFragment. updateOnlineTime starts a one-thread scheduler that calls update(null) at
 * once and then every five minutes. update sends "start", "update" or "quit", and stops the timer
 * when the server returns anti-addiction text. The scheduler and the tick counter are static state
 * shared by these methods and reset by shutdown.
 */
package com.galtenix.sdk.module;

import android.support.v4.app.FragmentActivity;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.ui.dialog.ExitGameTipDialog;
import com.galtenix.sdk.ui.fragment.BindPhoneFragment;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ThreadUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.http.HttpUtils;
import com.galtenix.sdk.util.http.Request;
import com.galtenix.sdk.util.http.Response;
import com.galtenix.sdk.util.http.ResponseCallback;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/*****************************************************************
 * 实名认证 * 后台回调
 *****************************************************************/
public class CertificationModule {
    /**
     * Created lazily by updateOnlineTime and cleared by shutdown; null means no timer is running,
     * which is also how update("quit") decides whether to send anything.
     */
    private static ScheduledExecutorService scheduledExecutorService = null;
    /**
     * 5 * 60 * 1000 = 300000 ms, the delay between the end of one tick and the start of the next.
     */
    private static final long EVENT_INTERVAL = 5 * 60 * 1000;
    /**
     * Counts ticks since the scheduler was last created; update treats the value 1 as the first
     * report of a session.
     */
    private static long mTimerAdd = 0;

    public static void callback(int resultCode, String result, BaseFragment fragment, FragmentActivity activity) {
        // A non-zero resultCode means the request itself failed, so the reply body is not parsed.
        if (resultCode != 0) {
            ToastUtils.showShort("认证失败");
        } else {
            String ret = JsonUtils.getString(result, "ret");
            String msg = JsonUtils.getString(result, "msg");
            String data = JsonUtils.getString(result, "data");
            // A ret other than "0" is a server-side rejection; if msg is blank the failure is
            // silent.
            if (!"0".equals(ret)) {
                if (!Utils.isSpace(msg)) {
                    ToastUtils.showShort("操作失败：" + msg);
                }
            } else {
                String auth_text = JsonUtils.getString(data, "auth_text");//防沉迷提示
                String online_text = JsonUtils.getString(data, "online_text");//在线时间提示
                String age = JsonUtils.getString(data, "age");//用户年龄

                // Both texts are stored even when blank, replacing earlier values, while age is
                // only replaced when the reply carries one.
                SDKUtils.sSDKUserData.setAntiAddictionText(auth_text);
                SDKUtils.sSDKUserData.setOnlineText(online_text);
                if (!Utils.isSpace(age)) {
                    SDKUtils.sSDKUserData.setAge(age);
                }

                //认证成功
                ToastUtils.showShort("认证成功");
                SDKUtils.sSDKUserData.setRealNameCertificationState(true);//设置为已完成实名认证
                // For pay and float-window certification the page just closes after
                // certification, and no login runs here.
                if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_PAY_CERTIFICATION
                        || SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_CERTIFICATION_FLOAT) {
                    activity.finish();//销毁当前页面
                } else {
                    //登录
                    if (SDKUtils.sSDKUserData.isOpenRealNameCertification()
                            && SDKUtils.sSDKUserData.isRealNameCertificationState()
                            && !Utils.isSpace(SDKUtils.sSDKUserData.getAntiAddictionText())) {
                        // The state was just set to true, so this branch depends on the open flag
                        // and a non-blank anti-addiction text; the user is shown the text, their
                        // data is reset and the page closes without logging in.
                        ToastUtils.showLong(SDKUtils.sSDKUserData.getAntiAddictionText());
                        SDKUtils.sSDKUserData.resetData();
                        activity.finish();//销毁当前页面
                    } else {
                        //登录成功后, 是否需要绑定手机号, 需要绑定则替换BindPhoneFragment显示, 否则销毁activity, 进入游戏
                        boolean showBindPhone = LoginModule.isShowBindPhone(SDKUtils.sSDKUserData.getCurUserName());
                        // The bind-phone decision is read before login() is called.
                        LoginModule.login();
                        if (showBindPhone) {
                            // On this path fragment must be non-null; the activity stays open and
                            // shows BindPhoneFragment in the "xf_fragment" container.
                            fragment.replaceFragment(ResourceUtils.getIdByName("xf_fragment"), new BindPhoneFragment());
                        } else {
                            activity.finish();//销毁当前页面
                        }
                    }
                }
            }
        }
    }

    /**
     * 启动在线时间更新
     */
    public static void updateOnlineTime() {
        //每5分钟提交一次
        if (scheduledExecutorService == null) {
            // A single thread means ticks never run at the same time.
            scheduledExecutorService = Executors.newScheduledThreadPool(1);
            // With an initial delay of 0 the first tick runs immediately; each later tick starts
            // 300000 ms after the previous one ends.
            scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // An exception escaping run() would stop all later runs of a fixed-delay task,
                    // so it is caught here.
                    try {
                        LogUtils.i("updateOnlineTime : " + System.currentTimeMillis() / 1000);
                        // The counter is incremented before update(null), so the first tick sees 1
                        // and sends "start", and the second sees 2 and sends "update".
                        mTimerAdd++;
                        update(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, EVENT_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 更新在线打开状态
     */
    public static void update(String updateOnlineTime) {
        // Null marks a timer call, which picks the status word from the tick count; an explicit
        // value such as "quit" is used as given.
        if (updateOnlineTime == null) {
            if (mTimerAdd == 1) {
                updateOnlineTime = "start";
            } else {
                updateOnlineTime = "update";
            }
        }
        // With no timer running, "quit" returns without sending; otherwise the timer is stopped
        // first and the quit report is still sent.
        if ("quit".equals(updateOnlineTime)) {
            if (scheduledExecutorService == null) {
                return;
            }
            shutdown();
        }

        String url = SDKGetUrlHelper.getUpdateOnlineTime(updateOnlineTime);
        LogUtils.i("updateOnlineTime : " + url + "  : updateOnlineTime : " + updateOnlineTime);

        final Request request = Request.withUrl(url);
        HttpUtils.call(request, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                String result = response.getString();
                final String ret = JsonUtils.getString(result, "ret");
                final String data = JsonUtils.getString(result, "data");
                if ("0".equals(ret)) {
                    final String online_time = JsonUtils.getString(data, "online_time");
                    final String auth_text = JsonUtils.getString(data, "auth_text");
                    LogUtils.i("updateOnlineTime data : " + online_time + " : " + auth_text);
                    //返回防沉迷提示时停止计时
                    if (!Utils.isSpace(auth_text)) {
                        // Anti-addiction text from the server ends the timer, so no further
                        // reports are sent.
                        CertificationModule.shutdown();
                        // The dialog is only shown when a user id is stored, and it is posted to
                        // the UI thread because it creates a view.
                        if (!Utils.isSpace(SDKUtils.sSDKUserData.getCurUserId())) {
                            //已登录时才提示
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ExitGameTipDialog.show(SDKManager.getActivity(), auth_text);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                LogUtils.i("updateOnlineTime failed : " + e.getMessage());
            }
        });

    }

    /**
     * shutdownNow interrupts a running tick. Setting the field to null lets a later
     * updateOnlineTime build a new scheduler, and zeroing mTimerAdd makes its first tick report
     * "start" again.
     */
    public static synchronized void shutdown() {
        LogUtils.i("CertificationModule shutdown");
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
            mTimerAdd = 0;
        }
    }
}

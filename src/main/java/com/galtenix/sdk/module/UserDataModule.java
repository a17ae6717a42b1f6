/*
 * Sends role events to the server. update() checks the required fields for each type: type 4 needs
 * the server fields, and types 0, 1 and 5 need the full role data. Any other type only stores its
 * data and goes through delayUpdate. delayUpdate either sends an SDK_AUTO event (type 5) at once,
 * when five minutes have passed since the last successful one, or starts a timer that ticks every
 * 30 seconds and sends that event once the counted time reaches five minutes. The executor, time,
 * sUserRoleData and lastTimeAuto are shared statics, reset by shutdown.
 */
package com.galtenix.sdk.module;

import com.galtenix.sdk.bean.UserRoleData;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.http.HttpUtils;
import com.galtenix.sdk.util.http.Request;
import com.galtenix.sdk.util.http.Response;
import com.galtenix.sdk.util.http.ResponseCallback;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * description: 角色数据回调业务
 */
public class UserDataModule {

    //定时任务线程池
    private static ScheduledExecutorService scheduledExecutorService = null;

    /**
     * In milliseconds; delayUpdate divides it by 1000 to compare with seconds.
     */
    private static final int EVENT_INTERVAL = 5 * 60 * 1000; //间隔 5min 回调

    private static final int EVENT_ONCE = 30 * 1000; //单次延迟 30s

    /**
     * In milliseconds; seeded with the time already passed since the last auto event, then raised
     * by 30000 on each tick.
     */
    private static long time = 0; //累计时长（超过5min 发送 SDK_AUTO）

    private static UserRoleData sUserRoleData = new UserRoleData();

    /**
     * Seconds since the epoch of the last successful type 5 response; at 0 the first delayUpdate
     * sends at once.
     */
    private static long lastTimeAuto = 0;

    //更新角色数据 两个参数 type 区分事件， data 要回传的数据
    public static void update(final int type, UserRoleData data) {
        LogUtils.i("UserDataModule#update#type: " + getTypeName(type));

        String url;
        // Entering a server only needs the server id and name; a missing one drops the event
        // silently.
        if (type == 4) {
            //进入区服 区服id和区服名不能为空
            if (Utils.isSpace(data.getServerId()) || Utils.isSpace(data.getServerName())) {
                return;
            }
            url = SDKGetUrlHelper.getUpdateUserDataURL(type, data);
        } else if (type == 0 || type == 1 || type == 5) {
            //创角 进入 自动 角色参数都不能为空
            if (Utils.isSpace(data.getServerId()) || Utils.isSpace(data.getServerName()) ||
                    Utils.isSpace(data.getRoleId()) || Utils.isSpace(data.getRoleName()) ||
                    Utils.isSpace(data.getRoleLevel()) || Utils.isSpace(data.getRolePower()) ||
                    Utils.isSpace(data.getRoleCreateTime())) {
                return;
            }
            url = SDKGetUrlHelper.getUpdateUserDataURL(type, data);
        } else {
            // Other types (2, 3 or undefined) send nothing themselves; their data becomes the
            // payload of the next auto event.
            sUserRoleData = data;
            delayUpdate();
            return;
        }

        //请求链接
        LogUtils.i("UserDataModule#update#url : " + url);
        Request request = Request.withUrl(url);
        HttpUtils.call(request, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                String result = response.getString();
                LogUtils.i("UserDataModule#update#onResponse: " + result);

                //判断状态码
                String ret = JsonUtils.getString(result, "ret");
                if ("0".equals(ret)) {
                    // lastTimeAuto only moves when a type 5 request returns ret "0", so after a
                    // failed auto send the next delayUpdate sends at once again.
                    if (type == 5) {
                        //记录发送时间戳
                        lastTimeAuto = System.currentTimeMillis() / 1000;
                    }
                    // The success text is built from SDKUtils.sUserRoleData, not from the data
                    // passed to this call.
                    SDKManager.sUpdateCallback.onSuccess("type: " + getTypeName(type) + " data: " + SDKUtils.sUserRoleData.toString());
                }
            }

            // Failures are ignored and not retried.
            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    //获取事件类型名
    private static String getTypeName(int action) {
        String name = "UNDEFINED";
        if (action == 0) {
            name = "SDK_CREATE_ROLE";
        } else if (action == 1) {
            name = "SDK_ENTER_GAME";
        } else if (action == 2) {
            name = "SDK_LEVEL_UP";
        } else if (action == 3) {
            name = "SDK_PAY";
        } else if (action == 4) {
            name = "SDK_ENTER_SERVER";
        } else if (action == 5) {
            name = "SDK_AUTO";
        }
        return name;
    }


    private static void delayUpdate() {
        // While a timer is pending, later calls only replace sUserRoleData, and the pending auto
        // event sends the newest data.
        if (scheduledExecutorService == null) {
            // Example: last auto 120 s ago gives time 120000. Six ticks of 30000 reach 300000, so
            // the event is sent 180 s later, five minutes after the previous one.
            if (System.currentTimeMillis() / 1000 - lastTimeAuto >= EVENT_INTERVAL / 1000) {
                //距上次自动上报已满5分钟 直接发送 Auto
                update(5, sUserRoleData);
            } else {
                time = (System.currentTimeMillis() / 1000 - lastTimeAuto) * 1000;
                //开启线程定时执行发送事件
                scheduledExecutorService = Executors.newScheduledThreadPool(1);
                scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            time += EVENT_ONCE;
                            LogUtils.i("UserDataModule#delayUpdate: " + System.currentTimeMillis() / 1000 + " : " + time);
                            if (time >= EVENT_INTERVAL) {
                                // The event is sent from the timer thread. shutdown(false) then
                                // resets time and sUserRoleData and stops the executor, but keeps
                                // lastTimeAuto for the next interval.
                                update(5, sUserRoleData);
                                shutdown(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, EVENT_ONCE, EVENT_ONCE, TimeUnit.MILLISECONDS);
            }
        }
    }

    //关闭定时器并重置数据，退出时同时重置自动上报时间
    public static void shutdown(boolean isQuit) {
        // Does nothing without a pending timer. isQuit true also clears lastTimeAuto so the next
        // update sends immediately.
        if (scheduledExecutorService != null) {
            LogUtils.i("UserDataModule#shutdown");
            time = 0;
            if (isQuit) {//退出事件
                lastTimeAuto = 0;
            }
            sUserRoleData.resetData();
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
    }

}

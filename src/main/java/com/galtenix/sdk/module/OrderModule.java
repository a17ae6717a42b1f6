/*
 * Keeps pending payment orders in the "orderCache" string set of the "yyUtils" preferences and
 * polls the server about each one. Each entry is a JSON string holding orderID and time. start()
 * runs a single-thread scheduled executor that rereads the cache every 31 seconds and queries each
 * entry. Each response decides whether the entry is deleted, reported as paid through
 * collection.setPay and SDKManager.sPayCallback, or kept until five minutes after its time. The
 * poller stops itself once the cache is empty, and start() replaces any running poller; the shared
 * executor field is guarded by the class lock.
 */
package com.galtenix.sdk.module;

import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.plugin.collection;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.http.HttpUtils;
import com.galtenix.sdk.util.http.Request;
import com.galtenix.sdk.util.http.Response;
import com.galtenix.sdk.util.http.ResponseCallback;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 订单回调逻辑
 */
public class OrderModule {

    //定时任务线程池
    private static ScheduledExecutorService scheduledExecutorService = null;

    /**
     * In milliseconds, used as the fixed delay between the end of one pass and the start of the
     * next.
     */
    private static final long EVENT_INTERVAL = 31 * 1000; //间隔 31s 回调

    /**
     * In seconds, compared with the entry's time in seconds: an order stored with time 1000 is
     * dropped by the first pending response at or after second 1300.
     */
    private static final long ORDER_TIMEOUT = 5 * 60; //超时时长 5min

    //开启线程定时执行发送事件
    public static synchronized void start() {
        //如果订单缓存为空
        LogUtils.i("start query order state");
        // An empty cache dismisses the wait dialog and stops polling. Otherwise any running
        // executor is shut down and a fresh one started, so only one poller runs after each call.
        Set<String> orderCache = SPUtils.getInstance("yyUtils").getStringSet("orderCache");
        if (orderCache.size() == 0) {
            LogUtils.i("start query order empty");
            LoadWaitDialog.dismiss();
            shutdown();
        } else {
            if (scheduledExecutorService == null) {
                startExecutor();
            } else {
                shutdown();
                startExecutor();
            }
        }
    }

    //开启线程池
    private static void startExecutor() {
        // The task keeps this local reference so it can tell whether it is still the current
        // poller when it finds the cache empty.
        final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
        scheduledExecutorService = executor;
        // The initial delay is 0, so the first query pass runs as soon as start() returns.
        scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.i("updateOrder:" + System.currentTimeMillis() / 1000);

                    //缓存订单处理
                    Set<String> orderCache = SPUtils.getInstance("yyUtils").getStringSet("orderCache");
                    LogUtils.i("deal with order : " + orderCache.toString());
                    // The cache is reread on every pass, so entries added or deleted since the
                    // last pass are picked up.
                    if (orderCache.size() == 0) {
                        LogUtils.i("order empty close");
                        // A poller that start() has already replaced leaves the new one running.
                        synchronized (OrderModule.class) {
                            if (scheduledExecutorService == executor) {
                                shutdown();
                            }
                        }
                    } else {
                        for (String order : orderCache) {
                            query(order);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, EVENT_INTERVAL, TimeUnit.MILLISECONDS);
    }

    //list
    public static void listOrder() {
        Set<String> orderCache = SPUtils.getInstance("yyUtils").getStringSet("orderCache");
        LogUtils.i("list order : " + orderCache.toString());
    }

    //storage
    public static void addOrder(String orderId, int time) {
        // The stored set is copied into a new HashSet and the copy written back. The whole JSON
        // string is the key, so the same orderId with a different time becomes a separate entry.
        LogUtils.i("add order : " + getSaveData(orderId, time));
        Set<String> hashSet = new HashSet<>();
        Set<String> cache = SPUtils.getInstance("yyUtils").getStringSet("orderCache");
        if (cache.size() != 0) {
            //缓存非空 赋值
            hashSet.addAll(cache);
        }
        hashSet.add(getSaveData(orderId, time));
        SPUtils.getInstance("yyUtils").put("orderCache", hashSet);
    }

    //delete order
    public static void deleteOrder(String orderId, int time) {
        // Matching compares whole JSON strings, so time must equal the value passed to addOrder.
        String save = getSaveData(orderId, time);
        LogUtils.i("delete order : " + save);
        Set<String> cache = SPUtils.getInstance("yyUtils").getStringSet("orderCache");
        if (cache.size() == 0) {
            LogUtils.i("empty");
        } else {
            // The removal works on a copy, and that copy is written back even when nothing
            // matched.
            Set<String> set = new HashSet<>(cache);
            Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                if (item.equals(save)) {
                    iterator.remove();
                    LogUtils.i("success");
                }
            }
            SPUtils.getInstance("yyUtils").put("orderCache", set);
        }
    }

    /**
     * Builds the cache entry string; on a JSONException the empty string is returned.
     */
    private static String getSaveData(String orderId, int time) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderID", orderId);
            jsonObject.put("time", time);
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    //从订单缓存取出 是一个json数据
    private static void query(String json) {
        try {
            // The entry is parsed back into the id and time that deleteOrder needs to rebuild the
            // same key.
            final String orderID = JsonUtils.getString(json, "orderID");
            final int time = JsonUtils.getInt(json, "time");
            String url = SDKGetUrlHelper.getQueryOrderURL(orderID);
            LogUtils.i("query : " + orderID);
            LogUtils.i("query order url : " + url);

            Request request = Request.withUrl(url);
            HttpUtils.call(request, new ResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    // The wait dialog is dismissed on every response and on every failure.
                    LoadWaitDialog.dismiss();
                    String result = response.getString();

                    //解析状态码
                    String ret = JsonUtils.getString(result, "ret");
                    String data = JsonUtils.getString(result, "data");
                    if ("0".equals(ret)) {
                        // With ret "0" but no data the entry is kept and queried again on the next
                        // pass.
                        if (Utils.isSpace(data)) {
                            LogUtils.i("order data empty!");
                        } else {
                            String order_state = JsonUtils.getString(data, "order_state");
                            String order_money = JsonUtils.getString(data, "order_money");
                            String is_notify = JsonUtils.getString(data, "is_notify");
                            // is_notify "0" removes the order without any pay callback.
                            if ("0".equals(is_notify)) {
                                LogUtils.i("no need upload");
                                deleteOrder(orderID, time);
                            } else if ("success".equals(order_state) && !Utils.isSpace(order_money)) {
                                LogUtils.i("update pay state success : " + orderID);
                                deleteOrder(orderID, time);
                                collection.setPay(true, order_money);
                                SDKManager.sPayCallback.onSuccess(orderID, order_money);
                            } else {
                                //判断是否超时
                                int now = (int) (System.currentTimeMillis() / 1000);
                                // Example: time 1000 and now 1200 gives 200, under 300, so the
                                // order waits; at now 1300 it is deleted without a callback.
                                if (now - time < ORDER_TIMEOUT) {
                                    LogUtils.i("update pay state wait : " + orderID);
                                } else {
                                    deleteOrder(orderID, time);
                                    LogUtils.i("update pay state close : " + orderID);
                                }
                            }
                        }
                    } else {
                        // Any ret other than "0" deletes the order at once, while a network
                        // failure in onFailed keeps it for the next pass.
                        deleteOrder(orderID, time);
                        LogUtils.i("update pay state failed : " + orderID);
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    LoadWaitDialog.dismiss();
                    e.printStackTrace();
                    LogUtils.i("update pay onFailed : " + orderID);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //shutdown
    private static synchronized void shutdown() {
        // Callers hold the class lock here. shutdownNow stops the scheduled task, and clearing the
        // field lets start() create a new executor.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
    }

}

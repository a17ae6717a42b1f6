/*
 * Runs blocking HTTP GET requests on the Looper thread the handler was built with, then hands each
 * result to its callback on the main thread. A caller posts a Message with the request type in
 * what, the "url" string in its data bundle and the callback in obj. A static set shared by all
 * instances tracks which callbacks still want a result. Calling disconnect removes a callback from
 * that set, so a result that arrives afterwards is dropped.
 */
package com.galtenix.sdk.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;

public class HttpHandler extends Handler {
    /**
     * Guards s_requestSet, which is touched from both the worker looper thread and the main
     * thread.
     */
    private static ReentrantLock s_lock = new ReentrantLock();
    private static HashSet<SDKUtils.HttpCallback> s_requestSet = new HashSet<>();

    public HttpHandler(Looper looper) {
        super(looper);
    }

    public static void disconnect(SDKUtils.HttpCallback callback) {
        s_lock.lock();
        s_requestSet.remove(callback);
        s_lock.unlock();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        httpGet(msg.what, bundle.getString("url"), (SDKUtils.HttpCallback) msg.obj);
    }

    /**
     * The callback receives 0 with the joined body on HTTP 200, and -1 otherwise. For example, a
     * 404 yields (type, -1, "错误码：404"), while a timeout or a malformed URL yields -1 with an empty
     * string.
     */
    public void httpGet(final int requestType, String strUrl, final SDKUtils.HttpCallback callback) {
        s_lock.lock();
        s_requestSet.add(callback);
        s_lock.unlock();
        HttpURLConnection conn = null;
        String resultStr = "";
        int resultCode = -1;

        try {
            URL url = new URL(strUrl);

            conn = (HttpURLConnection) url.openConnection();
            // The connection attempt fails after 5 s and each read after 10 s, which bounds how
            // long the looper thread stays blocked.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod("GET");

            int code = conn.getResponseCode();
            if (code == 200) {
                resultCode = 0;
                InputStreamReader in = new InputStreamReader(conn.getInputStream());
                BufferedReader buffReader = new BufferedReader(in);
                String strLine;

                // Lines are joined without their line breaks, so a multi-line body arrives as a
                // single line.
                while ((strLine = buffReader.readLine()) != null) {
                    resultStr += strLine;
                }
            } else {
                LogUtils.i("request net error 错误码：" + code);
                resultStr = "错误码：" + code;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("request connect fail " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        final int finalResultCode = resultCode;
        final String finalResultStr = resultStr;
        // Deliver the result on the main thread only if the request was not cancelled meanwhile
        SDKUtils.runMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    s_lock.lock();
                    // The set holds each callback once, so if two requests in flight share a
                    // callback, only the first result is delivered. The lock is released before
                    // the callback runs, so a slow callback never blocks other threads that are
                    // registering or cancelling requests.
                    if (s_requestSet.contains(callback)) {
                        s_requestSet.remove(callback);
                        s_lock.unlock();
                        callback.httpCallback(requestType, finalResultCode, finalResultStr);
                    } else {
                        s_lock.unlock();
                    }
                }
            }
        });
    }

}

/*
 * Blocking form POST: it encodes the map into a request body, sends it over HttpURLConnection and
 * returns the whole response as UTF-8 text, logging every failure through STSSAggSdk.eLog.
 */
package com.valtevik.sdk.utils;

import com.valtevik.sdk.STSSAggSdk;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class STSSAggHttpUtils {

    /**
     * Posts the params as a form and returns the answer's body; null when the request fails or the
     * server does not answer 200. Call it off the main thread.
     */
    public static String httpPost(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs are joined in the map's iteration order; for a map iterating uid=7, note=a
                // b, tag=null the body is "uid=7&note=a+b&tag=", since URLEncoder writes spaces as
                // plus and a null value becomes empty.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Each limit is ten seconds, so an unreachable or silent server makes the call return
            // null after roughly that long per phase.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Only exactly 200 counts; any other status, even another 2xx, is logged and gives
            // null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                STSSAggSdk.eLog("STSSAggHttpUtils", url + " answered " + conn.getResponseCode());
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            STSSAggSdk.eLog("STSSAggHttpUtils", url + " failed: " + e);
            return null;
        } finally {
            // Runs on every path, including the early null returns, so the connection is always
            // released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

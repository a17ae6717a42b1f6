/*
 * call() returns at once and runs the request on a cached thread pool. get() opens an
 * HttpURLConnection with timeouts, rejects non-2xx statuses as IOException, and reads the whole
 * body into a Response. Success and any exception are both posted through ThreadUtils to the main
 * thread. Each call leads to exactly one callback method, and the connection is always
 * disconnected.
 */
package com.galtenix.sdk.util.http;

import com.galtenix.sdk.util.ThreadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends GET requests on a background pool and hands each result to the main thread. Only a 2xx
 * answer reaches onResponse; any other status and any I/O error reach onFailed.
 */
public final class HttpUtils {

    /**
     * A cached pool starts a new thread whenever none is idle, so many requests at once mean many
     * threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private HttpUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void call(final Request request, final ResponseCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any Exception, including a malformed URL or a timeout, falls to the catch
                    // block.
                    final Response response = get(request.getUrl());
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(response);
                        }
                    });
                } catch (final Exception e) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e);
                        }
                    });
                }
            }
        });
    }

    private static Response get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A connect slower than 5 s or a read pause longer than 10 s throws
            // SocketTimeoutException, which reaches onFailed.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            int code = conn.getResponseCode();
            // For example, a 404 throws "HTTP 404 " followed by the URL. A 3xx that is not
            // followed also ends here.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                // The whole body is held in memory, so a large download costs its full size in
                // RAM.
                return new Response(in.readAllBytes());
            }
        } finally {
            // disconnect runs on success and on failure alike.
            conn.disconnect();
        }
    }
}

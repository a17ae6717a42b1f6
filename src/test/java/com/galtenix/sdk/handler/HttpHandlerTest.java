/*
 * Robolectric test that points SDKUtils.httpGet at a local socket which accepts connections but
 * never replies, and expects exactly one result code of -1.
 */
package com.galtenix.sdk.handler;

import static org.junit.Assert.assertEquals;

import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The channel SDK's GET requests run one after another on one thread: a server that takes a
 * request and never answers fails it after the read timeout instead of holding that thread.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHandlerTest {

    @Test
    public void silentServerFailsTheRequest() throws Exception {
        // Port 0 picks a free port; accept is never called, yet the system completes the
        // connection into the backlog of 1, so the client connects and then waits for a reply.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            List<Integer> results = new ArrayList<>();
            SDKUtils.httpGet(5, "http://127.0.0.1:" + silent.getLocalPort() + "/log/event.php",
                    (type, resultCode, responseText) -> results.add(resultCode));
            long end = System.currentTimeMillis() + 30000;
            // Idling the main looper runs anything posted to it, such as a result delivered there;
            // the 30 second ceiling must exceed the read timeout, or the list stays empty and the
            // assertion fails.
            while (results.isEmpty() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals("[-1]", results.toString());
        }
    }
}

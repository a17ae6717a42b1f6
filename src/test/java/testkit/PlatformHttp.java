/*
 * Percent-encodes http and https URLs before the JVM opens them. install registers a URL handler
 * factory once, and each handler re-creates the URL, with the encoded text, through the JVM's
 * default handler.
 */
package testkit;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * Android's own HTTP stack takes URLs with characters that are not allowed in them, such as the
 * spaces of a user agent, and sends them percent-encoded; the JVM's does not. This gives the JVM
 * that behaviour for http:// and https:// URLs.
 */
final class PlatformHttp {

    /**
     * '%' is allowed, so escapes already in a URL pass through unchanged instead of becoming %25.
     */
    private static final String ALLOWED =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~:/?#[]@!$&'()*+,;=%";
    /**
     * URL.setURLStreamHandlerFactory throws an Error on a second call in the same JVM, so later
     * installs return early.
     */
    private static boolean installed;

    private PlatformHttp() {
    }

    static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        final URL jvmHttp;
        final URL jvmHttps;
        try {
            // Made before the factory is set, these carry the JVM's default handlers; new URL(jvm,
            // spec) reuses that handler for the same protocol, so opening does not loop back into
            // this factory.
            jvmHttp = new URL("http://localhost/");
            jvmHttps = new URL("https://localhost/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        URL.setURLStreamHandlerFactory(protocol -> {
            URL jvm = "http".equals(protocol) ? jvmHttp : "https".equals(protocol) ? jvmHttps : null;
            return jvm == null ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL(jvm, encode(url.toString())).openConnection();
                }

                @Override
                protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
                    return new URL(jvm, encode(url.toString())).openConnection(proxy);
                }
            };
        });
    }

    private static String encode(String url) {
        StringBuilder out = new StringBuilder();
        // Works byte by byte over UTF-8: a space becomes %20, and é, bytes C3 A9, becomes %C3%A9.
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if (c < 128 && ALLOWED.indexOf(c) >= 0) {
                out.append(c);
            } else {
                out.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return out.toString();
    }
}

// Stand-ins for the servers this app talks to (game, sign-in and billing servers are not rebuilt):
// the channel's account and pay server, the aggregation server with its page server, and the
// date page. Loopback servers (JDK only) answer them all: the app's servers over TLS only, with a
// certificate for *.sdk.example and *.tf.example made by keytool, and the date page over plain
// HTTP. The JVM's proxy settings send the app's requests for the fixed hosts to them, and its
// HTTPS connections trust that certificate.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * start builds the servers, runs the tunnel accept loop on the shared pool, and only then sets the
 * proxy properties. From then on the app's requests reach handle, which records each served call
 * and routes it by host and path prefix to the date page, the aggregator, a placeholder .html page
 * or the account server. stop clears those properties again.
 */
public class StubServers {

    /**
     * One request as the server saw it.
     */
    public static class Call {
        public final String host;
        public final String path;
        public final Map<String, String> params;

        Call(String host, String path, Map<String, String> params) {
            this.host = host;
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return host + path + " " + params;
        }
    }

    public final AccountServer account;
    public final AggregatorServer aggregator;
    private final HttpServer http;
    private final HttpsServer https;
    /** Takes the proxy's CONNECT requests for https:// hosts and joins them to the TLS server. */
    private final ServerSocket tunnel;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final SSLContext tls;
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

    private StubServers(String appId, String appKey) throws IOException {
        account = new AccountServer(appId, appKey);
        aggregator = new AggregatorServer();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        tls = tls();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.setExecutor(pool);
        https.createContext("/", this::handle);
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /**
     * The servers' key and certificate, made once into target/ by the JDK's keytool; the same
     * keystore is what the client side trusts.
     */
    private static SSLContext tls() throws IOException {
        File store = new File("target", "stub-servers.p12");
        char[] password = "stub-servers".toCharArray();
        try {
            if (!store.exists()) {
                store.getParentFile().mkdirs();
                Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                        "-genkeypair", "-alias", "servers", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=sdk.example", "-ext", "SAN=dns:*.sdk.example,dns:*.tf.example",
                        "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", new String(password))
                        .inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keyManagers.init(keys, password);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            trustManagers.init(keys);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /**
     * Starts the servers, points the JVM's HTTP and HTTPS proxy settings at them and has its HTTPS
     * connections trust their certificate. appId and appKey are the app's (manifest meta-data
     * xy_game_id and xy_game_key), which the account server uses to check signs and tokens.
     */
    public static StubServers start(String appId, String appKey) throws IOException {
        StubServers servers = new StubServers(appId, appKey);
        servers.http.start();
        servers.https.start();
        servers.pool.execute(servers::acceptTunnels);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(servers.http.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(servers.tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(servers.tls.getSocketFactory());
        return servers;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                pool.execute(() -> join(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Answers one CONNECT request (its header ends with an empty line) and then passes the bytes
     * both ways between the client and the TLS server.
     */
    private void join(Socket client) {
        try (Socket from = client; Socket to = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = from.getInputStream();
            int ends = 0;
            while (ends < 4) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                // Counts how much of the blank line that ends the header has been seen, and a
                // stray CR restarts the match at one. The loop stops right after the first
                // CRLFCRLF, so the TLS bytes that follow are left unread for the relay.
                ends = b == "\r\n\r\n".charAt(ends) ? ends + 1 : b == '\r' ? 1 : 0;
            }
            from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            pool.execute(() -> {
                try {
                    in.transferTo(to.getOutputStream());
                    to.shutdownOutput();
                } catch (IOException e) {
                    // the other direction closes both
                }
            });
            to.getInputStream().transferTo(from.getOutputStream());
        } catch (IOException e) {
            // a connection the client dropped
        }
    }

    /**
     * Every request so far that a server answered (over TLS, or the date page), whose path
     * contains the text, oldest first.
     */
    public List<Call> calls(String pathPart) {
        List<Call> found = new ArrayList<>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.path.contains(pathPart)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            Map<String, String> params = parse(uri.getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                params.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
            boolean served = exchange instanceof HttpsExchange || "www.baidu.com".equals(host);
            if (served) {
                calls.add(new Call(host, path, params));
            }
            Answer answer = served ? route(host, path, params)
                    : new Answer(403, "text/plain", "TLS only".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseHeaders().set("Content-Type", answer.type);
            // An empty body is sent with length -1, which HttpServer takes as no body at all.
            exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer.body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private Answer route(String host, String path, Map<String, String> params) {
        if ("www.baidu.com".equals(host)) {
            return Answer.html("date page");
        }
        if (path.startsWith("/unite/") || path.startsWith("/anysdk/") || path.startsWith("/download/")) {
            return aggregator.answer(path, params);
        }
        // Pages are fixed HTML whose heading is just the given text, so any path ending in .html
        // gets status 200.
        if (path.endsWith(".html")) {
            return Answer.html("page " + path);
        }
        return account.answer(path, params);
    }

    /**
     * A JSON object of alternating keys and values; null values are left out.
     */
    static JSONObject json(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                json.putOpt((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /**
     * A small square PNG of one colour (ARGB).
     */
    static byte[] png(int argb) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static Map<String, String> parse(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /**
     * A response: status, content type and body.
     */
    static class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Answer json(String json) {
            return new Answer(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        static Answer html(String title) {
            return new Answer(200, "text/html; charset=utf-8",
                    ("<html><body><h3>" + title + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
        }

        static Answer notFound() {
            return new Answer(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }
}

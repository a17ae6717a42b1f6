// Stand-in for the aggregation server (stss_base_url: unite/*, anysdk/*): it checks channel
// logins into game users with tokens, makes orders for logged-in users, takes role reports,
// answers the newest package version and each user's anti-addiction state, and serves the
// package download.
package stubs.server;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps all its state in memory: login gives each channel uid one game uid, reused on later
 * logins, and stores every new token against it without dropping old ones. Orders and role reports
 * then need a token whose stored game uid equals the game_uid sent. The public volatile fields can
 * be changed between calls to steer what init and anti-addiction answer.
 */
public class AggregatorServer {

    private final AtomicInteger nextGameUid = new AtomicInteger(500001);
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    private final Map<String, String> gameUids = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> certified = new ConcurrentHashMap<>();

    /** The newest package version; above the app's PacketVersion an update is offered. */
    public volatile int packetVersion = 1;
    public volatile boolean forceUpdate = false;
    /** Anti-addiction answers: play-time limit on, real name asked for, the user is an adult. */
    public volatile boolean antiAddictionOn = false;
    public volatile boolean realNameAsked = false;
    public volatile boolean adult = true;
    /** Play-time reminders, in seconds played today. */
    public volatile int[] reminders = {3600, 5400};

    StubServers.Answer answer(String path, Map<String, String> p) {
        switch (path) {
            case "/unite/init_game":
                return ok(StubServers.json("packetVersion", packetVersion, "forceStatus", forceUpdate ? 1 : 0,
                        "downloadUrl", "https://unite.sdk.example/download/caldario-" + packetVersion + ".apk"));
            case "/unite/login":
                return login(p);
            case "/unite/submit_order":
                if (!loggedIn(p)) {
                    return fail("用户未登录");
                }
                String order = "AGG" + System.currentTimeMillis() + nextOrder.getAndIncrement();
                return ok(StubServers.json("order_code", order, "call_back", "https://unite.sdk.example/unite/notify",
                        "extension", StubServers.json("notifyUrl", "https://unite.sdk.example/unite/notify", "order", order).toString()));
            case "/unite/role_up":
                return loggedIn(p) ? ok(null) : fail("用户未登录");
            case "/anysdk/AnySdk/antiAdd":
                return antiAddiction(p);
            case "/anysdk/AnySdk/nameAuth":
                certified.put(String.valueOf(p.get("userID")), true);
                return ok(null);
            default:
                if (path.startsWith("/download/")) {
                    // Any path under /download/ gets the same 64 KiB of zero bytes, not a real
                    // package.
                    return new StubServers.Answer(200, "application/vnd.android.package-archive", new byte[64 * 1024]);
                }
                return StubServers.Answer.notFound();
        }
    }

    private boolean isCertified(String gameUid) {
        return certified.containsKey(gameUid);
    }

    /**
     * A channel user (uid, and a channel token or the default SDK's password) gets a game user
     * of its own and a new token.
     */
    private StubServers.Answer login(Map<String, String> p) {
        String uid = p.get("uid");
        String proof = p.containsKey("token") ? p.get("token") : p.get("password");
        if (uid == null || uid.isEmpty() || proof == null || proof.isEmpty()) {
            return fail("登录参数错误");
        }
        String gameUid = gameUids.computeIfAbsent(uid, k -> String.valueOf(nextGameUid.getAndIncrement()));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, gameUid);
        return ok(StubServers.json("game_uid", gameUid, "channel_uid", uid, "token", token));
    }

    private boolean loggedIn(Map<String, String> p) {
        String token = p.get("token");
        return token != null && String.valueOf(tokens.get(token)).equals(p.get("game_uid"));
    }

    private StubServers.Answer antiAddiction(Map<String, String> p) {
        String gameUid = p.get("userID");
        if (gameUid == null || !gameUids.containsValue(gameUid)) {
            return fail("用户不存在");
        }
        JSONArray interval = new JSONArray();
        for (int reminder : reminders) {
            interval.put(reminder);
        }
        return ok(StubServers.json("createTime", isCertified(gameUid) ? 1 : 0, "isSwitch", antiAddictionOn ? 1 : 0,
                "isAuth", realNameAsked ? 1 : 0, "isAdult", adult ? 1 : 0, "forceAuth", 0, "interval", interval,
                "time", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    private static StubServers.Answer ok(Object data) {
        return StubServers.Answer.json(StubServers.json("code", 1, "msg", "ok", "data", data).toString());
    }

    private static StubServers.Answer fail(String msg) {
        return StubServers.Answer.json(StubServers.json("code", 0, "msg", msg).toString());
    }
}

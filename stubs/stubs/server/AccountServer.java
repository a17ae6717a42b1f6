// Stand-in for the channel's account and pay server (api/log/gw1 hosts of com.galtenix.sdk):
// accounts that register are kept and checked at login, codes that send_code issues are checked
// by the calls that take them, certification is kept per account, and an order stays unpaid
// until a test's own call marks it paid. Requests must carry the app's sign.
package stubs.server;

import org.json.JSONArray;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountServer {

    private static final String PASSWORD_SALT = "YOUR_PASSWORD_SALT";

    static class Account {
        final String name;
        final String userId;
        String passwordHash;
        String phone;
        String aliveId;
        boolean certified;
        int age;

        Account(String name, String userId, String passwordHash) {
            this.name = name;
            this.userId = userId;
            this.passwordHash = passwordHash;
        }
    }

    private final String appId;
    private final String appKey;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextUserId = new AtomicInteger(10001);
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> paidOrders = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> deviceLogins = new ConcurrentHashMap<>();

    /** Real-name rules on (login answers is_fcm "1" and asks uncertified users to certify). */
    public volatile boolean realNameRequired = false;
    /** Show the bind-phone screen after registering and after the day's first login. */
    public volatile boolean bindPhoneRequired = false;
    /** The anti-addiction text that the online-time report answers, e.g. when play time is up. */
    public volatile String playTimeText = "";

    AccountServer(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * The last code send_code issued to this phone, as the phone's owner would read it.
     */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /**
     * An account made on an earlier day, as a test's own call; phone may be null.
     */
    public void addAccount(String name, String password, String phone) {
        newAccount(name, md5(password + PASSWORD_SALT)).phone = phone;
    }

    /**
     * A test's own call: the order is paid with this amount.
     */
    public void markPaid(String orderId, String money) {
        paidOrders.put(orderId, money);
    }

    StubServers.Answer answer(String path, Map<String, String> p) {
        if (path.startsWith("/static/img/float/")) {
            // Every path under the float image folder gets the same generated one-colour PNG,
            // whatever file it names.
            return new StubServers.Answer(200, "image/png", StubServers.png(0xFFF5B700));
        }
        // Event and log uploads are answered as accepted without being stored or checked, and with
        // no sign check.
        if (path.startsWith("/event/") || path.equals("/log/event.php")) {
            return ok(null);
        }
        if (!path.startsWith("/user/") && !path.startsWith("/fcm/") && !path.startsWith("/pay/get_order_state")
                && !path.startsWith("/pay/open") && !path.equals("/sdk/conf.php")) {
            // Any other path outside the API gets a plain HTML page that only echoes the path
            // back, again with no sign check.
            return StubServers.Answer.html("page " + path);
        }
        if (!signOk(p)) {
            return fail("签名错误");
        }
        switch (path) {
            case "/sdk/conf.php":
                return conf();
            case "/user/login.php":
                return login(p);
            case "/user/register.php":
                return register(p);
            case "/user/send_code.php":
                return sendCode(p);
            case "/user/update.php":
                return update(p);
            case "/user/user_device.php":
                return deviceAccounts(p);
            case "/user/customer_service.php":
                // The customer service details are fixed values in this stub, the same for every
                // app and user.
                return ok(StubServers.json("official_website", "http://www.caldario.example", "phone_number", "4000000000",
                        "qq", "10000", "wechat_official_account", "CaldaRio"));
            case "/user/bind_weixin.php":
                // Any non-empty WeChat code is accepted as it stands; it is never exchanged,
                // checked or tied to an account.
                return p.get("code").isEmpty() ? fail("授权码为空") : ok(null);
            case "/fcm/check_auth.php":
                return certify(p);
            case "/fcm/online_duration.php":
                // online_time is always "0" here, so play time is never counted, and only
                // playTimeText changes the answer.
                return ok(StubServers.json("online_time", "0", "auth_text", playTimeText));
            case "/fcm/check_pay.php":
                return checkPay(p);
            case "/pay/get_order_state.php":
                return orderState(p);
            case "/pay/open.php":
                return paySign(p);
            default:
                return StubServers.Answer.notFound();
        }
    }

    private StubServers.Answer conf() {
        return ok(StubServers.json("pay_type_list", new JSONArray().put(1).put(10),
                "float_image", "ball", "auto_protocol", "1",
                "show_bind_phone", bindPhoneRequired ? StubServers.json("registered", true, "login", false) : null));
    }

    private StubServers.Answer login(Map<String, String> p) {
        String name = p.get("name");
        String time = p.get("time");
        Account account;
        boolean phoneLogin = p.containsKey("code");
        if (phoneLogin) {
            if (!takeCode(name, "login", p.get("code"))) {
                return fail("验证码错误");
            }
            account = accounts.get(name);
            if (account == null) {
                account = newAccount(name, null);
                account.phone = name;
            }
        } else {
            account = accounts.get(name);
            if (account == null) {
                return fail("账号不存在");
            }
            String token = p.get("token");
            boolean byAlive = account.aliveId != null && md5(appId + appKey + account.aliveId + time).equals(token);
            if (!byAlive && !md5(appId + appKey + account.passwordHash + time).equals(token)) {
                return fail("密码错误");
            }
            phoneLogin = byAlive;
        }
        if (phoneLogin) {
            account.aliveId = randomDigits(20);
        }
        Map<String, String> device = deviceLogins.computeIfAbsent(p.get("device"), k -> new ConcurrentHashMap<>());
        device.put(account.name, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return ok(StubServers.json("user_id", account.userId, "session_id", randomDigits(16),
                "is_fcm", realNameRequired ? "1" : "0", "check_auth", account.certified ? "1" : "0",
                "login_auth", "1", "pay_auth", "1", "again_auth", "1",
                "age", account.age > 0 ? String.valueOf(account.age) : "",
                "is_bindphone", account.phone != null ? "1" : "0",
                "alive_id", phoneLogin ? account.aliveId : null, "user_name", phoneLogin ? account.name : null));
    }

    private StubServers.Answer register(Map<String, String> p) {
        String name = p.get("name");
        String code = p.get("code");
        if (accounts.containsKey(name)) {
            return fail("账号已存在");
        }
        if (!code.isEmpty() && !takeCode(name, "register", code)) {
            return fail("验证码错误");
        }
        Account account = newAccount(name, p.get("passwd"));
        if (!code.isEmpty()) {
            account.phone = name;
        }
        return ok(StubServers.json("user_id", account.userId));
    }

    private StubServers.Answer sendCode(Map<String, String> p) {
        String phone = p.get("phone");
        String type = p.get("type");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号格式错误");
        }
        if ("register".equals(type) && accounts.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        if ("new_reset_pwd".equals(type) && byPhone(phone) == null) {
            return fail("该手机号未绑定账号");
        }
        String code = randomDigits(6);
        codes.put(phone, code);
        codes.put(type + "|" + phone, code);
        return ok(null);
    }

    private StubServers.Answer update(Map<String, String> p) {
        if ("passwd".equals(p.get("type"))) {
            Account account = byPhone(p.get("name"));
            if (account == null || !takeCode(p.get("name"), "new_reset_pwd", p.get("code"))) {
                return fail("验证码错误");
            }
            account.passwordHash = p.get("data");
            return ok(StubServers.json("user_name", account.name));
        }
        Account account = accounts.get(p.get("name"));
        String phone = p.get("data");
        if (account == null) {
            return fail("账号不存在");
        }
        if (!takeCode(phone, "bind_phone", p.get("code"))) {
            return fail("验证码错误");
        }
        account.phone = phone;
        return ok(StubServers.json("data", phone));
    }

    private StubServers.Answer deviceAccounts(Map<String, String> p) {
        Map<String, String> logins = deviceLogins.get(p.get("device"));
        if (logins == null || logins.isEmpty()) {
            return fail("没有记录");
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> login : new TreeMap<>(logins).entrySet()) {
            Account account = accounts.get(login.getKey());
            list.put(StubServers.json("user_name", account.name, "user_phone", account.phone == null ? "" : account.phone,
                    "last_login_time", login.getValue(), "app_id", p.get("app_id")));
        }
        return ok(list);
    }

    private StubServers.Answer certify(Map<String, String> p) {
        Account account = byUserId(p.get("user_id"));
        String idCard = p.get("id_card");
        if (account == null) {
            return fail("请先登录");
        }
        // Only the form of the ID number is checked (17 digits, then a digit or X). Neither the
        // name nor the number is matched against any record.
        if (p.get("real_name").trim().isEmpty() || idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return fail("身份信息不正确");
        }
        int birthYear = Integer.parseInt(idCard.substring(6, 10));
        int birthDay = Integer.parseInt(idCard.substring(10, 14));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birthYear
                - ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < birthDay ? 1 : 0);
        account.certified = true;
        account.age = age;
        return ok(StubServers.json("age", String.valueOf(age), "online_text", "",
                "auth_text", age < 18 ? "根据国家规定，未成年人仅可在规定时间内游戏" : ""));
    }

    private StubServers.Answer checkPay(Map<String, String> p) {
        Account account = byUserId(p.get("user_id"));
        if (account == null) {
            return fail("请先登录");
        }
        if (realNameRequired && !account.certified) {
            return ok(StubServers.json("open", "0", "text", "请先完成实名认证"));
        }
        if (account.certified && account.age < 18) {
            return ok(StubServers.json("open", "0", "text", "未成年人暂不支持充值"));
        }
        return ok(StubServers.json("open", "1"));
    }

    private StubServers.Answer orderState(Map<String, String> p) {
        String money = paidOrders.get(p.get("order_id"));
        // is_notify is always "1", and an order counts as paid only through markPaid, never
        // through any call the pay flow makes.
        return ok(StubServers.json("order_state", money == null ? "wait" : "success",
                "order_money", money == null ? "" : money, "is_notify", "1"));
    }

    private StubServers.Answer paySign(Map<String, String> p) {
        String order = p.get("app_order_id");
        // No payment provider is contacted here. Type "1" echoes the order and money, type "10"
        // makes a random token, and every other type gets the same fixed menu URL.
        switch (p.get("pay_type")) {
            case "1":
                return ok(StubServers.json("pay_info", "out_trade_no=" + order + "&total_amount=" + p.get("money")));
            case "10":
                return ok(StubServers.json("token_id", randomDigits(12), "agent_id", "1", "order_id", order));
            default:
                return ok(StubServers.json("pay_url", "https://api.sdk.example/pay/menu3.php?app_order_id=" + order));
        }
    }

    private Account newAccount(String name, String passwordHash) {
        Account account = new Account(name, String.valueOf(nextUserId.getAndIncrement()), passwordHash);
        accounts.put(name, account);
        return account;
    }

    private Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone != null && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    private Account byUserId(String userId) {
        for (Account account : accounts.values()) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    /**
     * A code is good once, for the phone and purpose it was sent for.
     */
    private boolean takeCode(String phone, String type, String code) {
        return code != null && !code.isEmpty() && codes.remove(type + "|" + phone, code);
    }

    /**
     * The app's sign: MD5 of the values in key order, then the app key.
     */
    private boolean signOk(Map<String, String> p) {
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(p).entrySet()) {
            if (!param.getKey().equals("sign")) {
                values.append(param.getValue());
            }
        }
        return md5(values + appKey).equals(p.get("sign"));
    }

    private String randomDigits(int length) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < length; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static StubServers.Answer ok(Object data) {
        return StubServers.Answer.json(StubServers.json("ret", 0, "msg", "ok", "data", data).toString());
    }

    private static StubServers.Answer fail(String msg) {
        return StubServers.Answer.json(StubServers.json("ret", 1, "msg", msg).toString());
    }
}

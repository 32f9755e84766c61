// Stand-in for the account SDK's sign-in service, which is not rebuilt: it answers the SDK's paths
// under /sdk/ from accounts held in memory, checks the request signing, and is the phone for SMS
// codes (it prints them and lastCode gives them back).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Point the app's "sdk.baseUrl" at http://host:port/sdk/. Seeded accounts: uid 10001 "test001"
 * / "123456" with phone 13800138000, uid 10002 "demo001" / "abc12345" with no phone. A first SMS
 * login of an unknown phone registers it. The login reply's sign is a token of Sessions, the one
 * the community server checks with the uid; its token is this service's own (auto-login, logout).
 */
public class AccountService {
    public static final String PREFIX = "/sdk/";
    /** Secrets of the games known here, by gameid; requests of other games go unchecked. */
    private static final Map<String, String> SECRETS = Collections.singletonMap("8888", "ldq-community-8888");

    final Sessions sessions;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** "phone smstype" to the code sent and not yet used. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Random random = new SecureRandom();
    private int nextUid = 10001;
    /** Gateway tokens handed out, with the public half of each one's key pair. */
    private final Map<String, PublicKey> gatewayKeys = new HashMap<>();
    /** The gateway stand-in's port, set by StubServer. */
    int gatewayPort;
    private final AccountRecords records;

    static class Account {
        String uid;
        String userName;
        String passwordMd5;
        String phone;
        String nickName;
        String realName;
        String cardId;
        String token;
        boolean adult;
        boolean registered;
        final List<String> booked = new ArrayList<>();
    }

    public AccountService(Sessions sessions) {
        this.sessions = sessions;
        add("test001", md5("123456").toLowerCase(Locale.US), "13800138000", "测试用户");
        add("demo001", md5("abc12345").toLowerCase(Locale.US), null, "演示用户");
        records = new AccountRecords(this);
    }

    public void register(HttpServer server) {
        server.createContext(PREFIX, this::handle);
        records.register(server);
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    Account add(String userName, String passwordMd5, String phone, String nickName) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.userName = userName != null ? userName : "u" + account.uid;
        account.passwordMd5 = passwordMd5;
        account.phone = phone;
        account.nickName = nickName;
        accounts.put(account.uid, account);
        return account;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        String flag = strFlag(exchange.getRequestURI().getRawQuery());
        JsonObject reply;
        try {
            Map<String, String> p = flag != null ? fromFlag(flag) : fromBody(exchange);
            String secret = SECRETS.get(p.get("gameid"));
            synchronized (this) {
                if (secret != null && !(flag != null ? flagSigned(flag, secret) : bodySigned(p, secret))) {
                    reply = flag != null ? info(1002, "签名错误") : result(1002, "签名错误");
                } else {
                    reply = answer(path, p);
                }
            }
        } catch (RuntimeException e) {
            reply = result(1001, "请求格式错误");
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> p) {
        switch (path) {
            case "user/initGame":
                JsonObject init = new JsonObject();
                for (String key : new String[]{"quickReg", "isrealauth", "isonlinenet", "ispaylimit", "iscoupon"}) {
                    init.addProperty(key, "isonlinenet".equals(key) ? 1 : 0);
                }
                init.addProperty("ldstoregameid", p.get("gameid"));
                return ok("初始化成功", init);
            case "user/login":
                return login(p);
            case "user/selectGameNetGateway":
                return gateway(p);
            case "user/sendSms":
                return sendSms(p.get("phone"), p.get("smstype"));
            case "user/verifySms":
                return takeCode(p.get("phone"), p.get("smstype"), p.get("auth")) ? ok("验证成功", null) : result(11, "验证码错误");
            case "user/forgetPwd":
                return forgetPassword(p);
            case "user/bindPhone":
                return bindPhone(p);
            case "user/verifyIDcard":
                return verifyIdCard(p);
            case "user/modifyPwd":
                return modifyPassword(p);
            case "user/loginout":
                return logout(p);
            case "app_menu_manager":
                return bespeak(p);
            case "api/rest/user/save":
                return sync(p);
            default:
                return records.answer(path, p);
        }
    }

    private JsonObject login(Map<String, String> p) {
        String mode = p.get("loginmode");
        Account account;
        if ("username".equals(mode) || "quick".equals(mode)) {
            String name = p.get("username");
            account = byName(name) != null ? byName(name) : byPhone(name);
            if (account == null || account.passwordMd5 == null || !account.passwordMd5.equals(p.get("auth"))) {
                return result(10, "账号或密码错误");
            }
        } else if ("phone".equals(mode)) {
            if (!takeCode(p.get("phone"), "login", p.get("auth"))) {
                return result(11, "验证码错误");
            }
            account = byPhone(p.get("phone"));
            if (account == null) {
                String phone = p.get("phone");
                account = add(null, null, phone, "用户" + phone.substring(phone.length() - 4));
                account.registered = true;
            }
        } else if ("auto".equals(mode)) {
            account = loggedIn(p.get("uid"), p.get("auth"));
            if (account == null) {
                return result(13, "登录已失效，请重新登录");
            }
        } else if ("qrcode".equals(mode)) {
            account = records.qrLogin(p.get("auth"));
            if (account == null) {
                return records.qrRefusal(p.get("auth"));
            }
        } else {
            return result(14, "不支持的登录方式");
        }
        if (account.token == null) {
            account.token = newToken();
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", account.uid);
        data.addProperty("sign", sessions.issue(account.uid));
        data.addProperty("token", account.token);
        data.addProperty("username", account.userName);
        data.addProperty("nickname", encode(account.nickName));
        data.addProperty("phone", account.phone);
        data.addProperty("isbindphone", account.phone != null ? 1 : 0);
        data.addProperty("realname", account.realName);
        data.addProperty("cardID", account.cardId);
        data.addProperty("isadult", account.adult ? 1 : 0);
        data.addProperty("isreg", account.registered ? 1 : 0);
        data.addProperty("firstlogin", account.registered ? 1 : 0);
        records.addTo(data, account);
        account.registered = false;
        return ok("登录成功", data);
    }

    /** The gateway for a logged-in user: a new gateway token with a new RSA key pair's private half. */
    private JsonObject gateway(Map<String, String> p) {
        if (loggedIn(p.get("uid"), p.get("token")) == null) {
            return result(13, "登录已失效，请重新登录");
        }
        KeyPair pair;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            pair = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        String token = newToken();
        gatewayKeys.put(token, pair.getPublic());
        JsonObject data = new JsonObject();
        data.addProperty("ip", "127.0.0.1");
        data.addProperty("port", gatewayPort);
        data.addProperty("token", token);
        data.addProperty("rsaPrivateKey", Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
        return ok("", data);
    }

    /** The public half of the key pair handed out with this gateway token, or null for a token never handed out. */
    synchronized PublicKey gatewayKey(String token) {
        return token == null ? null : gatewayKeys.get(token);
    }

    private JsonObject sendSms(String phone, String type) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return result(20, "手机号格式不正确");
        }
        Account owner = byPhone(phone);
        if (("pwd".equals(type) || "modifyphone".equals(type)) && owner == null) {
            return result(21, "该手机号未绑定账号");
        }
        if ("bindphone".equals(type) && owner != null) {
            return result(22, "该手机号已被绑定");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(phone + " " + type, code);
        lastCodes.put(phone, code);
        System.out.println("[AccountService] SMS to " + phone + " (" + type + "): " + code);
        return ok("验证码已发送", null);
    }

    /** True when this code was sent to the phone for this use; a code serves once. */
    boolean takeCode(String phone, String type, String code) {
        String key = phone + " " + type;
        if (code != null && code.equals(codes.get(key))) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    private JsonObject forgetPassword(Map<String, String> p) {
        Account account = byPhone(p.get("phone"));
        if (account == null) {
            return result(21, "该手机号未绑定账号");
        }
        if (!takeCode(p.get("phone"), "pwd", p.get("auth"))) {
            return result(11, "验证码错误");
        }
        if (p.get("newpwd") == null) {
            return result(24, "请输入新密码");
        }
        account.passwordMd5 = p.get("newpwd");
        return ok("密码重置成功", null);
    }

    private JsonObject bindPhone(Map<String, String> p) {
        Account account = accounts.get(p.get("uid"));
        if (account == null) {
            return result(30, "用户不存在");
        }
        Account owner = byPhone(p.get("phone"));
        if (owner != null && owner != account) {
            return result(22, "该手机号已被绑定");
        }
        if (!takeCode(p.get("phone"), "bindphone", p.get("auth"))) {
            return result(11, "验证码错误");
        }
        account.phone = p.get("phone");
        return ok("绑定成功", null);
    }

    private JsonObject verifyIdCard(Map<String, String> p) {
        Account account = accounts.get(p.get("uid"));
        if (account == null) {
            return result(30, "用户不存在");
        }
        String card = p.get("cardid");
        if (card == null || card.length() != 18 || p.get("realname") == null) {
            return result(31, "请填写正确的姓名和身份证号");
        }
        account.realName = p.get("realname");
        account.cardId = card;
        account.adult = isAdult(card.substring(6, 14));
        JsonObject data = new JsonObject();
        data.addProperty("authstatus", 1);
        data.addProperty("isadult", account.adult ? 1 : 0);
        return ok("实名认证成功", data);
    }

    private JsonObject modifyPassword(Map<String, String> p) {
        Account account = loggedIn(p.get("uid"), p.get("token"));
        if (account == null) {
            return result(13, "登录已失效，请重新登录");
        }
        if (account.passwordMd5 != null && !account.passwordMd5.equals(p.get("oldpwd"))) {
            return result(25, "原密码错误");
        }
        if (p.get("newpwd") == null) {
            return result(24, "请输入新密码");
        }
        account.passwordMd5 = p.get("newpwd");
        return ok("密码修改成功", null);
    }

    private JsonObject logout(Map<String, String> p) {
        Account account = loggedIn(p.get("uid"), p.get("token"));
        if (account == null) {
            return result(13, "登录已失效，请重新登录");
        }
        account.token = null;
        sessions.invalidate(account.uid);
        return ok("已退出登录", null);
    }

    /** New accounts are numbered after this uid (one that the community seed uses). */
    public synchronized void numberAfter(int uid) {
        nextUid = Math.max(nextUid, uid + 1);
    }

    /** Drops a cancelled account: its phone's next SMS login makes a new one. */
    public synchronized void remove(String uid) {
        accounts.remove(uid);
        records.forget(uid);
    }

    /** The data host's bookings: the user's booked project ids, or a new booking. */
    private JsonObject bespeak(Map<String, String> p) {
        Account account = loggedIn(p.get("useruid"), p.get("token"));
        if (account == null) {
            return info(13, "登录已失效，请重新登录");
        }
        if ("app_reser_list_useruid".equals(p.get("action"))) {
            JsonObject reply = info(0, "");
            JsonArray list = new JsonArray();
            for (String id : account.booked) {
                list.add(id);
            }
            reply.add("list", list);
            return reply;
        }
        if ("app_reser_game".equals(p.get("action")) && p.get("gameid") != null) {
            if (!account.booked.contains(p.get("gameid"))) {
                account.booked.add(p.get("gameid"));
            }
            return info(0, "预约成功");
        }
        return info(404, "不支持的操作");
    }

    /** The sync host: checks the community token of the session a login reports; the sign-in account stays. */
    private JsonObject sync(Map<String, String> p) {
        Account account = accounts.get(p.get("uid"));
        if (account == null || !sessions.valid(account.uid, p.get("token"))) {
            return result(13, "登录已失效，请重新登录");
        }
        return ok("同步成功", null);
    }

    Account loggedIn(String uid, String token) {
        Account account = uid == null ? null : accounts.get(uid);
        return account != null && account.token != null && account.token.equals(token) ? account : null;
    }

    Account byName(String userName) {
        for (Account account : accounts.values()) {
            if (account.userName.equals(userName)) {
                return account;
            }
        }
        return null;
    }

    Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone != null && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    private static boolean isAdult(String birth) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            Calendar adultFrom = Calendar.getInstance();
            adultFrom.setTime(format.parse(birth));
            adultFrom.add(Calendar.YEAR, 18);
            return !adultFrom.getTime().after(new Date());
        } catch (Exception e) {
            return false;
        }
    }

    /** ApiClient.getRequestBody's scheme: MD5 of the sorted params plus appkey as Gson JSON. */
    private static boolean bodySigned(Map<String, String> p, String secret) {
        TreeMap<String, String> sorted = new TreeMap<>(p);
        String sign = sorted.remove("sign");
        sorted.put("appkey", secret);
        return sign != null && (sign.equals(md5(new Gson().toJson(sorted)))
                || sign.equals(md5(new GsonBuilder().disableHtmlEscaping().create().toJson(sorted))));
    }

    /** ApiClient.makeUrl's scheme: MD5 of the key-sorted "k=v&" pairs (values encoded) + "key=" + secret. */
    private static boolean flagSigned(String flag, String secret) {
        int at = flag.lastIndexOf("sign=");
        if (at < 0 || (at > 0 && flag.charAt(at - 1) != '&')) {
            return false;
        }
        TreeMap<String, String> sorted = new TreeMap<>();
        for (String pair : flag.substring(0, at).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                sorted.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        return flag.substring(at + 5).equals(md5(text.append("key=").append(secret).toString()));
    }

    private static String strFlag(String rawQuery) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith("strFlag=")) {
                    return decode(pair.substring(8));
                }
            }
        }
        return null;
    }

    private static Map<String, String> fromFlag(String flag) {
        Map<String, String> p = new HashMap<>();
        for (String pair : flag.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        return p;
    }

    private static Map<String, String> fromBody(HttpExchange exchange) {
        Map<String, String> p = new HashMap<>();
        JsonElement body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        if (body.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject().entrySet()) {
                if (!entry.getValue().isJsonNull()) {
                    p.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
        return p;
    }

    private static JsonObject ok(String message, JsonObject data) {
        JsonObject reply = result(200, message);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    static JsonObject result(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    /** The data host's form of a reply. */
    static JsonObject info(int code, String info) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("info", info);
        return reply;
    }

    private String newToken() {
        return md5(Long.toString(random.nextLong()) + System.nanoTime()).toLowerCase(Locale.US);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String text) {
        try {
            return text == null ? null : URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the sign-in service's paths beyond sign-in (part of the AccountService stand-in):
// registration, user names, profile, phone change, QR-code login, QQ/WX bindings, account cancel,
// game entry and play time, gifts, coupons, messages, VIP, birthday, LD coins and bills, the funnel
// log, and the vendor addresses (authority, game info, app version). Per-account records in memory.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

class AccountRecords {
    /** Gifts of the games known here, by gameid: id, name, content. */
    private static final String[][] GIFTS = {
            {"8888", "雷电圈", "101", "新手礼包", "金币x1000、体力x50"},
            {"8888", "雷电圈", "102", "每日礼包", "金币x200"},
            {"1001", "示例游戏", "201", "首充礼包", "钻石x60"}};

    private final AccountService service;
    private final ObjectStorage storage = new ObjectStorage();
    private final Map<String, Record> records = new HashMap<>();
    /** QR codes handed out, to their state. */
    private final Map<String, Qr> qrCodes = new HashMap<>();
    private final List<String> funnel = new ArrayList<>();
    private final Random random = new Random();

    private static class Record {
        String portrait;
        String qqOpenId;
        String wxOpenId;
        long enteredAt;
        JsonObject role;
        int vipLevel;
        int growth;
        int ldbit;
        int ldscore;
        final List<JsonObject> bills = new ArrayList<>();
        final List<JsonObject> coupons = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        final Map<String, JsonObject> gifts = new LinkedHashMap<>();
    }

    private static class Qr {
        String scannedBy;
        boolean verified;
        boolean refused;
    }

    AccountRecords(AccountService service) {
        this.service = service;
        AccountService.Account seeded = service.byName("test001");
        if (seeded != null) {
            Record record = record(seeded);
            record.vipLevel = 2;
            record.growth = 1200;
            record.ldbit = 500;
            record.ldscore = 120;
            record.bills.add(object("type", "充值", "amount", 600, "time", "2024-03-01 10:00:00"));
            record.bills.add(object("type", "消费", "amount", -100, "time", "2024-03-05 20:30:00"));
            String expire = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30)));
            record.coupons.add(object("id", 1, "name", "满100减10", "amount", 10, "least", 100, "expire", expire));
            record.coupons.add(object("id", 2, "name", "无门槛5元", "amount", 5, "least", 0, "expire", expire));
            record.messages.add(object("id", 2, "msgType", 2, "title", "系统通知", "content", "您的礼包已到账"));
            record.messages.add(object("id", 3, "msgType", 4, "title", "活动弹窗", "content", "限时活动开启"));
        }
    }

    private Record record(AccountService.Account account) {
        Record record = records.get(account.uid);
        if (record == null) {
            record = new Record();
            record.messages.add(object("id", 1, "msgType", 1, "title", "欢迎", "content", "欢迎加入，" + account.userName));
            records.put(account.uid, record);
        }
        return record;
    }

    /** Drops a cancelled account's records. */
    void forget(String uid) {
        records.remove(uid);
    }

    /** The login reply's fields these records hold. */
    void addTo(JsonObject data, AccountService.Account account) {
        Record record = record(account);
        data.addProperty("portraiturl", record.portrait);
        data.addProperty("isbindwxqq", (record.wxOpenId != null ? 1 : 0) + (record.qqOpenId != null ? 2 : 0));
        data.addProperty("ldbit", record.ldbit);
        data.addProperty("viplevel", record.vipLevel);
    }

    /** A login by QR code: the account that verified it, once; else null. */
    AccountService.Account qrLogin(String code) {
        Qr qr = code == null ? null : qrCodes.get(code);
        if (qr == null || !qr.verified) {
            return null;
        }
        qrCodes.remove(code);
        return service.accounts.get(qr.scannedBy);
    }

    /** Why a QR code can't log in (yet). */
    JsonObject qrRefusal(String code) {
        Qr qr = code == null ? null : qrCodes.get(code);
        if (qr == null) {
            return AccountService.result(50, "二维码已失效");
        }
        return qr.refused ? AccountService.result(52, "登录已被拒绝") : AccountService.result(51, "等待手机确认");
    }

    JsonObject answer(String path, Map<String, String> p) {
        switch (path) {
            case "user/regUser":
                return register(p);
            case "user/generateUsername":
                return reply(200, "", freeName());
            case "user/loginQRcode":
                String code = "qr" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                qrCodes.put(code, new Qr());
                return reply(200, "获取成功", code);
            case "mnqadlog":
                funnel.add(p.get("mindex") + " " + p.get("event"));
                JsonObject logged = AccountService.info(0, "已记录");
                logged.addProperty("event", p.get("event"));
                logged.addProperty("count", funnel.size());
                return logged;
            default:
                break;
        }
        AccountService.Account account = service.loggedIn(p.get("uid"), p.get("token"));
        if (account == null) {
            return path.startsWith("user/") || path.startsWith("coupon/") || path.startsWith("msg/") || path.startsWith("package/")
                    ? AccountService.result(13, "登录已失效，请重新登录") : AccountService.result(404, "接口不存在");
        }
        Record record = record(account);
        switch (path) {
            case "user/modifyUser":
                if (p.get("nickname") != null) {
                    account.nickName = p.get("nickname");
                }
                if (p.get("portraiturl") != null) {
                    record.portrait = p.get("portraiturl");
                }
                return ok("修改成功", null);
            case "user/modifyPhone":
                return modifyPhone(account, p);
            case "user/loginQRcodeScan":
            case "user/loginQRcodeVerify":
            case "user/loginQRcodeRefuse":
                return qr(path.substring(16), account, p.get("qrcode"));
            case "user/tovoidUser":
                service.remove(account.uid);
                service.sessions.invalidate(account.uid);
                return ok("账号已注销", null);
            case "user/bindWxQq":
                return bind(account, record, p);
            case "user/unBindQqWx":
                if ("QQ".equals(p.get("bindtype")) && record.qqOpenId != null) {
                    record.qqOpenId = null;
                } else if ("WX".equals(p.get("bindtype")) && record.wxOpenId != null) {
                    record.wxOpenId = null;
                } else {
                    return AccountService.result(82, "未关联该账号");
                }
                return ok("解除关联成功", null);
            case "user/roleinfo":
                record.role = new JsonObject();
                for (String key : new String[]{"level", "roleid", "rolename", "partyname", "serverid", "money", "servername", "roletype", "viplevel", "powernum"}) {
                    record.role.addProperty(key, p.get(key));
                }
                if (record.enteredAt == 0) {
                    record.enteredAt = System.currentTimeMillis();
                }
                return ok("角色" + p.get("rolename") + "已上线", null);
            case "user/getServerTime":
                long played = record.enteredAt == 0 ? 0 : System.currentTimeMillis() - record.enteredAt;
                return reply(200, "", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(played)));
            case "user/getBirthday":
                return birthday(account);
            case "user/getVipInfo":
                JsonObject vip = new JsonObject();
                vip.addProperty("viplevel", record.vipLevel);
                vip.addProperty("growth", record.growth);
                vip.addProperty("nextgrowth", (record.vipLevel + 1) * 1000);
                return ok("", vip);
            case "user/ldbitInfo":
                JsonObject coins = new JsonObject();
                coins.addProperty("ldbitnum", String.valueOf(record.ldbit));
                coins.addProperty("ldscore", String.valueOf(record.ldscore));
                coins.addProperty("order_status", record.bills.isEmpty() ? "0" : "1");
                coins.addProperty("vipdiscount", 100 - record.vipLevel * 2);
                coins.addProperty("ldbitcharge", String.valueOf(sum(record.bills, true)));
                return ok("", coins);
            case "user/ldbill":
                return ok("", list(record.bills, false));
            case "coupon/myCoupon":
                return ok("", list(record.coupons, false));
            case "coupon/notifyCoupon":
                return ok("", list(record.coupons, true));
            case "msg/myMsg":
                return reply(200, "", list(record.messages, false).get("list"));
            case "msg/notifyMsg":
                return reply(200, "", list(record.messages, true).get("list"));
            case "package/myPackage":
                return packages(record, p.get("gameid"));
            case "package/receivePackage":
                return receive(record, p.get("packageid"));
            default:
                return AccountService.result(404, "接口不存在");
        }
    }

    /** Serves the vendor addresses under /vendor/ and the object storage on this server. */
    void register(HttpServer server) {
        storage.register(server);
        server.createContext("/vendor/", exchange -> {
            Map<String, String> p = new HashMap<>();
            String query = exchange.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                p.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            byte[] body;
            synchronized (service) {
                body = vendor(exchange.getRequestURI().getPath().substring(8), p, base).toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private JsonObject vendor(String path, Map<String, String> p, String base) {
        switch (path) {
            case "sdkres/authority":
                return ok("", storage.grant(base));
            case "menu_manager":
                JsonObject game = AccountService.info(1, "游戏不存在");
                JsonArray gifts = new JsonArray();
                for (String[] gift : GIFTS) {
                    if (gift[0].equals(p.get("gameid"))) {
                        game = AccountService.info(0, "");
                        game.addProperty("gameid", gift[0]);
                        game.addProperty("gamename", gift[1]);
                        gifts.add(gift(gift));
                    }
                }
                if (gifts.size() > 0) {
                    game.add("gifts", gifts);
                }
                return game;
            case "sdkres/ldphonestore":
                JsonObject version = AccountService.info(0, "");
                version.addProperty("versionCode", 2470);
                version.addProperty("versionName", "2.4.7");
                version.addProperty("downloadUrl", base + "download/ldq-2.4.7.apk");
                return version;
            default:
                return AccountService.info(404, "not found");
        }
    }

    private JsonObject register(Map<String, String> p) {
        String name = p.get("username");
        if (name == null || p.get("auth") == null) {
            return AccountService.result(40, "请输入账号和密码");
        }
        if (service.byName(name) != null) {
            return AccountService.result(41, "该账号已被注册");
        }
        AccountService.Account account = service.add(name, p.get("auth"), null, name);
        account.registered = true;
        JsonObject data = new JsonObject();
        data.addProperty("uid", account.uid);
        data.addProperty("username", account.userName);
        return ok("注册成功", data);
    }

    private String freeName() {
        String name;
        do {
            name = String.format(Locale.US, "ld%08d", random.nextInt(100000000));
        } while (service.byName(name) != null);
        return name;
    }

    private JsonObject modifyPhone(AccountService.Account account, Map<String, String> p) {
        String phone = p.get("newphone");
        if (account.phone != null && !account.phone.equals(p.get("phone"))) {
            return AccountService.result(26, "原手机号不正确");
        }
        AccountService.Account owner = service.byPhone(phone);
        if (owner != null) {
            return AccountService.result(22, "该手机号已被绑定");
        }
        if (!service.takeCode(phone, "bindphone", p.get("auth"))) {
            return AccountService.result(11, "验证码错误");
        }
        account.phone = phone;
        return ok("手机号已更换", null);
    }

    private JsonObject qr(String step, AccountService.Account account, String code) {
        Qr qr = code == null ? null : qrCodes.get(code);
        if (qr == null || qr.refused || qr.verified || (!step.equals("Scan") && qr.scannedBy != null && !qr.scannedBy.equals(account.uid))) {
            return AccountService.result(50, "二维码已失效");
        }
        if (step.equals("Scan")) {
            qr.scannedBy = account.uid;
            return ok("扫码成功，请确认登录", null);
        }
        if (step.equals("Refuse")) {
            qr.refused = true;
            return ok("已拒绝登录", null);
        }
        if (qr.scannedBy == null) {
            return AccountService.result(53, "请先扫码");
        }
        qr.verified = true;
        return AccountService.result(21, "已确认登录");
    }

    private JsonObject bind(AccountService.Account account, Record record, Map<String, String> p) {
        boolean qq = "QQ".equals(p.get("bindtype"));
        String openId = qq ? p.get("outopenid") : p.get("auth");
        if (openId == null || !(qq || "WX".equals(p.get("bindtype")))) {
            return AccountService.result(80, "关联参数错误");
        }
        for (Map.Entry<String, Record> other : records.entrySet()) {
            if (!other.getKey().equals(account.uid) && openId.equals(qq ? other.getValue().qqOpenId : other.getValue().wxOpenId)) {
                return AccountService.result(81, "该" + p.get("bindtype") + "已关联其他账号");
            }
        }
        if (qq) {
            record.qqOpenId = openId;
            if (record.portrait == null) {
                record.portrait = p.get("portraiturl");
            }
        } else {
            record.wxOpenId = openId;
        }
        return ok("关联成功", null);
    }

    /** Days to the next birthday of the verified card's holder. */
    private JsonObject birthday(AccountService.Account account) {
        if (account.cardId == null) {
            return AccountService.result(60, "请先实名认证");
        }
        try {
            Calendar today = Calendar.getInstance();
            Calendar next = Calendar.getInstance();
            next.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(account.cardId.substring(6, 14)));
            next.set(Calendar.YEAR, today.get(Calendar.YEAR));
            if (next.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR)) {
                next.add(Calendar.YEAR, 1);
            }
            long days = TimeUnit.MILLISECONDS.toDays(next.getTimeInMillis() - today.getTimeInMillis() + TimeUnit.HOURS.toMillis(23));
            return reply(200, days == 0 ? "生日快乐" : "距离生日还有" + days + "天", String.valueOf(days));
        } catch (Exception e) {
            return AccountService.result(61, "身份证信息有误");
        }
    }

    private JsonObject packages(Record record, String gameId) {
        JsonObject data = new JsonObject();
        JsonArray received = new JsonArray();
        record.gifts.values().forEach(received::add);
        JsonArray unreceived = new JsonArray();
        for (String[] gift : GIFTS) {
            if (gift[0].equals(gameId) && !record.gifts.containsKey(gift[2])) {
                unreceived.add(gift(gift));
            }
        }
        data.add("receivedlist", received);
        data.add("unreceivedlist", unreceived);
        return ok("", data);
    }

    private JsonObject receive(Record record, String packageId) {
        JsonObject got = record.gifts.get(packageId);
        int code = got != null ? 72 : 200;
        for (String[] gift : GIFTS) {
            if (got == null && gift[2].equals(packageId)) {
                got = gift(gift);
                got.addProperty("packageCode", String.format(Locale.US, "LD%s%06d", packageId, random.nextInt(1000000)));
                record.gifts.put(packageId, got);
            }
        }
        if (got == null) {
            return AccountService.result(70, "礼包不存在");
        }
        JsonArray list = new JsonArray();
        list.add(got);
        return reply(code, code == 200 ? "领取成功" : "已领取过该礼包", list);
    }

    private static JsonObject ok(String message, JsonElement data) {
        return reply(200, message, data);
    }

    private static JsonObject reply(int code, String message, Object data) {
        JsonObject reply = AccountService.result(code, message);
        if (data instanceof JsonElement) {
            reply.add("data", (JsonElement) data);
        } else if (data != null) {
            reply.addProperty("data", data.toString());
        }
        return reply;
    }

    private static JsonObject gift(String[] gift) {
        return object("id", Integer.parseInt(gift[2]), "gameid", Integer.parseInt(gift[0]), "gameName", gift[1], "packageDesc", gift[3] + "：" + gift[4]);
    }

    /** The items as {"list": [...], "count": n}; onlyNew takes those not handed out before and marks them. */
    private static JsonObject list(List<JsonObject> items, boolean onlyNew) {
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            if (!onlyNew || !item.has("notified")) {
                list.add(item.deepCopy());
                if (onlyNew) {
                    item.addProperty("notified", 1);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("count", list.size());
        return data;
    }

    private static int sum(List<JsonObject> bills, boolean charges) {
        int total = 0;
        for (JsonObject bill : bills) {
            int amount = bill.get("amount").getAsInt();
            total += charges == amount > 0 ? amount : 0;
        }
        return total;
    }

    /** A record of the given keys and values. */
    private static JsonObject object(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Number) {
                object.addProperty((String) pairs[i], (Number) pairs[i + 1]);
            } else {
                object.addProperty((String) pairs[i], (String) pairs[i + 1]);
            }
        }
        return object;
    }
}

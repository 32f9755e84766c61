/*
 * Robolectric tests that call the account SDK's public methods directly, as the app does. They
 * cover registration, login by name, SMS or QR code, nickname and phone changes, QQ and WeChat
 * binding, play time, gifts, a user's own records, game and version queries, the funnel, uploads
 * and cancellation. Each test checks the reply codes and messages and the session fields the calls
 * update. Before each test AccountMgr's instance is cleared and the SDK is initialized through
 * AccountManager; after each test the user is logged out. The generic await helper turns any
 * callback into a value the test can assert on.
 */
package app.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ld.ldyuncommunity.AppRun;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.account.api.result.GameInfoResult;
import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectRequest;
import com.ld.sdk.account.listener.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * Every public call of the account SDK (AccountApiImpl) that asks the sign-in service, the vendor
 * addresses or the object storage, as the app would call it, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSdkJobsTest {

    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));
    private static StubServer server;
    private final AccountApiImpl sdk = AccountApiImpl.getInstance();

    @BeforeClass
    public static void startServer() {
        server = AppRun.server();
    }

    /** A new process: no SDK state, init as the app does it. */
    @Before
    public void start() throws Exception {
        // Clearing AccountMgr's private static instance starts each test without the previous
        // test's state.
        Field field = AccountMgr.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Init is asserted here, so every test begins with an initialized SDK.
        assertEquals("1000 初始化成功", reply(l -> AccountManager.getInstance().initSdk(activity, l)));
    }

    @After
    public void logout() {
        // Ends any session, so the next test starts logged out.
        sdk.logoutPage(2);
    }

    /** Runs an SDK call and waits for the first value its listener hands on. */
    private static <T> T await(Consumer<Consumer<T>> call) {
        AtomicReference<T> box = new AtomicReference<>();
        // Returns whatever box holds once it is non-null. A listener that hands null counts as no
        // answer, and the wait then fails the test.
        call.accept(box::set);
        assertTrue(AppRun.await(() -> box.get() != null));
        return box.get();
    }

    private static String reply(Consumer<RequestListener> call) {
        // Joins code and message with one space, which is the form all the assertions compare
        // against.
        return await(box -> call.accept((code, message) -> box.accept(code + " " + message)));
    }

    private String login(LoginInfo info) {
        // The session passed to the login callback is ignored; tests read it back through
        // getCurSession.
        return await(box -> sdk.login(info, (code, message, session) -> box.accept(code + " " + message)));
    }

    private static String newPhone() {
        // These phones start with 136, while AccountJobsTest uses 137, so the two classes never
        // draw the same number.
        return "136" + String.format("%08d", PHONES.incrementAndGet() % 100000000);
    }

    private String code(String phone, VerifyCodeType type) {
        assertEquals("1000 验证码已发送", reply(l -> sdk.waitCode(phone, type, l)));
        return server.accounts().lastCode(phone);
    }

    /** Logs a new account in by SMS; returns its phone. */
    private String loginNew() {
        String phone = newPhone();
        assertEquals("1000 登录成功", loginByPhone(phone));
        return phone;
    }

    private String loginByPhone(String phone) {
        LoginInfo info = new LoginInfo();
        info.loginmode = "phone";
        info.phone = phone;
        // Requests a fresh login code for the phone and sends it as auth.
        info.auth = code(phone, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS);
        return login(info);
    }

    private String loginByName(String name, String password) {
        LoginInfo info = new LoginInfo();
        info.loginmode = "username";
        info.username = name;
        info.password = password;
        return login(info);
    }

    @Test
    public void aGeneratedUserNameRegistersAndLogsIn() {
        String generated = reply(sdk::generateUsername);
        // The reply has code 0 and the name as its message: ld plus 8 digits, e.g. "0 ld12345678".
        assertTrue(generated, generated.matches("0 ld\\d{8}"));
        AccountInfo account = new AccountInfo();
        // substring(2) drops the "0 " prefix; "0 ld12345678" gives ld12345678.
        account.userName = generated.substring(2);
        account.password = "pass1234";
        account.confirmNewPwd = "pass1234";
        assertEquals("1000 注册成功", reply(l -> sdk.accountReg(account, l)));
        // Registering the same name a second time is refused with 1001.
        assertEquals("1001 该账号已被注册", reply(l -> sdk.accountReg(account, l)));
        assertEquals("1000 登录成功", loginByName(account.userName, "pass1234"));
        assertEquals(account.userName, sdk.getCurSession().userName);
    }

    @Test
    public void aNewNicknameComesBackAtTheNextLogin() {
        String phone = loginNew();
        AccountInfo nick = new AccountInfo();
        // The phone's last four digits keep the nickname unique per test; 13600001234 gives the
        // suffix 1234.
        nick.nickName = "新昵称" + phone.substring(7);
        assertEquals("1000 修改成功", reply(l -> sdk.updateNickName(nick, l)));
        // Logs out and back in, so the nickname must come from the server rather than the local
        // session.
        sdk.logoutPage(2);
        assertEquals("1000 登录成功", loginByPhone(phone));
        assertEquals(nick.nickName, sdk.getCurSession().nickName);
    }

    @Test
    public void thePhoneMovesToAFreeNumberAndATakenOneIsRefused() {
        AccountInfo change = new AccountInfo();
        change.phone = loginNew();
        // This number is already bound on the server, so the change is refused.
        change.newPhone = "13800138000";
        change.verifyCode = "123456";
        assertEquals("1001 该手机号已被绑定", reply(l -> sdk.modifyPhone(change, l)));
        change.newPhone = newPhone();
        // The bind code is sent to the new number.
        change.verifyCode = code(change.newPhone, VerifyCodeType.TYPE_BANG_PHONE_CODE);
        assertEquals("1000 手机号已更换", reply(l -> sdk.modifyPhone(change, l)));
        sdk.logoutPage(2);
        // Logging in by the new number shows that the account moved to it.
        assertEquals("1000 登录成功", loginByPhone(change.newPhone));
        assertEquals(change.newPhone, sdk.getCurSession().mobile);
    }

    @Test
    public void aQrCodeLogsInOnlyOnceVerifiedAndNotWhenRefused() {
        // substring(5) drops the "1000 " prefix and keeps the QR token. Both tokens are taken
        // before any user logs in.
        String verified = reply(sdk::getLoginQRCode).substring(5);
        String refused = reply(sdk::getLoginQRCode).substring(5);
        loginNew();
        String uid = sdk.getUserId();
        // Verifying before a scan is refused, so the order must be scan first, then verify or
        // refuse.
        assertEquals("1001 请先扫码", reply(l -> sdk.loginQRcodeVerify(verified, l)));
        assertEquals("1000 扫码成功，请确认登录", reply(l -> sdk.loginQRcodeScan(verified, l)));
        assertEquals("1000 已确认登录", reply(l -> sdk.loginQRcodeVerify(verified, l)));
        assertEquals("1000 扫码成功，请确认登录", reply(l -> sdk.loginQRcodeScan(refused, l)));
        assertEquals("1000 已拒绝登录", reply(l -> sdk.loginQRcodeRefuse(refused, l)));
        // Logs out, so the QR logins start without a session.
        sdk.logoutPage(2);
        // A refused token gives 52, and a verified one logs in as the user who scanned it.
        assertEquals("52 登录已被拒绝", qrLogin(refused));
        assertEquals("1000 登录成功", qrLogin(verified));
        assertEquals(uid, sdk.getUserId());
        // A verified token works only once; using it again gives 50.
        assertEquals("50 二维码已失效", qrLogin(verified));
    }

    private String qrLogin(String code) {
        LoginInfo info = new LoginInfo();
        info.loginmode = "qrcode";
        info.auth = code;
        // A QR login goes through qrCodeLoginQRCode, with loginmode qrcode and the token in auth,
        // not through login.
        return await(box -> sdk.qrCodeLoginQRCode(info, (c, message, session) -> box.accept(c + " " + message)));
    }

    @Test
    public void qqAndWxAreBoundThenUnbound() {
        loginNew();
        // The ids include the uid, so no other test binds the same QQ or WeChat account.
        assertEquals("1000 关联成功", reply(l -> sdk.bindQQ("qq-" + sdk.getUserId(), "qq-access-token", "http://q.example/a.png", l)));
        // isbindwxqq follows the binds: 2 after QQ, 3 after WeChat as well, and 1 once QQ is
        // unbound.
        assertEquals(2, sdk.getCurSession().isbindwxqq);
        assertEquals("1000 关联成功", reply(l -> sdk.bindWX("wx-" + sdk.getUserId(), "wx-token", l)));
        assertEquals(3, sdk.getCurSession().isbindwxqq);
        assertEquals("1000 解除关联成功", reply(l -> sdk.unBindQQWX("QQ", l)));
        assertEquals(1, sdk.getCurSession().isbindwxqq);
        // Unbinding a QQ account that is not bound is refused with 1001.
        assertEquals("1001 未关联该账号", reply(l -> sdk.unBindQQWX("QQ", l)));
        String uid = sdk.getUserId();
        sdk.logoutPage(2);
        loginNew();
        // A WeChat id that is bound to the earlier user is refused for a new user.
        assertEquals("1001 该WX已关联其他账号", reply(l -> sdk.bindWX("wx-" + uid, "wx-token", l)));
    }

    @Test
    public void playTimeCountsFromTheGameEntry() throws Exception {
        loginNew();
        // A new user has play time 0 before entering any game.
        assertEquals(Integer.valueOf(0), await(box -> sdk.getPlayTime(box::accept)));
        GameInfo role = new GameInfo();
        role.roleName = "勇者";
        role.level = "3";
        assertEquals("0 角色勇者已上线", reply(l -> sdk.entry_game(role, l)));
        // Waits over a second, so the reported time can reach at least 1.
        Thread.sleep(1100);
        int played = await(box -> sdk.getPlayTime(box::accept));
        assertTrue(played >= 1);
    }

    @Test
    public void aReceivedGiftIsInThePackagesWithItsCode() {
        loginNew();
        List<PackageResultInfo.DataBean.ReceivedlistBean> none = await(box -> sdk.getNewMyPackage(box::accept));
        // A new user's list of received packages is empty.
        assertTrue(none.isEmpty());
        // Claims gift 101 of game 8888 with an empty third argument. The callback's code with
        // message, and the gift code, are packed into one array.
        String[] got = await(box -> sdk.receiveGift("101", "8888", "", (code, message, gift) -> box.accept(new String[]{code + " " + message, gift})));
        assertEquals("200 领取成功", got[0]);
        // The gift code starts with LD followed by the gift id.
        assertTrue(got[1], got[1].startsWith("LD101"));
        // Records the gift locally, and querGiftCode then finds its code by the gift id.
        sdk.addReceivePackage(101, "雷电圈", got[1], "新手礼包");
        assertEquals(got[1], sdk.querGiftCode("101"));
        // The first package in getMyPackage must be gift 101 with the claimed code.
        PackageResultInfo.DataBean.ReceivedlistBean mine = await(box -> sdk.getMyPackage(list -> box.accept(list.get(0))));
        assertEquals("101 " + got[1], mine.id + " " + mine.packageCode);
        PackageResultInfo.DataBean.ReceivedlistBean received = await(box -> sdk.getNewMyPackage(list -> box.accept(list.get(0))));
        assertEquals(got[1], received.packageCode);
        // A second claim is refused with 72 and hands back the same code.
        assertEquals("72 已领取过该礼包 " + got[1], await(box -> sdk.receiveGift("101", "8888", "", (code, message, gift) -> box.accept(code + " " + message + " " + gift))));
    }

    @Test
    public void theUsersRecordsAreHisOwn() {
        // test001 is an account that already has records on the server: two messages, two coupons,
        // VIP level 2 and a balance.
        assertEquals("1000 登录成功", loginByName("test001", "123456"));
        List<AccountMsgInfo> messages = await(box -> sdk.getMsgList(box::accept));
        List<Integer> types = new ArrayList<>();
        messages.forEach(m -> types.add(m.msgType));
        assertEquals(Arrays.asList(1, 2), types);
        CouponResultInfo coupons = await(box -> sdk.getMyCoupon(box::accept));
        // Each coupon shows as name, amount/least, followed by the total count.
        assertEquals("[满100减10 10/100, 无门槛5元 5/0] 2", coupons.list.stream().map(c -> c.name + " " + c.amount + "/" + c.least).collect(Collectors.toList()) + " " + coupons.count);
        // getNotifyCoupon reports 2 the first time and 0 on the next call.
        assertEquals(Integer.valueOf(2), await(box -> sdk.getNotifyCoupon(c -> box.accept(c.count))));
        assertEquals(Integer.valueOf(0), await(box -> sdk.getNotifyCoupon(c -> box.accept(c.count))));
        assertNotNull(await(box -> sdk.getNotifyMsg(box::accept)));
        VipInfo vip = await(box -> sdk.getVipInfo(box::accept));
        assertEquals("2 1200/3000", vip.viplevel + " " + vip.growth + "/" + vip.nextgrowth);
        DetailsResult bills = await(box -> sdk.getActiveDetails(box::accept));
        assertEquals("[充值 600, 消费 -100]", bills.data.list.stream().map(b -> b.type + " " + b.amount).collect(Collectors.toList()).toString());
        // Only the code, balance, score and charge fields are compared; status and discount are
        // not checked.
        assertEquals("1000 500 120 600", await(box -> sdk.getLdBitNum((code, message, num, score, status, discount, charge) -> box.accept(code + " " + num + " " + score + " " + charge))));
        // Without a real-name check, the birthday reply is a prompt with 0 days.
        assertEquals("请先实名认证 0", await(box -> sdk.getBirthday((message, days) -> box.accept(message + " " + days))));
        sdk.logoutPage(2);
        loginNew();
        // A new user gets a zero balance, VIP 0 with growth 0, and no coupons.
        assertEquals("1000 0", await(box -> sdk.getLdBitNum((code, message, num, score, status, discount, charge) -> box.accept(code + " " + num))));
        VipInfo none = await(box -> sdk.getVipInfo(box::accept));
        assertEquals("0 0", none.viplevel + " " + none.growth);
        assertEquals(Integer.valueOf(0), await(box -> sdk.getMyCoupon(c -> box.accept(c.list.size()))));
        AccountInfo card = new AccountInfo();
        card.realName = "张三";
        card.card = "110101199003071233";
        assertEquals("1 实名认证成功", reply(l -> sdk.verifyIdCard(card, l)));
        String birthday = await(box -> sdk.getBirthday((message, days) -> box.accept(message + " " + days)));
        // After the check, either the message gives the days left and \1 forces the count to equal
        // that number, or the message is the birthday greeting with 0.
        assertTrue(birthday, birthday.matches("距离生日还有(\\d+)天 \\1|生日快乐 0"));
    }

    @Test
    public void aLoginResultOfAnotherUserDropsTheCachedMessages() {
        assertEquals("1000 登录成功", loginByName("test001", "123456"));
        assertEquals(Integer.valueOf(2), await(box -> sdk.getMsgList(list -> box.accept(list.size()))));
        // A login reply for uid 1000, a different user from test001, fed straight into
        // setLoginResult.
        String other = "{\"code\":200,\"message\":\"登录成功\",\"data\":{\"uid\":\"1000\",\"token\":\"t1000\"}}";
        assertEquals("1000 登录成功", await(box -> sdk.setLoginResult(other, (code, message, session) -> box.accept(code + " " + message))));
        // Switching user drops the cached message list, so the listener receives null.
        assertEquals("null", await(box -> sdk.getMsgList(list -> box.accept(String.valueOf(list)))));
    }

    @Test
    public void theVendorAddressesAndTheFunnelAreAnswered() {
        // Game 8888 is known and has gifts 101 and 102; the unknown 4242 gives code 1.
        GameInfoResult game = await(box -> sdk.getGameInfo(8888, box::accept));
        assertEquals("雷电圈 [101, 102]", game.gamename + " " + game.gifts.stream().map(g -> g.id).collect(Collectors.toList()));
        assertEquals("1 游戏不存在", await(box -> sdk.getGameInfo(4242, r -> box.accept(r.code + " " + r.info))));
        // getGiftData is called without a game id and still returns gift data.
        GameInfoResult current = await(box -> sdk.getGiftData(box::accept));
        assertEquals("新手礼包：金币x1000、体力x50", current.gifts.get(0).packageDesc);
        LDQInfoResult version = await(box -> sdk.getLDQVersionInfo(box::accept));
        // The download URL is built on the server's own URL.
        assertEquals("2.4.7 " + server.url() + "download/ldq-2.4.7.apk", version.versionName + " " + version.downloadUrl);
        String logged = reply(l -> sdk.onFunnel("7", "open_app", l));
        // The funnel reply is code 0, with the recorded event as JSON in its message.
        assertTrue(logged, logged.startsWith("0 {") && logged.contains("\"event\":\"open_app\""));
    }

    @Test
    public void uploadsAreStoredAndServedBack() throws Exception {
        loginNew();
        Map<String, Long> progress = new ConcurrentHashMap<>();
        // Keeps the highest sent-bytes count per object key, so calls that come late or on other
        // threads cannot lower it.
        OSSProgressCallback<PutObjectRequest> onProgress = (request, sent, total) -> progress.merge(request.getObjectKey(), sent, Math::max);
        File avatar = file("avatar.png", 3000);
        String url = await(box -> sdk.onAvatarImageUpload(avatar.getPath(), onProgress, (code, message, u) -> box.accept(code + " " + u)));
        assertTrue(url, url.startsWith("1000 http://"));
        // url.substring(5) drops the "1000 " prefix, and the bytes served there must equal the
        // file's.
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), fetch(url.substring(5)));
        File[] images = {file("a.jpg", 1000), file("b.jpg", 2000)};
        // The URLs come back in the order of the given paths and are compared pair by pair below.
        List<String> urls = await(box -> sdk.onArticleImageUpload(Arrays.asList(images[0].getPath(), images[1].getPath()), "42", onProgress, (code, message, u) -> box.accept(u)));
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(Files.readAllBytes(images[i].toPath()), fetch(urls.get(i)));
        }
        File video = file("clip.mp4", 300000);
        String videoUrl = await(box -> sdk.onFeedbackVideoUpload(video.getPath(), onProgress, (code, message, u) -> box.accept(u)));
        assertArrayEquals(Files.readAllBytes(video.toPath()), fetch(videoUrl));
        // The progress key is the URL from appvideo/ onward, and the final count must equal the
        // file's 300000 bytes.
        assertEquals(Long.valueOf(300000), progress.get(videoUrl.substring(videoUrl.indexOf("appvideo/"))));
        // The avatar and the video are stored under different URLs.
        assertNotEquals(url.substring(5), videoUrl);
    }

    private static File file(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Random contents, so a mixed-up or truncated upload cannot match the original bytes.
        new java.util.Random().nextBytes(bytes);
        File file = new File(Files.createTempDirectory("upload").toFile(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in chunks of up to 8192 bytes until read signals the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void aCancelledAccountIsGone() {
        String phone = loginNew();
        String uid = sdk.getUserId();
        // tovoidUser cancels the logged-in account.
        assertEquals("1000 账号已注销", reply(sdk::tovoidUser));
        sdk.logoutPage(3);
        assertEquals("1000 登录成功", loginByPhone(phone));
        // The same phone now logs in to a new uid, which shows the old account is gone.
        assertNotEquals(uid, sdk.getUserId());
    }
}

/*
 * Robolectric tests that drive the app's account flows the way its screens do, through
 * AccountManager and AccountApiImpl: init, SMS login, password login, password reset, phone
 * binding and code check, real-name check, logout and automatic login on a new start. They check
 * each listener's code and message, the session fields, preferences and the server's record of
 * live tokens. The SDK calls are asynchronous, so the helpers wait for their listeners through
 * AppRun.await. Each test resets the SDK and MainActivity's static state first and logs out
 * afterwards.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.ld.ldyuncommunity.AppRun;
import com.ld.ldyuncommunity.MainActivity;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.listener.RequestListener;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.event.RxBus;
import app.util.PrefUtil;
import io.reactivex.disposables.Disposable;
import stub.server.StubServer;

/**
 * The account jobs through AccountManager / AccountApiImpl as the screens call them, against the
 * sign-in stand-in. Each test starts like a new process (no SDK state) and uses its own phone.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Seeded from the clock, so separate runs are likely to start at different numbers. Each call
     * increments it, so phones within a run are distinct and server accounts from different tests
     * do not meet.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));
    private static StubServer server;
    private final AccountApiImpl sdk = AccountApiImpl.getInstance();
    private final AccountManager accounts = AccountManager.getInstance();
    private Activity activity;

    @BeforeClass
    public static void startServer() {
        // Fetched once for the class from AppRun. Tests read the SMS codes it recorded and check
        // which uid/token pairs it holds as valid.
        server = AppRun.server();
    }

    /** Drops what a new process would not have: the SDK's state and MainActivity's last init time. */
    @Before
    public void newStart() throws Exception {
        // Clearing the private static instance drops the SDK state left by the previous test, both
        // init and login.
        setStatic(AccountMgr.class, "instance", null);
        // Setting this to 0 removes any record of an earlier init, as a fresh process would have
        // it.
        setStatic(MainActivity.class, "lastInitTime", 0L);
        // A bare Activity, taken to its resumed state by setup, serves as the Context that the SDK
        // calls need.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void logout() {
        // Ends any session, so the next test starts logged out.
        sdk.logoutPage(2);
    }

    /** Runs an SDK call and waits for its listener: "code message", heard on the main thread. */
    private static String reply(Consumer<RequestListener> call) {
        AtomicReference<String> box = new AtomicReference<>();
        // The listener stores the result of the thread check. A reply delivered off the main
        // looper therefore fails the comparison with the expected text instead of passing
        // unnoticed.
        call.accept((code, message) -> box.set(Looper.myLooper() == Looper.getMainLooper() ? code + " " + message : "off the main thread"));
        // Fails the test if the listener is not called within the time AppRun.await allows.
        assertTrue(AppRun.await(() -> box.get() != null));
        return box.get();
    }

    private static String newPhone() {
        // Always 11 digits: 137 followed by the counter modulo 10^8, zero-padded to 8 digits. For
        // example, counter 42 gives 13700000042.
        return "137" + String.format("%08d", PHONES.incrementAndGet() % 100000000);
    }

    private static String code(String phone, VerifyCodeType type) {
        // Asks the server to send a code of this type. It then returns the code the server
        // recorded for the phone, which is what the user would read from the SMS.
        assertEquals("1000 验证码已发送", reply(l -> AccountApiImpl.getInstance().waitCode(phone, type, l)));
        return server.accounts().lastCode(phone);
    }

    private static AccountInfo info(String phone, String code) {
        AccountInfo info = new AccountInfo();
        info.phone = phone;
        info.verifyCode = code;
        return info;
    }

    /** LoginActivity's way: init on opening, then the code and the login. */
    private boolean loginByPhone(String phone) {
        // Init must reply 1000 before the login code is requested.
        assertEquals("1000 初始化成功", reply(l -> accounts.initSdk(activity, l)));
        String code = code(phone, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS);
        AtomicReference<Boolean> done = new AtomicReference<>();
        // The Boolean callback receives true if the login succeeded and false if it was refused.
        accounts.loginByPhone(activity, phone, code, null, done::set);
        assertTrue(AppRun.await(() -> done.get() != null));
        return done.get();
    }

    private boolean loginByPassword(String user, String password) {
        AtomicReference<Boolean> done = new AtomicReference<>();
        accounts.loginByPassword(activity, user, password, done::set, null);
        assertTrue(AppRun.await(() -> done.get() != null));
        return done.get();
    }

    @Test
    public void initGetsTheServiceSettings() {
        assertEquals("1000 初始化成功", reply(l -> accounts.initSdk(activity, l)));
        // A successful init must also leave the SDK marked as initialized and keep its init
        // result.
        assertTrue(sdk.isInit());
        assertNotNull(sdk.getInitResult());
    }

    @Test
    public void smsCodeLogsInWithTheCommunityToken() {
        AtomicReference<Object> event = new AtomicReference<>();
        // Subscribes to bus code 2 before the login starts, so an event posted during the login is
        // not missed.
        Disposable bus = RxBus.builderWithCode(2).onNext(event::set).subscribe();
        String phone = newPhone();
        assertTrue(loginByPhone(phone));
        bus.dispose();
        assertTrue(sdk.isLogin());
        // The uid and token that AccountManager keeps must form a session the server accepts.
        assertTrue(server.sessions().valid(accounts.getUserId(), accounts.getToken()));
        assertEquals(phone, sdk.getCurSession().mobile);
        // The login also saves the phone in preferences under login_phone.
        assertEquals(phone, PrefUtil.getString(activity, "login_phone"));
        assertTrue(AppRun.await(() -> event.get() != null));
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordWithItsMessage() {
        // A wrong password must fail and must not leave the SDK logged in.
        assertFalse(loginByPassword("demo001", "wrong-password"));
        assertFalse(sdk.isLogin());
        // Lets pending main-looper work run, so the toast exists before it is read.
        AppRun.settle();
        // The toast must show the server's refusal message unchanged.
        assertEquals("账号或密码错误", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        assertTrue(loginByPassword("demo001", "abc12345"));
        // 10002 is the uid that the server returns for demo001.
        assertEquals("10002", accounts.getUserId());
    }

    @Test
    public void forgottenPasswordIsResetByCodeThenLogsIn() {
        String phone = newPhone();
        assertTrue(loginByPhone(phone));
        String uid = accounts.getUserId();
        // Logs out first, so the reset happens without a session.
        sdk.logoutPage(2);
        AccountInfo reset = info(phone, code(phone, VerifyCodeType.TYPE_FIND_PASSWORD_CODE));
        reset.password = "new-pass-1";
        assertEquals("1000 密码重置成功", reply(l -> sdk.findPassword(reset, l)));
        assertTrue(loginByPassword(phone, "new-pass-1"));
        // The same uid shows that the reset changed the existing account's password rather than
        // creating an account.
        assertEquals(uid, accounts.getUserId());
    }

    @Test
    public void bindPhoneKeepsTheNewPhone() {
        assertTrue(loginByPhone(newPhone()));
        String phone = newPhone();
        // The bind code is requested for the new number, not the logged-in one.
        AccountInfo bind = info(phone, code(phone, VerifyCodeType.TYPE_BANG_PHONE_CODE));
        assertEquals("1000 绑定成功", reply(l -> sdk.bindPhone(bind, l)));
        assertEquals(phone, sdk.getCurSession().mobile);
        // Once the number is bound, asking for a bind code for it is refused with 1001.
        assertEquals("1001 该手机号已被绑定", reply(l -> sdk.waitCode(phone, VerifyCodeType.TYPE_BANG_PHONE_CODE, l)));
    }

    @Test
    public void boundPhoneCodeIsVerifiedBeforeAChange() {
        String phone = newPhone();
        assertTrue(loginByPhone(phone));
        String code = code(phone, VerifyCodeType.TYPE_UNBIND_PHONE_CODE);
        // Picks a code that certainly differs from the real one, so the first check must fail.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("1001 验证码错误", reply(l -> sdk.unBindPhone(info(phone, wrong), l)));
        // The failed attempt does not use up the code; the real code still verifies.
        assertEquals("1000 验证成功", reply(l -> sdk.unBindPhone(info(phone, code), l)));
    }

    @Test
    public void realNameIsVerifiedAndABadCardRefused() {
        assertTrue(loginByPhone(newPhone()));
        AccountInfo card = new AccountInfo();
        card.realName = "张三";
        card.card = "110101199003071234";
        // The two card numbers differ only in their last character, and the server refuses this
        // one with 1004.
        assertEquals("1004 请输入正确的身份证号", reply(l -> sdk.verifyIdCard(card, l)));
        card.card = "110101199003071233";
        // Success here is code 1, not 1000. The session then carries the real name and the adult
        // flag.
        assertEquals("1 实名认证成功", reply(l -> sdk.verifyIdCard(card, l)));
        assertEquals("张三", sdk.getCurSession().realName);
        assertTrue(sdk.getCurSession().isAdult);
    }

    @Test
    public void logoutEndsTheCommunityTokenAndTheAutoLogin() {
        assertTrue(loginByPhone(newPhone()));
        String uid = accounts.getUserId();
        String token = accounts.getToken();
        // logoutToMain must end the local login, the server session and the saved automatic login.
        accounts.logoutToMain(activity);
        assertFalse(sdk.isLogin());
        // The server-side end happens asynchronously, so the test waits for it.
        assertTrue(AppRun.await(() -> !server.sessions().valid(uid, token)));
        // The saved session must have autoLogin set to 0 after the logout.
        assertEquals(0, AccountFileSystem.getInstance().autoLoadUser(activity).autoLogin);
    }

    @Test
    public void aNewStartLogsInAgainFromTheSavedSession() throws Exception {
        assertTrue(loginByPhone(newPhone()));
        String uid = accounts.getUserId();
        // The login saved the session under this uid, and a new start reads it back from there.
        assertEquals(uid, AccountFileSystem.getInstance().autoLoadUser(activity).sessionId);
        // Resets the SDK as a new process would, leaving the session saved on the device.
        newStart();
        assertFalse(sdk.isLogin());
        // Starting MainActivity must log in from the saved session without any user input.
        AppRun.start(MainActivity.class);
        assertTrue(AppRun.await(sdk::isLogin));
        assertEquals(uid, accounts.getUserId());
        // The token from the automatic login must also be live on the server.
        assertTrue(server.sessions().valid(uid, accounts.getToken()));
    }
}

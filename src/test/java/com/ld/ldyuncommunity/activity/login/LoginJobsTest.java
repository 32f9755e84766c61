/*
 * Robolectric tests of the login screens: SMS login, password login with saved accounts, password
 * reset, and a restored login after a simulated restart. Codes are read from the test server's
 * account records, so a test can type the real code without knowing it beforehand. Taps on login
 * screens go through the throttled tap helper. The logout after each test, followed by a settle,
 * keeps any login from carrying into the next test. newProcess clears the account SDK's singleton
 * and MainActivity's init time by reflection, so a later start behaves like a fresh launch over
 * the same stored files.
 */
package com.ld.ldyuncommunity.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ld.ldyuncommunity.AppRun;
import com.ld.ldyuncommunity.MainActivity;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.activity.LaunchActivity;
import com.ld.ldyuncommunity.bean.AccountHistoryBean;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountMgr;

import app.account.AccountManager;
import app.content.ContentPresenterImpl;
import app.util.PrefUtil;

import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login jobs: SMS login, password login with its saved accounts, forgotten password, auto-login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @After
    public void logout() {
        // Logs out through AccountManager, then settles so the logout has finished before the next
        // test starts.
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
        AppRun.settle();
    }

    /** The login screens ignore a tap within 500 ms of the last one (ClickThrottle). */
    private static void tap(Activity activity, int id) throws InterruptedException {
        // 510 ms leaves a 10 ms margin over the 500 ms window, so no tap is dropped.
        Thread.sleep(510);
        AppRun.tap(activity.findViewById(id));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the text of the toast's message view. If no toast has been shown, it returns null,
        // so callers compare with "expected".equals(toast()).
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static boolean shows(Activity activity, String text) {
        return AppRun.withText(activity.getWindow().getDecorView(), text) != null;
    }

    private static String freshPhone() {
        // Gives 139 followed by a zero-padded number below 100,000,000, so always 11 digits; for
        // example 42 gives 13900000042. A random number makes a clash with an account used earlier
        // on the same server unlikely.
        return String.format("139%08d", new Random().nextInt(100000000));
    }

    /** Asks for the login code of the phone on the SMS login screen and types it in. */
    private static void getCode(Activity login, String phone) throws InterruptedException {
        type(login, R.id.et_phone, phone);
        // The previous code is remembered so the wait below needs a new code. A stale code from an
        // earlier request for the same phone would otherwise pass at once.
        String before = AppRun.server().accounts().lastCode(phone);
        tap(login, R.id.tv_code);
        assertTrue(AppRun.await(() -> AppRun.server().accounts().lastCode(phone) != null
                && !AppRun.server().accounts().lastCode(phone).equals(before)));
        type(login, R.id.et_code, AppRun.server().accounts().lastCode(phone));
    }

    @Test
    public void smsLoginFromTheMineTabClosesAndShowsTheUser() throws Exception {
        MainActivity main = AppRun.start(MainActivity.class);
        AppRun.tap(main, "我的");
        AppRun.tap(main, "登录");
        Activity login = AppRun.next(main);
        assertTrue(login instanceof LoginActivity);
        getCode(login, "13800138000");
        assertEquals("验证码已发送", toast());
        // Once a code is sent, the button shows a seconds countdown and is disabled, and focus
        // moves to the code field.
        assertTrue(text(login, R.id.tv_code).matches("\\d+秒后重新获取"));
        assertFalse(login.findViewById(R.id.tv_code).isEnabled());
        assertTrue(login.findViewById(R.id.et_code).hasFocus());
        tap(login, R.id.ll_check);
        tap(login, R.id.login);
        assertTrue(AppRun.await(login::isFinishing));
        // Back on the main screen, the Mine tab shows the user's name and phone.
        assertTrue(AppRun.await(() -> shows(main, "测试用户") && shows(main, "13800138000")));
    }

    @Test
    public void smsLoginRefusesEmptyFieldsAnUncheckedAgreementAndAWrongCode() throws Exception {
        Activity login = AppRun.start(LoginActivity.class);
        // The phone is checked first, even when asking for a code. The login then refuses in this
        // order: phone, code, agreement, and only then the server's answer.
        tap(login, R.id.tv_code);
        assertEquals("请输入账号", toast());
        tap(login, R.id.login);
        assertEquals("请输入账号", toast());
        type(login, R.id.et_phone, "13800138000");
        tap(login, R.id.login);
        assertEquals("请输入验证码", toast());
        type(login, R.id.et_code, "000000");
        tap(login, R.id.login);
        assertEquals("请先阅读并同意用户协议和隐私政策", toast());
        tap(login, R.id.ll_check);
        tap(login, R.id.login);
        assertTrue(AppRun.await(() -> "验证码错误".equals(toast())));
        assertFalse(login.isFinishing());
        // After a failed attempt, the login button can be pressed again.
        assertTrue(login.findViewById(R.id.login).isClickable());
    }

    @Test
    public void passwordLoginTogglesTheAgreementRefusesAWrongPasswordAndSavesTheAccount() throws Exception {
        Activity login = AppRun.start(LoginActivity.class);
        tap(login, R.id.code);
        Activity byPassword = AppRun.next(login);
        assertTrue(byPassword instanceof LoginCodeActivity);
        type(byPassword, R.id.et_account, "demo001");
        type(byPassword, R.id.password, "abc00000");
        tap(byPassword, R.id.ll_check);
        assertTrue(((CheckBox) byPassword.findViewById(R.id.cb_check)).isChecked());
        tap(byPassword, R.id.login);
        assertTrue(AppRun.await(() -> "账号或密码错误".equals(toast())));
        assertFalse(byPassword.isFinishing());

        type(byPassword, R.id.password, "abc12345");
        tap(byPassword, R.id.login);
        // A successful password login finishes both the password screen and the SMS login screen
        // beneath it.
        assertTrue(AppRun.await(() -> byPassword.isFinishing() && login.isFinishing()));
        assertEquals("10002", AccountManager.getInstance().getUserId());
        List<AccountHistoryBean> saved = new ContentPresenterImpl().getLoginHistory(byPassword);
        // The account just used sits at index 0 with its password.
        // savedAccountPopupFillsTheFieldsAndDeletesForGood relies on this order too.
        assertEquals("demo001", saved.get(0).getAccountNumber());
        assertEquals("abc12345", saved.get(0).getPassword());
    }

    @Test
    public void savedAccountPopupFillsTheFieldsAndDeletesForGood() throws Exception {
        ContentPresenterImpl presenter = new ContentPresenterImpl();
        presenter.saveLoginHistory(RuntimeEnvironment.getApplication(), "demo001", "abc12345");
        presenter.saveLoginHistory(RuntimeEnvironment.getApplication(), "test001", "123456");
        Activity screen = AppRun.start(LoginCodeActivity.class);
        // Two accounts are saved and test001 last, so the screen pre-fills the most recently saved
        // account.
        assertEquals("test001", text(screen, R.id.et_account));
        assertEquals("123456", text(screen, R.id.password));

        tap(screen, R.id.act_login_list_iv);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AppRun.tap(AppRun.withText(popup.getContentView(), "demo001"));
        // Choosing a row closes the popup and fills both the account and the password.
        assertFalse(popup.isShowing());
        assertEquals("demo001", text(screen, R.id.et_account));
        assertEquals("abc12345", text(screen, R.id.password));

        tap(screen, R.id.act_login_list_iv);
        RecyclerView rows = popup.getContentView().findViewById(R.id.pop_account_his_rv);
        // The saved row is found through its account text, then its parent, so its own delete icon
        // is tapped.
        View demoRow = (View) AppRun.withText(rows, "demo001").getParent();
        AppRun.tap(demoRow.findViewById(R.id.delete_history_iv));
        // The delete removes the row from the popup and from storage, so test001 alone remains.
        assertEquals(1, rows.getAdapter().getItemCount());
        List<AccountHistoryBean> saved = presenter.getLoginHistory(screen);
        assertEquals(1, saved.size());
        assertEquals("test001", saved.get(0).getAccountNumber());
    }

    @Test
    public void forgottenPasswordIsResetWithACodeAndTheNewOneLogsIn() throws Exception {
        String phone = freshPhone();
        Activity login = AppRun.start(LoginActivity.class);
        // The SMS login comes first, so the phone has an account before its password is reset.
        getCode(login, phone);
        tap(login, R.id.ll_check);
        tap(login, R.id.login);
        assertTrue(AppRun.await(login::isFinishing));
        AccountManager.getInstance().logout(login);

        Activity second = AppRun.start(LoginActivity.class);
        tap(second, R.id.code);
        Activity byPassword = AppRun.next(second);
        AppRun.tap(byPassword, "忘记密码");
        Activity forget = AppRun.next(byPassword);
        assertTrue(forget instanceof ForgetPasswordActivity);
        type(forget, R.id.phone, phone);
        AppRun.tap(forget.findViewById(R.id.get_code));
        assertTrue(AppRun.await(() -> AppRun.server().accounts().lastCode(phone) != null && "验证码已发送".equals(toast())));
        // A wrong code is refused and the reset screen stays open. Only the code the server
        // recorded completes the reset.
        type(forget, R.id.code, "000000");
        type(forget, R.id.password, "newpass1");
        AppRun.tap(forget.findViewById(R.id.btn_ok));
        assertTrue(AppRun.await(() -> "验证码错误".equals(toast())));
        assertFalse(forget.isFinishing());
        type(forget, R.id.code, AppRun.server().accounts().lastCode(phone));
        AppRun.tap(forget.findViewById(R.id.btn_ok));
        assertTrue(AppRun.await(forget::isFinishing));
        assertEquals("密码重置成功", toast());

        // The password screen under the reset screen is still open, so the new password is typed
        // there.
        type(byPassword, R.id.et_account, phone);
        type(byPassword, R.id.password, "newpass1");
        tap(byPassword, R.id.ll_check);
        tap(byPassword, R.id.login);
        assertTrue(AppRun.await(byPassword::isFinishing));
        assertTrue(AccountApiImpl.getInstance().isLogin());
    }

    /** A new start of the app: the process's account state is gone, its files stay. */
    private static void newProcess() throws Exception {
        java.lang.reflect.Field sdk = AccountMgr.class.getDeclaredField("instance");
        sdk.setAccessible(true);
        // Reflection is used because both fields are static and not public.
        sdk.set(null, null);
        java.lang.reflect.Field initTime = MainActivity.class.getDeclaredField("lastInitTime");
        initTime.setAccessible(true);
        initTime.set(null, 0L);
    }

    @Test
    public void aNewStartLogsTheSavedUserInWithoutAScreen() throws Exception {
        newProcess();
        // Stored as a preference, so it survives the newProcess calls.
        PrefUtil.putBoolean(RuntimeEnvironment.getApplication(), "isShowDialog", false);
        Activity login = AppRun.start(LoginActivity.class);
        getCode(login, "13800138000");
        tap(login, R.id.ll_check);
        tap(login, R.id.login);
        assertTrue(AppRun.await(login::isFinishing));

        newProcess();
        // After the reset, the SDK reports no login even though the earlier login's files remain.
        assertFalse(AccountApiImpl.getInstance().isLogin());
        Activity launch = AppRun.start(LaunchActivity.class);
        AppRun.settle();
        MainActivity main = (MainActivity) AppRun.next(launch);
        assertNotNull(main);
        // The launch screen opens MainActivity, and the saved user 10001 is logged in again
        // without any login screen.
        assertTrue(AppRun.await(() -> AccountApiImpl.getInstance().isLogin()));
        assertEquals("10001", AccountManager.getInstance().getUserId());
        AppRun.tap(main, "我的");
        assertTrue(AppRun.await(() -> shows(main, "测试用户")));
    }
}

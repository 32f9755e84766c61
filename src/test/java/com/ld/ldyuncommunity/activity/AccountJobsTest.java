/*
 * Walks the account screens reached from the mine tab against the AppRun server. Each test gets a
 * logged-in MainActivity from mainLoggedIn, which either logs in by SMS code (so a fresh random
 * phone registers a new user) or by password. The tests follow the started intents through open,
 * and use back to resume the screen underneath so it refreshes. SMS codes are read from the
 * server's record of the last code it sent, not from the app. Every test ends with a logout so the
 * next one starts signed out, and results are judged by toasts, the texts shown, popups and the
 * server's session state.
 */
package com.ld.ldyuncommunity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ld.ldyuncommunity.AppRun;
import com.ld.ldyuncommunity.MainActivity;
import com.ld.ldyuncommunity.R;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.VerifyCodeType;

import app.account.AccountManager;
import app.content.ContentPresenterImpl;

import java.io.File;
import java.time.Duration;
import java.util.Random;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screens from the mine tab: consent links, user info, password changes, phone
 * binding, real-name certification, cancelling the account and settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    /**
     * Runs after every test so that no session carries over into the next one, and settles any
     * work the logout queued.
     */
    @After
    public void logout() {
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
        AppRun.settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(Activity activity, int id) {
        AppRun.tap(activity.findViewById(id));
    }

    /**
     * Reads the latest toast's text and returns null if no toast has been shown. A toast with a
     * custom view has its text read from the TextView android.R.id.message; otherwise the shadow's
     * stored text is used.
     */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static boolean toastIs(String text) {
        // The expected text is never null, so a missing toast compares false and await keeps
        // waiting until the text appears or time runs out.
        return AppRun.await(() -> text.equals(toast()));
    }

    private static boolean shows(Activity activity, String text) {
        return AppRun.withText(activity.getWindow().getDecorView(), text) != null;
    }

    /** Opens the screen the activity asked for, keeping its controller for the way back. */
    private static <A extends Activity> ActivityController<A> open(Activity from, Class<A> screen) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // opened only once; the intent's class must match the screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the app's own intent so that any extras it carries reach the
        // new activity.
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        AppRun.settle();
        return controller;
    }

    /** The screen underneath comes back to the front. */
    private static void back(ActivityController<?> under) {
        // Pausing and resuming the lower screen runs its onResume, which is where the tests expect
        // it to show changed data.
        under.pause().resume();
        AppRun.settle();
    }

    /** Sends an SMS code of the type to the phone and returns it. */
    private static String code(String phone, VerifyCodeType type) {
        // The previous code is remembered so the wait ends only when the server records a new code
        // for this phone, not on a stale one.
        String before = AppRun.server().accounts().lastCode(phone);
        // The empty callback is intentional: the code is read from the server afterwards instead
        // of being reported by the SDK.
        AccountApiImpl.getInstance().waitCode(phone, type, (state, message) -> {
        });
        assertTrue(AppRun.await(() -> AppRun.server().accounts().lastCode(phone) != null
                && !AppRun.server().accounts().lastCode(phone).equals(before)));
        return AppRun.server().accounts().lastCode(phone);
    }

    private static String freshPhone() {
        // Builds an 11-digit number that starts with 139. For example, nextInt returning 4217 is
        // padded to eight digits and gives "13900004217".
        return String.format("139%08d", new Random().nextInt(100000000));
    }

    /** The app's main screen with a user logged in: by phone (a new phone registers) or by password. */
    private static ActivityController<MainActivity> mainLoggedIn(String account, String password) {
        // A null password selects SMS login, which registers the phone if it is new. The
        // one-element array lets the callback lambda report success, and await waits for it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.settle();
        boolean[] done = {false};
        if (password == null) {
            String code = code(account, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS);
            AccountManager.getInstance().loginByPhone(main.get(), account, code, null, ok -> done[0] = ok);
        } else {
            AccountManager.getInstance().loginByPassword(main.get(), account, password, ok -> done[0] = ok, null);
        }
        assertTrue(AppRun.await(() -> done[0]));
        return main;
    }

    /** The mine tab's avatar opens the user info screen. */
    private static ActivityController<UserInfoActivity> userInfo(MainActivity main) {
        AppRun.tap(main, "我的");
        tap(main, R.id.iv_head_portrait);
        return open(main, UserInfoActivity.class);
    }

    @Test
    public void consentLinksOpenThePolicyPages() {
        // Clicking each span must open a WebActivity titled after the link and loading an https
        // page. The consent screen must stay open afterwards.
        Activity consent = AppRun.next(AppRun.start(LaunchActivity.class));
        TextView auth = consent.findViewById(R.id.tv_auth);
        Spanned text = (Spanned) auth.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // There are exactly two links, in this order: the privacy policy, then the user agreement,
        // each span covering the title inside 《》.
        assertEquals(2, links.length);
        String[] titles = {"隐私政策", "用户协议"};
        for (int i = 0; i < 2; i++) {
            assertEquals("《" + titles[i] + "》", text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(auth);
            WebActivity page = (WebActivity) AppRun.next(consent);
            assertEquals(titles[i], text(page, R.id.tv_title));
            assertTrue(page.webView.getUrl().startsWith("https://"));
        }
        assertFalse(consent.isFinishing());
    }

    @Test
    public void userInfoShowsTheUserAndCancellingFollowsTheCodeRule() {
        // totalCount is reset to -1 so the wait below only succeeds once this login has loaded the
        // count; this seeded user has two cloud phones.
        MainActivity.totalCount = -1;
        MainActivity main = mainLoggedIn("13800138000", null).get();
        assertTrue(AppRun.await(() -> MainActivity.totalCount == 2));
        UserInfoActivity info = userInfo(main).get();
        assertTrue(shows(info, "测试用户"));
        assertTrue(shows(info, "手机号：13800138000"));

        AppRun.tap(info, "注销账号");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("确定要注销账号吗？", ((TextView) popup.getContentView().findViewById(R.id.tv_title)).getText().toString());
        TextView confirm = popup.getContentView().findViewById(R.id.btn_right);
        // The popup shows a 4-digit code to type back, and its confirm button counts down from 5
        // s.
        String code = ((TextView) popup.getContentView().findViewById(R.id.tv_verification)).getText().toString();
        assertTrue(code.matches("\\d{4}"));
        assertEquals("确定(5s)", confirm.getText().toString());
        ((EditText) popup.getContentView().findViewById(R.id.et_verification)).setText(code);
        // Even with the right code typed, confirm stays disabled until the countdown ends; 5200 ms
        // of looper time runs just past those 5 s.
        assertFalse(confirm.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
        assertTrue(confirm.isEnabled());
        // An account with cloud phones is refused. The first tap turns the popup into a
        // contact-support prompt, and the second tap closes it and starts TencentActivity while
        // the user stays logged in.
        AppRun.tap(confirm);
        assertEquals("您的账号下还有云手机，请联系客服处理",
                ((TextView) popup.getContentView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("联系客服", confirm.getText().toString());
        AppRun.tap(confirm);
        assertFalse(popup.isShowing());
        assertEquals(TencentActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AccountApiImpl.getInstance().isLogin());
    }

    @Test
    public void cancellingAnAccountWithoutCloudPhonesInvalidatesTheUser() {
        MainActivity.totalCount = -1;
        String phone = freshPhone();
        MainActivity main = mainLoggedIn(phone, null).get();
        // A freshly registered phone owns no cloud phones, so the count settles at 0 and the
        // cancel is allowed.
        assertTrue(AppRun.await(() -> MainActivity.totalCount == 0));
        String uid = AccountManager.getInstance().getUserId();
        // A new account owns nothing of the seed's users (10003, 小雷, is its highest uid).
        assertTrue(Integer.parseInt(uid) > 10003);
        String token = AccountManager.getInstance().getToken();
        // The session is valid before the cancel, so the later false result shows that cancelling
        // ended it.
        assertTrue(AppRun.server().sessions().valid(uid, token));
        UserInfoActivity info = userInfo(main).get();

        AppRun.tap(info, "注销账号");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView confirm = popup.getContentView().findViewById(R.id.btn_right);
        EditText input = popup.getContentView().findViewById(R.id.et_verification);
        String code = ((TextView) popup.getContentView().findViewById(R.id.tv_verification)).getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
        // After the countdown the button reads plain "确定", but it is still disabled because the
        // input is empty.
        assertEquals("确定", confirm.getText().toString());
        assertFalse(confirm.isEnabled());
        // Picks a 4-digit entry that can never equal the code: "1111" if the code is "0000",
        // otherwise "0000".
        input.setText(code.equals("0000") ? "1111" : "0000");
        assertFalse(confirm.isEnabled());
        input.setText(code);
        assertTrue(confirm.isEnabled());
        AppRun.tap(confirm);
        // A successful cancel shows the toast, invalidates the server session, logs the SDK out
        // and closes the info screen.
        assertTrue(toastIs("账号已注销"));
        assertFalse(AppRun.server().sessions().valid(uid, token));
        assertFalse(AccountApiImpl.getInstance().isLogin());
        assertTrue(info.isFinishing());

        // Logging in again with the same phone registers a new user, so the user id must differ
        // from the cancelled one.
        mainLoggedIn(phone, null);
        assertFalse(uid.equals(AccountManager.getInstance().getUserId()));
    }

    @Test
    public void passwordIsChangedByBothRoutesAndTheAppLogsInAgainWithIt() {
        String phone = freshPhone();
        MainActivity main = mainLoggedIn(phone, null).get();
        UserInfoActivity info = userInfo(main).get();
        AppRun.tap(info, "修改密码");
        ActivityController<PasswordActivity> menu = open(info, PasswordActivity.class);
        // ContentPresenterImpl is used only to read the stored login history, whose first entry
        // must follow each password change.
        ContentPresenterImpl history = new ContentPresenterImpl();

        AppRun.tap(menu.get(), "手机验证码修改");
        AlterPwdForPhoneActivity byPhone = open(menu.get(), AlterPwdForPhoneActivity.class).get();
        assertTrue(text(byPhone, R.id.tv_phone_number).contains(phone));
        tap(byPhone, R.id.tv_get_code);
        // Waits for the server to have a code and for the get-code button to be disabled by its
        // countdown.
        assertTrue(AppRun.await(() -> AppRun.server().accounts().lastCode(phone) != null && !byPhone.findViewById(R.id.tv_get_code).isEnabled()));
        type(byPhone, R.id.et_verification_code, AppRun.server().accounts().lastCode(phone));
        type(byPhone, R.id.et_new_password, "newpass1");
        type(byPhone, R.id.et_confirm_new_pwd, "newpass1");
        tap(byPhone, R.id.tv_confirm);
        assertTrue(toastIs("修改成功"));
        assertTrue(AppRun.await(() -> !history.getLoginHistory(main).isEmpty()));
        assertEquals(phone, history.getLoginHistory(main).get(0).getAccountNumber());
        assertEquals("newpass1", history.getLoginHistory(main).get(0).getPassword());
        // Finishing this screen and resuming the menu lets the second route start from the
        // password menu.
        byPhone.finish();
        back(menu);

        AppRun.tap(menu.get(), "使用原密码修改");
        AlterPasswordActivity byOld = open(menu.get(), AlterPasswordActivity.class).get();
        // A wrong old password is refused by toast. Retrying with "newpass1", the password set by
        // phone above, succeeds and closes the screen.
        type(byOld, R.id.et_old_password, "wrongold");
        type(byOld, R.id.et_alter_new_password, "newpass2");
        type(byOld, R.id.et_alter_confirm_password, "newpass2");
        tap(byOld, R.id.tv_alter_password_submit);
        assertTrue(toastIs("原密码错误"));
        type(byOld, R.id.et_old_password, "newpass1");
        tap(byOld, R.id.tv_alter_password_submit);
        assertTrue(AppRun.await(byOld::isFinishing));
        // The history must now hold "newpass2" and the user must stay logged in, so the new
        // password is kept for later logins.
        assertTrue(AppRun.await(() -> "newpass2".equals(history.getLoginHistory(main).get(0).getPassword())));
        assertTrue(AccountApiImpl.getInstance().isLogin());
    }

    @Test
    public void passwordByPhoneNeedsAllFieldsTheSamePasswordTwiceAndItsRule() {
        mainLoggedIn(freshPhone(), null);
        // Without a bound phone no code is asked for.
        String phone = AccountApiImpl.getInstance().getCurSession().mobile;
        // With the session's mobile cleared, tapping get-code must show no toast; the number is
        // put back before the next screen starts.
        AccountApiImpl.getInstance().getCurSession().mobile = null;
        tap(AppRun.start(AlterPwdForPhoneActivity.class), R.id.tv_get_code);
        assertNull(toast());
        AccountApiImpl.getInstance().getCurSession().mobile = phone;
        Activity byPhone = AppRun.start(AlterPwdForPhoneActivity.class);
        // Confirm is enabled only once all three fields hold text.
        assertFalse(byPhone.findViewById(R.id.tv_confirm).isEnabled());
        type(byPhone, R.id.et_verification_code, "123456");
        type(byPhone, R.id.et_new_password, "newpass1");
        assertFalse(byPhone.findViewById(R.id.tv_confirm).isEnabled());
        type(byPhone, R.id.et_confirm_new_pwd, "newpass2");
        assertTrue(byPhone.findViewById(R.id.tv_confirm).isEnabled());
        // The check that the two passwords match comes before the format rule, which "123" then
        // fails.
        tap(byPhone, R.id.tv_confirm);
        assertEquals("两次输入的密码不一致", toast());
        type(byPhone, R.id.et_new_password, "123");
        type(byPhone, R.id.et_confirm_new_pwd, "123");
        tap(byPhone, R.id.tv_confirm);
        assertEquals("密码格式不符合要求", toast());
        type(byPhone, R.id.et_new_password, "newpass1");
        type(byPhone, R.id.et_confirm_new_pwd, "newpass1");
        tap(byPhone, R.id.tv_confirm);
        // Valid input reaches the server, which refuses "123456" because no code was sent for it.
        assertTrue(toastIs("验证码错误"));
    }

    @Test
    public void aPhoneIsBoundWhenNoneIs() {
        String phone = freshPhone();
        // This seeded password account has no phone, so the info screen offers to bind one.
        MainActivity main = mainLoggedIn("demo001", "abc12345").get();
        ActivityController<UserInfoActivity> info = userInfo(main);
        assertTrue(shows(info.get(), "手机号：未绑定"));
        AppRun.tap(info.get(), "手机号：未绑定");
        BindPhoneActivity bind = open(info.get(), BindPhoneActivity.class).get();
        assertEquals("绑定手机", text(bind, R.id.tv_title));
        type(bind, R.id.et_phone, phone);
        tap(bind, R.id.tv_get_code);
        assertTrue(AppRun.await(() -> AppRun.server().accounts().lastCode(phone) != null));
        type(bind, R.id.et_code, AppRun.server().accounts().lastCode(phone));
        tap(bind, R.id.tv_sure);
        // A correct code closes the bind screen, and resuming the info screen must show the new
        // number.
        assertTrue(AppRun.await(bind::isFinishing));
        back(info);
        assertTrue(shows(info.get(), "手机号：" + phone));
    }

    @Test
    public void theBoundPhoneIsChangedAfterItsCodeIsVerified() {
        String oldPhone = freshPhone();
        String newPhone = freshPhone();
        MainActivity main = mainLoggedIn(oldPhone, null).get();
        ActivityController<UserInfoActivity> info = userInfo(main);
        AppRun.tap(info.get(), "手机号：" + oldPhone);
        BindPhoneActivity verify = open(info.get(), BindPhoneActivity.class).get();
        assertEquals("更换绑定手机", text(verify, R.id.tv_title));
        // On the change route the current phone is shown but cannot be edited; its code must be
        // verified first.
        assertFalse(verify.findViewById(R.id.et_phone).isEnabled());
        String before = AppRun.server().accounts().lastCode(oldPhone);
        tap(verify, R.id.tv_get_code);
        assertTrue(AppRun.await(() -> !AppRun.server().accounts().lastCode(oldPhone).equals(before)));
        // After the countdown the button asks for a code again and sends a new one.
        String first = AppRun.server().accounts().lastCode(oldPhone);
        // Idling 61 s of looper time outlasts the get-code countdown, so the button offers a code
        // again and the next tap sends a different one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(verify, R.id.tv_get_code));
        tap(verify, R.id.tv_get_code);
        assertTrue(AppRun.await(() -> !AppRun.server().accounts().lastCode(oldPhone).equals(first)));
        // A wrong code is refused by toast; the right one finishes this screen and starts
        // UnBindPhoneActivity to enter the new number.
        type(verify, R.id.et_code, "000000");
        AppRun.tap(verify, "验证并下一步");
        assertTrue(toastIs("验证码错误"));
        type(verify, R.id.et_code, AppRun.server().accounts().lastCode(oldPhone));
        AppRun.tap(verify, "验证并下一步");
        assertTrue(AppRun.await(verify::isFinishing));

        UnBindPhoneActivity bind = open(verify, UnBindPhoneActivity.class).get();
        // A number that is already bound to another account is refused before any code is sent.
        type(bind, R.id.et_phone, "13800138000");
        tap(bind, R.id.tv_get_code);
        assertTrue(toastIs("该手机号已被绑定"));
        type(bind, R.id.et_phone, newPhone);
        tap(bind, R.id.tv_get_code);
        assertTrue(AppRun.await(() -> AppRun.server().accounts().lastCode(newPhone) != null));
        type(bind, R.id.et_code, AppRun.server().accounts().lastCode(newPhone));
        tap(bind, R.id.tv_sure);
        assertTrue(AppRun.await(bind::isFinishing));
        back(info);
        assertTrue(shows(info.get(), "手机号：" + newPhone));
    }

    @Test
    public void certificationRefusesABadNameOrCardAndShowsTheMaskedFields() {
        MainActivity main = mainLoggedIn(freshPhone(), null).get();
        ActivityController<UserInfoActivity> info = userInfo(main);
        AppRun.tap(info.get(), "实名认证：未认证");
        CertificationActivity certify = open(info.get(), CertificationActivity.class).get();
        // "abc" is refused as a name before the card is checked.
        type(certify, R.id.real_name, "abc");
        type(certify, R.id.card_id, "11010519491231002X");
        tap(certify, R.id.submit);
        assertEquals("请输入正确的姓名", toast());
        type(certify, R.id.real_name, "王王");
        // This card number differs from the accepted one only in its last character and is
        // refused.
        type(certify, R.id.card_id, "110105194912310021");
        tap(certify, R.id.submit);
        assertEquals("请输入正确的身份证号", toast());
        type(certify, R.id.card_id, "11010519491231002X");
        tap(certify, R.id.submit);
        assertTrue(toastIs("认证成功"));
        // After success the name keeps its first character and the card keeps its first 3 and last
        // 4 characters: 18 = 3 + 11 stars + 4. The card field also becomes read-only.
        assertEquals("王*", text(certify, R.id.real_name));
        assertEquals("110***********002X", text(certify, R.id.card_id));
        assertFalse(certify.findViewById(R.id.card_id).isFocusable());
        assertEquals("已认证", text(certify, R.id.submit));
        certify.finish();
        back(info);
        assertTrue(shows(info.get(), "实名认证：已认证"));
    }

    @Test
    public void settingsRememberTheSwitchesClearTheCacheShowAboutAndQuit() throws Exception {
        ActivityController<MainActivity> main = mainLoggedIn("13800138000", null);
        AppRun.tap(main.get(), "我的");
        AppRun.tap(main.get(), "设置");
        SettingsActivity settings = open(main.get(), SettingsActivity.class).get();
        assertTrue(shows(settings, "通知已开启"));
        assertTrue(shows(settings, "推荐已开启"));
        // Each switch flips its label. A new SettingsActivity shows both switches off, so their
        // state is saved and not just shown.
        tap(settings, R.id.switch_notification);
        tap(settings, R.id.switch_recommend);
        assertTrue(shows(settings, "通知已关闭"));
        assertTrue(shows(settings, "推荐已关闭"));
        SettingsActivity again = AppRun.start(SettingsActivity.class);
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_notification)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_recommend)).isChecked());
        assertTrue(shows(again, "通知已关闭"));
        again.finish();

        // A file placed in the external cache dir must be deleted by clearing the cache.
        File cached = new File(settings.getExternalCacheDir(), "cached.tmp");
        assertTrue(cached.createNewFile());
        AppRun.tap(settings, "清除缓存");
        assertFalse(cached.exists());
        assertEquals("缓存已清除", toast());

        AppRun.tap(settings, "关于我们");
        Activity about = AppRun.next(settings);
        assertTrue(about instanceof AboutUsActivity);
        assertTrue(shows(about, "社区"));
        // The version line must be "版本 " followed by a dotted number such as 1.2.3.
        assertTrue(text(about, R.id.tv_about_version).matches("版本 \\d+(\\.\\d+)+"));
        about.finish();

        // Logging out ends the SDK session at once. Resuming MainActivity then shows the login
        // prompt in place of the user's name.
        AppRun.tap(settings, "退出登录");
        assertFalse(AccountApiImpl.getInstance().isLogin());
        settings.finish();
        back(main);
        assertTrue(shows(main.get(), "登录"));
        assertFalse(shows(main.get(), "测试用户"));
    }
}

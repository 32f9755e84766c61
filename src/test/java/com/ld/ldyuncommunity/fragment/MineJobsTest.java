/*
 * Tests the "mine" tab and the screens it opens, starting each test the way the app starts.
 * LaunchActivity runs, the intent it queues builds MainActivity through an ActivityController, and
 * the update dialog that MainActivity then shows is dismissed with its ignore button. Tests log in
 * through AccountManager when they need an account. They then tap views and read results from
 * shadows: started intents, the latest dialog and toast, permission requests and the WebView's
 * last URL. Some tests change the server's content (add a message, hand out a QR code, invalidate
 * a session) to check how the app reacts. finish logs out and takes the controller through pause,
 * stop and destroy.
 */
package com.ld.ldyuncommunity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.king.zxing.CaptureActivity;
import com.ld.ldyuncommunity.AppRun;
import com.ld.ldyuncommunity.CommunityApp;
import com.ld.ldyuncommunity.MainActivity;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.activity.BlacklistActivity;
import com.ld.ldyuncommunity.activity.LaunchActivity;
import com.ld.ldyuncommunity.activity.MyArticleActivity;
import com.ld.ldyuncommunity.activity.MyCommentActivity;
import com.ld.ldyuncommunity.activity.MyMessageActivity;
import com.ld.ldyuncommunity.activity.MyScanCodeActivity;
import com.ld.ldyuncommunity.activity.ScanCodeLoginActivity;
import com.ld.ldyuncommunity.activity.SettingsActivity;
import com.ld.ldyuncommunity.activity.TencentActivity;
import com.ld.ldyuncommunity.activity.UserInfoActivity;
import com.ld.ldyuncommunity.activity.WebActivity;
import com.ld.ldyuncommunity.activity.login.LoginActivity;
import com.ld.ldyuncommunity.bean.ArticleRsp;

import app.account.AccountManager;
import app.util.ListPrefs;
import app.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

/** The mine tab's jobs, from the main screen as the app opens it, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Kept so tests can pause and resume the activity, and so finish can destroy it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The decor view, used to look up views by their text across the whole window.
     */
    private View window;

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    /** A later start: LaunchActivity opens MainActivity; the update dialog is put off. */
    @Before
    public void start() {
        // Written before LaunchActivity starts, so the launch reads the stored value.
        PrefUtil.putBoolean(CommunityApp.getInstance(), "isShowDialog", false);
        Activity launch = AppRun.start(LaunchActivity.class);
        // peek leaves the queued intent in place for getNextStartedActivity on the next line.
        assertTrue(AppRun.await(() -> shadowOf(launch).peekNextStartedActivity() != null));
        // Building MainActivity from LaunchActivity's own intent gives it whatever extras the
        // launch put in.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity()).setup();
        main = controller.get();
        window = main.getWindow().getDecorView();
        // MainActivity adds the update dialog under the tag "update"; tapping its ignore view
        // dismisses it so later taps reach the main screen.
        assertTrue(AppRun.await(() -> main.getSupportFragmentManager().findFragmentByTag("update") != null));
        AppRun.tap(((UpdateDialogFragment) main.getSupportFragmentManager().findFragmentByTag("update"))
                .getDialog().findViewById(R.id.tv_ignore));
    }

    @After
    public void finish() {
        // Logs out before the activity is destroyed, so no test inherits the last one's account.
        AccountManager.getInstance().logout(main);
        controller.pause().stop().destroy();
    }

    private void login() {
        boolean[] done = {false};
        AccountManager.getInstance().loginByPassword(main, "test001", "123456", ok -> done[0] = ok, null);
        assertTrue(AppRun.await(() -> done[0]));
        // The extra settle lets the screens redraw with the account before the test reads them.
        AppRun.settle();
    }

    /** Taps the view and returns the screen it asked for (not started). */
    private Class<?> opens(int id) throws ClassNotFoundException {
        // Reads the started intent from the activity's shadow, so a screen the tap asked for is
        // never actually started.
        AppRun.tap(main.findViewById(id));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Gives null when the tap started nothing; when logged in, the login frame does this.
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    private boolean mineTabDot() {
        // Goes from the tab's label two levels up to the tab's container and reads that
        // container's child at index 1 as the unread dot, so this depends on the tab's layout.
        return ((ViewGroup) AppRun.withText(window, "我的").getParent().getParent()).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private Activity openMessages() {
        AppRun.tap(main.findViewById(R.id.iv_message));
        Activity messages = AppRun.next(main);
        assertTrue(messages instanceof MyMessageActivity);
        return messages;
    }

    private static List<String> texts(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The text of the last toast (the app shows them with blankj's own toast view). */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Reads only the toast's own message view, with no fallback to the shadow's recorded text.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private void answerPermission(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        if (grant) {
            // Grants in the application shadow as well, so later permission checks agree with the
            // answer given here.
            shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Robolectric does not deliver a permission result, so the test calls the callback with a
        // single result for the request.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        AppRun.settle();
    }

    @Test
    public void entriesAskForLoginUntilLoggedInThenShowTheAccountAndOpenTheirScreens() throws Exception {
        AppRun.tap(main, "我的");
        assertTrue(texts(main).contains("登录"));
        // Logged out, each of these eight entries asks for the login screen.
        for (int id : new int[]{R.id.iv_head_portrait, R.id.fl_login, R.id.iv_message, R.id.iv_scan, R.id.tv_my_article,
                R.id.tv_my_comment, R.id.tv_blacklist, R.id.tv_setting}) {
            assertEquals(LoginActivity.class, opens(id));
        }
        // Customer service opens without an account.
        assertEquals(TencentActivity.class, opens(R.id.tv_contact_customer_service));

        login();
        assertTrue(texts(main).containsAll(List.of("测试用户", "13800138000")));
        assertEquals(UserInfoActivity.class, opens(R.id.iv_head_portrait));
        assertEquals(BlacklistActivity.class, opens(R.id.tv_blacklist));
        assertEquals(SettingsActivity.class, opens(R.id.tv_setting));
        assertEquals(MyArticleActivity.class, opens(R.id.tv_my_article));
        assertEquals(MyCommentActivity.class, opens(R.id.tv_my_comment));
        assertEquals(MyMessageActivity.class, opens(R.id.iv_message));
        assertEquals(TencentActivity.class, opens(R.id.tv_contact_customer_service));
        // Once logged in, the login frame starts no screen.
        assertNull(opens(R.id.fl_login));
        AppRun.tap(main.findViewById(R.id.iv_scan));
        // Scanning first asks for the camera permission instead of opening a screen.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void unreadDotShowsClearsWhenMessagesOpenAndComesBackOnlyWhenTheCountGrows() {
        login();
        // Logging in alone is enough to show the dot, before the mine tab is opened.
        assertTrue(mineTabDot());
        AppRun.tap(main, "我的");
        openMessages();
        assertFalse(mineTabDot());
        // A pause and resume with no new message keeps the dot hidden; it returns only when the
        // count grows.
        controller.pause().resume();
        AppRun.settle();
        assertFalse(mineTabDot());
        // Adds a message for user 10001 on the server, so the next resume sees a larger unread
        // count.
        AppRun.server().content().addMessage("10001", "新的通知");
        controller.pause().resume();
        assertTrue(AppRun.await(this::mineTabDot));
        openMessages();
        assertFalse(mineTabDot());
    }

    @Test
    public void messagesListTheStandInsAndOneWithALinkOpensItsPage() {
        login();
        AppRun.tap(main, "我的");
        Activity messages = openMessages();
        assertEquals("消息", texts(messages).get(0));
        RecyclerView list = messages.findViewById(R.id.rcy_message);
        assertTrue(AppRun.await(() -> list.getAdapter().getItemCount() >= 2));
        assertTrue(texts(messages).containsAll(List.of("三月活动已开始，点击查看。", "您的设备将于三天后到期。")));
        // Row 1 has no link, so tapping it opens nothing; row 0's link opens the web screen with
        // its URL.
        AppRun.tap(list.getChildAt(1));
        assertNull(AppRun.next(messages));
        AppRun.tap(list.getChildAt(0));
        Activity web = AppRun.next(messages);
        assertTrue(web instanceof WebActivity);
        assertTrue(texts(web).contains("详情"));
        assertEquals(AppRun.server().url() + "article/17", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void myArticlesAndMyCommentsShowTheirTitles() {
        login();
        AppRun.tap(main, "我的");
        AppRun.tap(main, "我的文章");
        // Each screen's only text is its title.
        assertEquals(List.of("我的文章"), texts(AppRun.next(main)));
        AppRun.tap(main, "我的评论");
        assertEquals(List.of("我的评论"), texts(AppRun.next(main)));
    }

    @Test
    public void blacklistListsHiddenArticlesAndRemovingOneBringsItBack() {
        login();
        RecyclerView articles = main.findViewById(R.id.rv_articles);
        assertTrue(AppRun.await(() -> articles.getAdapter().getItemCount() >= 10));
        // The row's first text is taken to be its title.
        String title = AppRun.texts(articles.getChildAt(0)).get(0);
        AppRun.tap(articles.getChildAt(0).findViewById(R.id.feedback));
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.rv_blacklist);
        assertEquals("加入黑名单", ((TextView) choices.getChildAt(0)).getText().toString());
        AppRun.tap(choices.getChildAt(0));
        // Blacklisting removes the row from the community list.
        assertNull(AppRun.withText(articles, title));

        AppRun.tap(main, "我的");
        AppRun.tap(main, "黑名单");
        Activity blacklist = AppRun.next(main);
        assertTrue(texts(blacklist).containsAll(List.of("黑名单", title, "移出黑名单")));
        AppRun.tap(blacklist, "移出黑名单");
        assertEquals("已移出黑名单", toast());
        assertTrue(texts(blacklist).contains("暂无数据"));
        AppRun.tap(main, "社区");
        // After removal from the blacklist, the article shows again on the community tab.
        assertTrue(AppRun.await(() -> AppRun.withText(window, title) != null));
    }

    /** Drawn with the machine's fonts, the blacklist row's button keeps its whole label. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBlacklistRowShowsItsRemoveButtonWhole() {
        ArticleRsp.RecordsBean hidden = new ArticleRsp.RecordsBean();
        hidden.id = 1;
        hidden.title = "云手机新手入门";
        hidden.ctime = "2024-03-12 09:00:00";
        hidden.views = 121;
        hidden.comments = 3;
        hidden.cover = AppRun.server().url() + "img/c1.png";
        hidden.isBlacklist = true;
        // Stores the hidden article straight into the "blacklist" list preferences, so the screen
        // has a row to draw without going through the dialog.
        ListPrefs.saveArticles(main, "blacklist", List.of(hidden));
        login();
        AppRun.tap(main, "我的");
        AppRun.tap(main, "黑名单");
        Activity blacklist = AppRun.next(main);
        TextView remove = (TextView) AppRun.withText(blacklist.getWindow().getDecorView(), "移出黑名单");
        android.graphics.Rect shown = new android.graphics.Rect();
        remove.getGlobalVisibleRect(shown);
        // One line, and a visible rect as wide as the view, mean the label is neither wrapped nor
        // clipped.
        assertEquals(1, remove.getLineCount());
        assertEquals(remove.getWidth(), shown.width());
    }

    @Test
    public void scanLoginConfirmsAHandedOutCodeOnceWithTheUsersToken() {
        login();
        AppRun.tap(main, "我的");
        AppRun.tap(main, "扫一扫");
        // Sets the text that the capture screen reports as scanned.
        CaptureActivity.setScanText("hello");
        answerPermission(true);
        // From main the scan opens the scanner, and the scanner opens the confirm screen; "hello"
        // carries no code the server handed out.
        Activity refused = AppRun.next(AppRun.next(main));
        AppRun.tap(refused, "确认登录");
        assertTrue(AppRun.await(() -> "二维码无效或已使用".equals(toast())));
        // A refused confirmation keeps the screen open.
        assertFalse(refused.isFinishing());

        // Asks the server for a fresh QR code so the confirmation can succeed once.
        String code = AppRun.server().content().qrCode();
        CaptureActivity.setScanText("https://pc.example/qr?uuid=" + code);
        AppRun.tap(main, "扫一扫");
        Activity scanner = AppRun.next(main);
        assertTrue(scanner instanceof MyScanCodeActivity);
        Activity confirm = AppRun.next(scanner);
        // The scanner finishes once it hands the code to the confirm screen.
        assertTrue(scanner.isFinishing());
        assertTrue(confirm instanceof ScanCodeLoginActivity);
        assertTrue(texts(confirm).containsAll(List.of("扫码登录", "确认在其他设备上登录？")));
        AppRun.tap(confirm, "确认登录");
        assertTrue(AppRun.await(confirm::isFinishing));
        assertEquals("登录成功", toast());

        // Reuses the confirmed code, so the server answers that it is invalid or already used.
        Activity again = AppRun.start(ScanCodeLoginActivity.class, new Intent().putExtra("url", "uuid=" + code));
        AppRun.tap(again, "确认登录");
        assertTrue(AppRun.await(() -> "二维码无效或已使用".equals(toast())));
        // Invalidating user 10001's session makes the next confirmation fail as a lapsed login,
        // and the screen stays open.
        AppRun.server().sessions().invalidate("10001");
        AppRun.tap(again, "确认登录");
        assertTrue(AppRun.await(() -> "登录已失效，请重新登录".equals(toast())));
        assertFalse(again.isFinishing());
    }

    @Test
    public void anEmptyScanShowsItsDialogAndClosesTheScanner() {
        // An empty scan text stands for a scan that found no code.
        Activity scanner = AppRun.start(MyScanCodeActivity.class, new Intent().putExtra(CaptureActivity.EXTRA_SCAN_TEXT, ""));
        assertTrue(AppRun.texts(dialog()).contains("未识别到二维码，请重试"));
        AppRun.tap(AppRun.withText(dialog(), "确定"));
        assertTrue(scanner.isFinishing());
        // Confirming the dialog closes the scanner and opens nothing else.
        assertNull(AppRun.next(scanner));
    }

    @Test
    public void aRefusedCameraIsRememberedAndTheSettingsDialogShown() {
        login();
        AppRun.tap(main, "我的");
        AppRun.tap(main, "扫一扫");
        answerPermission(false);
        assertTrue(AppRun.texts(dialog()).containsAll(List.of("提示", "拍照需要相机权限，请在设置中开启", "取消")));
        // The dialog's settings button opens the app's details page in system settings.
        AppRun.tap(AppRun.withText(dialog(), "去设置"));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        ShadowDialog.getLatestDialog().dismiss();

        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        AppRun.tap(main, "扫一扫");
        // A second tap asks nothing new (the last request is the same object) and shows the
        // settings dialog again.
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRun.texts(dialog()).contains("拍照需要相机权限，请在设置中开启"));

        ShadowDialog.getLatestDialog().dismiss();
        // With the camera granted, the tap opens the scanner directly.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppRun.tap(main, "扫一扫");
        assertTrue(AppRun.next(main) instanceof MyScanCodeActivity);
    }

    @Test
    public void customerServiceLoadsItsPageAndBackLeavesIt() {
        AppRun.tap(main, "我的");
        AppRun.tap(main, "联系客服");
        Activity service = AppRun.next(main);
        assertTrue(service instanceof TencentActivity);
        ShadowWebView web = shadowOf((android.webkit.WebView) service.findViewById(R.id.webView));
        // The page's URL is built from the server's url() with the "service?_type=wpa" path.
        assertEquals(AppRun.server().url() + "service?_type=wpa", web.getLastLoadedUrl());
        // Back finishes the screen rather than going back within the web page.
        service.onBackPressed();
        assertTrue(service.isFinishing());
    }
}

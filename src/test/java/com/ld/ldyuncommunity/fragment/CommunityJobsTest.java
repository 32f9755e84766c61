/*
 * Drives the main screen's community and video tabs under Robolectric against the local server
 * that AppRun.server() provides. The tests cover banner card taps, paging of the article list,
 * retrying a failed page from its footer, column screens, the video sub-tabs, and the feedback and
 * blacklist dialogs. Each test starts through main(), which waits for the first page of articles.
 * Helpers make gestures (pull, tapCard, tapItem) and read results from Robolectric shadows:
 * started intents, toasts, dialogs and download requests. network(false) points the API's base URL
 * at a port that was just closed, so requests fail until network(true) restores the server's URL.
 */
package com.ld.ldyuncommunity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.ldyuncommunity.AppRun;
import com.ld.ldyuncommunity.MainActivity;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.activity.ArticleDetailActivity;
import com.ld.ldyuncommunity.activity.ColumnActivity;
import com.ld.ldyuncommunity.activity.WebActivity;
import com.ld.ldyuncommunity.activity.login.LoginActivity;
import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.sdk.account.AccountApiImpl;

import app.account.AccountManager;
import app.net.ApiConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The community and video tabs: banner cards, the article list's paging, columns, the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    /**
     * Started once for the class; its url() also builds the expected links that the tests compare
     * against.
     */
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @After
    public void logout() {
        // Runs after every test, since several tests log in through login() and others expect to
        // start logged out.
        AccountApiImpl.getInstance().logoutPage(2);
    }

    private static MainActivity main() {
        MainActivity main = AppRun.start(MainActivity.class);
        // The first page is ten articles plus a footer row (loadMore asserts exactly 11), so a
        // count above ten means the first page has arrived.
        assertTrue(AppRun.await(() -> articles(main).getAdapter().getItemCount() > 10));
        return main;
    }

    private static RecyclerView articles(Activity screen) {
        return screen.findViewById(R.id.rv_articles);
    }

    /**
     * The position is an adapter position, not a child index; the cast assumes the adapter is a
     * BaseQuickAdapter holding RecordsBean items.
     */
    public static String title(RecyclerView list, int position) {
        return ((ArticleRsp.RecordsBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(position)).title;
    }

    /** The footer row's text once the list is scrolled to its end. */
    public static String footer(RecyclerView list) {
        // Scrolling to the last adapter position brings the footer on screen, and the settle lets
        // layout run before the lookup.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.settle();
        // findViewByPosition gives a view only for a laid-out row, and instanceof is false for
        // null, so this returns null when the footer isn't shown or isn't a TextView.
        View last = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : null;
    }

    /** A finger pulling the refresh layout down from its top. */
    public static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        // Five samples with x fixed at 100: a DOWN at y 10, MOVEs to 40, 400 and 1000, then an UP
        // at 1000, which drags far past the top.
        float[] ys = {10, 40, 400, 1000, 1000};
        for (int i = 0; i < 5; i++) {
            // Index 0 is DOWN, index 4 is UP, and the three between are MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares the down time t, and each later one is 20 ms after the last (t,
            // t+20 … t+80).
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
        AppRun.settle();
    }

    private static ViewPager cards(MainActivity main) {
        // Takes the banner's first child to be its pager; the cast fails if the banner's layout
        // differs.
        return (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
    }

    /** Taps the banner's card at the position; returns the screen it asked for. */
    private static Intent tapCard(MainActivity main, int position) {
        ViewPager pager = cards(main);
        // Jumping without smooth scrolling leaves the pager's scrollX exactly at the chosen page
        // once settled.
        pager.setCurrentItem(position, false);
        AppRun.settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps neighbouring pages as children too, so the shown page is the one
            // whose left edge equals the scroll offset (with width W, page 2 sits at 2W while
            // scrollX is 2W).
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                AppRun.tap(pager.getChildAt(i));
            }
        }
        // This consumes the next started intent from the application's queue and gives null when
        // the tap started no screen, as a download card does.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text of the last toast (the toast library shows it in its own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // When the toast has no view, or no message view, the code falls back to the text that
        // ShadowToast recorded.
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static void login(Activity activity, String user, String password) {
        // A one-element array, because the lambda can only set state through an effectively final
        // reference.
        boolean[] done = {false};
        // The callback stores the login result, so a failed login leaves done[0] false and the
        // assert fails once the wait ends.
        AccountManager.getInstance().loginByPassword(activity, user, password, ok -> done[0] = ok, null);
        assertTrue(AppRun.await(() -> done[0]));
    }

    /** Taps the list's row that shows the text (the dialog's rows, whatever width they are laid out at). */
    public static void tapItem(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each laid-out child is cast to TextView, so the list's rows must be plain text
            // views.
            if (text.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                AppRun.tap(list.getChildAt(i));
                return;
            }
        }
        // Fails the test when no row on screen shows the text.
        throw new AssertionError("no " + text);
    }

    /** Points the app's requests at a closed port (down) or back at the stand-in (up), as HttpConfig sets them. */
    public static void network(boolean up) throws IOException {
        String url = AppRun.server().url();
        if (!up) {
            // Port 0 lets the system pick a free loopback port; try-with-resources closes the
            // socket at once, so connections to that port are refused.
            try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                url = "http://127.0.0.1:" + closed.getLocalPort() + "/";
            }
        }
        // The same 30 timeout is used for both directions; the built config has to take effect for
        // the app's later requests, or the failure path never shows.
        new ApiConfig.ApiConfigBuilder().setBaseUrl(url).setTimeout(30).build();
    }

    /** Taps the row's "反馈"; returns the dialog it opened. */
    public static Dialog feedback(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that isn't laid out, so the
        // position must be on screen.
        AppRun.tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.feedback));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void bannerCardsOpenTheArticleTheWebPageOrDownloadTheApkOneAtATime() throws Exception {
        MainActivity main = main();
        // The banner's cards come in with a refresh, so the pull comes before the wait for the
        // three cards.
        pull(main.findViewById(R.id.sr_refresh));
        assertTrue(AppRun.await(() -> cards(main).getAdapter().getCount() == 3));
        Intent article = tapCard(main, 2);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // Card 2 asks for the article screen with the article id 3 in the "id" extra.
        assertEquals(3, article.getIntExtra("id", 0));
        Intent web = tapCard(main, 1);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppRun.server().url() + "article/17", web.getStringExtra("url"));
        assertEquals("三月活动", web.getStringExtra("title"));

        // The download card starts no screen, so its effect is read from the DownloadManager
        // shadow; request index 0 is the first one queued.
        tapCard(main, 0);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(DownloadManager.class));
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(downloads.getRequest(0));
        assertEquals(AppRun.server().url() + "download/client_16301_1.2.0.apk", request.getUri().toString());
        // A second tap while the first download is pending only shows the downloading toast, and
        // the request count stays at 1.
        tapCard(main, 0);
        assertEquals(main.getString(R.string.app_downloading), toast());
        assertEquals(1, downloads.getRequestCount());
        // A failed download lets the card download again.
        request.setStatus(DownloadManager.STATUS_FAILED);
        // The shadow download manager sends no completion broadcast, so the test changes the
        // status and sends the broadcast itself.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        AppRun.settle();
        assertEquals(main.getString(R.string.download_failed), toast());
        tapCard(main, 0);
        assertEquals(2, downloads.getRequestCount());
        // One cancelled from the notification (its row gone) frees the card and the receiver too.
        main.getSystemService(DownloadManager.class).remove(1);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        AppRun.settle();
        // No receiver is left for the completion action, so the app unregistered it once the
        // download row was gone.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
        tapCard(main, 0);
        // The third request has index 2, because the shadow keeps counting past the removed one.
        assertNotNull(downloads.getRequest(2));
        request = Shadow.extract(downloads.getRequest(2));

        // The download manager's work: the file fetched to the destination, then the broadcast.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            // Files.copy without REPLACE_EXISTING throws if the destination file already exists.
            Files.copy(in, Paths.get(request.getDestination().getPath()));
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        AppRun.settle();
        assertEquals(main.getString(R.string.download_success), toast());
        // After a successful download the app starts a screen with the apk MIME type, which is the
        // install step.
        assertEquals("application/vnd.android.package-archive",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
        for (int tap = 0; tap < 3; tap++) {
            // With the file in place, each of three taps starts an ACTION_VIEW intent instead of
            // queuing a download.
            assertEquals(Intent.ACTION_VIEW, tapCard(main, 0).getAction());
        }
        // Three requests were made and id 1 was removed, which leaves a count of 2.
        assertEquals(2, downloads.getRequestCount());
    }

    @Test
    public void loadMoreAppendsThePagesAndEndsAtTheLastAndRefreshReloadsTheFirst() {
        MainActivity main = main();
        RecyclerView list = articles(main);
        // Ten articles plus the footer row.
        assertEquals(11, list.getAdapter().getItemCount());
        // Reaching the footer loads the next page; 13 rows are twelve articles plus the footer, so
        // the second page held two and the footer then reports the end.
        list.scrollToPosition(10);
        assertTrue(AppRun.await(() -> list.getAdapter().getItemCount() == 13));
        assertEquals("没有更多了", footer(list));
        assertEquals("云手机省电模式", title(list, 11));

        // Returns to the top first, because the refresh layout acts on a pull only when its list
        // can't scroll further up.
        list.scrollToPosition(0);
        AppRun.settle();
        pull(main.findViewById(R.id.sr_refresh));
        // The refresh replaces the list with the first page alone, giving ten articles and the
        // footer again.
        assertTrue(AppRun.await(() -> list.getAdapter().getItemCount() == 11));
    }

    @Test
    public void aPageThatFailsIsAskedForAgainFromTheFooterInTheTabAndInAColumn() throws IOException {
        MainActivity main = main();
        RecyclerView list = articles(main);
        network(false);
        // footer() scrolls to the end, which starts the next page's load while the network is
        // down; the wait repeats until the footer shows the retry text.
        assertTrue(AppRun.await(() -> "加载失败，请点我重试".equals(footer(list))));
        network(true);
        // Position 10 is the footer row; tapping it asks for the failed page again.
        AppRun.tap(list.getLayoutManager().findViewByPosition(10));
        assertTrue(AppRun.await(() -> "没有更多了".equals(footer(list))));
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("云手机省电模式", title(list, 11));

        // A column's list, after one of its rows went to the blacklist.
        login(main, "test001", "123456");
        AppRun.tap(main, "云手机讨论");
        Activity column = AppRun.next(main);
        RecyclerView columnList = articles(column);
        assertTrue(AppRun.await(() -> columnList.getAdapter().getItemCount() == 11));
        // Blacklisting row 0 leaves nine articles, so the column's footer moves to position 9.
        tapItem(feedback(columnList, 0).findViewById(R.id.rv_blacklist), "加入黑名单");
        network(false);
        assertTrue(AppRun.await(() -> "加载失败，请点我重试".equals(footer(columnList))));
        network(true);
        // Retries from that footer at position 9.
        AppRun.tap(columnList.getLayoutManager().findViewByPosition(9));
        // Nine articles left from the first page, one from the second and the footer make 11; the
        // new article lands at position 9.
        assertTrue(AppRun.await(() -> columnList.getAdapter().getItemCount() == 11));
        assertEquals("没有更多了", footer(columnList));
        assertEquals("讨论：话题10", title(columnList, 9));
    }

    @Test
    public void aColumnListsItsArticles() {
        MainActivity main = main();
        AppRun.tap(main, "活动公告");
        Activity column = AppRun.next(main);
        assertTrue(column instanceof ColumnActivity);
        // The column's list holds exactly one item once its article arrives.
        assertTrue(AppRun.await(() -> articles(column).getAdapter().getItemCount() == 1));
        assertEquals("三月活动公告", title(articles(column), 0));
        assertEquals("活动公告", ((TextView) column.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theVideoTabSwitchesBetweenCourseAndStrategy() {
        MainActivity main = main();
        View window = main.getWindow().getDecorView();
        AppRun.tap(main, "视频");
        assertTrue(AppRun.await(() -> AppRun.withText(window, "视频教程：绑定手机") != null));
        AppRun.tap(main, "攻略");
        assertTrue(AppRun.await(() -> AppRun.withText(window, "攻略：新区开服") != null));
        // The course list's titles have left the window once the strategy list shows.
        assertNull(AppRun.withText(window, "视频教程：绑定手机"));
        AppRun.tap(main, "教程");
        assertTrue(AppRun.await(() -> AppRun.withText(window, "视频教程：安装应用") != null));
        assertNull(AppRun.withText(window, "攻略：新区开服"));
    }

    @Test
    public void aReasonThanksTheUserAndTheBlacklistHidesTheArticle() {
        MainActivity main = main();
        login(main, "test001", "123456");
        RecyclerView list = articles(main);
        String hidden = title(list, 0);
        Dialog dialog = feedback(list, 0);
        // Any reason row thanks the user and closes the dialog, with no change to the list.
        tapItem(dialog.findViewById(R.id.rv_feedback), "其他");
        assertEquals(main.getString(R.string.toast_feedback), toast());
        assertFalse(dialog.isShowing());

        tapItem(feedback(list, 0).findViewById(R.id.rv_blacklist), "加入黑名单");
        assertEquals(main.getString(R.string.add_article_to_bl), toast());
        // The hidden row is removed and the next page then loads up to the end.
        assertTrue(AppRun.await(() -> "没有更多了".equals(footer(list))));
        // Nine articles left from the first page plus two from the second, and the footer, make
        // 12.
        assertEquals(12, list.getAdapter().getItemCount());
        Set<String> titles = new HashSet<>();
        // Stops before the last position so the footer row isn't read as an article.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            titles.add(title(list, i));
        }
        // Eleven distinct titles for eleven articles means no article appears twice after the
        // removal.
        assertEquals(11, titles.size());
        assertFalse(titles.contains(hidden));
    }

    @Test
    public void loggedOutAReasonOpensTheLoginScreen() {
        MainActivity main = main();
        // Logged out, choosing a reason opens the login screen rather than thanking the user.
        tapItem(feedback(articles(main), 0).findViewById(R.id.rv_feedback), "其他");
        assertTrue(AppRun.next(main) instanceof LoginActivity);
    }
}

/*
 * Drives ContentPresenterImpl, attached to a ContentRepository, through article paging, likes,
 * favourites, comments, hot searches, messages, cards, the update check, QR login and error
 * mapping, all against the server from AppRun.server(). The view is a dynamic proxy that records
 * each callback's arguments under its method name in calls. Await runs the Robolectric main looper
 * until a named callback lands, then removes it. Every request is therefore followed by an await
 * for its own callback before that name is awaited again. Each test gets a fresh presenter and a
 * session token issued for uid 10001.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ld.ldyuncommunity.AppRun;
import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.CardListRsp;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.MessageInfo;
import com.ld.ldyuncommunity.bean.UpdateRsp;
import com.ld.ldyuncommunity.net.ApiException;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.net.ApiConfig;

import stub.server.StubServer;

/**
 * The content jobs through ContentPresenterImpl + ContentRepository, as the app joins them,
 * against the stand-in community server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    /**
     * Shared by every test of the class; AppRun.server() starts it once per JVM and returns the
     * same instance on later calls, so the server's state persists between tests.
     */
    private static StubServer server;
    /**
     * Latest arguments of each view callback, keyed by method name. A second call of the same
     * callback before it is awaited overwrites the first.
     */
    private final Map<String, Object[]> calls = new HashMap<>();
    private ContentPresenterImpl presenter;
    private String uid;
    private String token;

    @BeforeClass
    public static void startServer() {
        // Runs before any presenter exists, so the base URL system properties set by
        // AppRun.server() are already in place.
        server = AppRun.server();
    }

    @Before
    public void attach() {
        ContentContract.ContentView view = (ContentContract.ContentView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ContentContract.ContentView.class},
                (proxy, method, args) -> {
                    // Callbacks without arguments are stored as an empty array rather than null,
                    // so containsKey and the not-null check in await still see them.
                    calls.put(method.getName(), args == null ? new Object[0] : args);
                    return null;
                });
        presenter = new ContentPresenterImpl();
        presenter.attach(view, new ContentRepository());
        uid = "10001";
        // The token comes from the server's own session store for this uid, so the authenticated
        // calls below are accepted; other tests pass a made-up token to get a rejection.
        token = server.sessions().issue(uid);
    }

    /** Runs the main looper until the view got the named callback, and returns its arguments. */
    private Object[] await(String callback) throws InterruptedException {
        // Polls for at most ten seconds, idling the main looper each round so that results posted
        // to the main thread get delivered.
        long end = System.currentTimeMillis() + 10000;
        while (!calls.containsKey(callback) && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Removing the entry means the next await of the same name needs a fresh call. For
        // example, each article() call in likeThenUnlike consumes its own onArticleDetailLoaded.
        Object[] args = calls.remove(callback);
        assertNotNull(callback + " was not called", args);
        return args;
    }

    private ArticleRsp articles(String category, String current) throws InterruptedException {
        // Asks for page current of category 55 with ten records per page. The callback carries the
        // ArticleRsp first and an error second, which must be null here.
        presenter.getArticleList("RTEXT", "", category, uid, "10", current);
        Object[] args = await("onArticleListLoaded");
        assertNull(args[1]);
        return (ArticleRsp) args[0];
    }

    private ArticleRsp.RecordsBean article(int id) throws InterruptedException {
        presenter.getArticle(String.valueOf(id), uid, "", "");
        Object[] args = await("onArticleDetailLoaded");
        assertNull(args[1]);
        return (ArticleRsp.RecordsBean) args[0];
    }

    @Test
    public void articleListPagesOneAndTwo() throws Exception {
        ArticleRsp first = articles("55", "1");
        assertEquals(10, first.records.size());
        // At least two pages are needed so that page two exists.
        assertTrue(first.pages >= 2);
        ArticleRsp second = articles("55", "2");
        assertEquals(2, second.current);
        // Page two holds what is left after the first ten, capped at ten: with total 12 it must
        // hold 2 records, and with total 35 it holds 10.
        assertEquals(Math.min(10, first.total - 10), second.records.size());
        // A different first id shows the server returned another page rather than page one again.
        assertFalse(second.records.get(0).id == first.records.get(0).id);
    }

    @Test
    public void likeThenUnlike() throws Exception {
        // The baseline counter is read from the same detail endpoint that is read after liking, so
        // both numbers are comparable.
        ArticleRsp.RecordsBean before = article(articles("55", "1").records.get(0).id);
        presenter.thumbUpArticle(before.id, uid, token);
        // For these action callbacks the first argument is the error slot, so null means the
        // server accepted the request.
        assertNull(await("onArticleThumbUp")[0]);
        ArticleRsp.RecordsBean liked = article(before.id);
        // A like raises thumbup by exactly one, for example 7 to 8, and sets isThumbup to 1.
        // Cancelling must bring the count back to the baseline.
        assertEquals(before.thumbup + 1, liked.thumbup);
        assertEquals(1, liked.isThumbup);
        presenter.cancelArticleThumbUp(before.id, uid, token);
        assertNull(await("onCancelArticleThumbUp")[0]);
        assertEquals(before.thumbup, article(before.id).thumbup);
    }

    @Test
    public void favouriteThenUnfavourite() throws Exception {
        // Each test uses a different record of page one (first, second, third), which keeps the
        // like, favourite and comment changes on separate articles of the shared server.
        int id = articles("55", "1").records.get(1).id;
        presenter.favoriteArticle(id, uid, token);
        assertNull(await("onFavorite")[0]);
        assertEquals(1, article(id).isFavorite);
        presenter.cancelArticleFavorite(id, uid, token);
        assertNull(await("onCancelFavorite")[0]);
        // Favourite state is read back through the article detail: 1 after favouriting, 0 after
        // cancelling.
        assertEquals(0, article(id).isFavorite);
    }

    @Test
    public void commentIsListedThenDeleted() throws Exception {
        int aid = articles("55", "1").records.get(2).id;
        // The comment is found again below only by its text, so this text must match the one
        // searched for.
        presenter.saveComment(aid, uid, "写得好", "", 0, "", token, "1", "");
        assertNull(await("onCommentSent")[0]);
        // Lists page 1 with ten per page, so the new comment has to appear on that first page for
        // the search to find it.
        presenter.getCommentList(aid, uid, "1", "10", "1");
        CommentRsp comments = (CommentRsp) await("onCommentListLoaded")[0];
        CommentRsp.RecordsBean mine = null;
        // If several comments share the text, the loop keeps the last one listed.
        for (CommentRsp.RecordsBean c : comments.records) {
            if ("写得好".equals(c.content)) {
                mine = c;
            }
        }
        assertNotNull(mine);
        presenter.deleteComment(mine.id, uid, token);
        assertNull(await("onCommentDeleted")[0]);
        presenter.getCommentList(aid, uid, "1", "10", "1");
        // The second listing must no longer hold the deleted id.
        for (CommentRsp.RecordsBean c : ((CommentRsp) await("onCommentListLoaded")[0]).records) {
            assertFalse(c.id == mine.id);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void hotSearchesMessagesCardsAndVersion() throws Exception {
        presenter.getHotSearch();
        // Each of these queries must return a non-empty list; the update check must also report a
        // version code above 13.
        assertFalse(((List<String>) await("onHotSearchLoaded")[0]).isEmpty());
        presenter.getMessages(uid, token, 3);
        assertFalse(((List<MessageInfo>) await("onMessagesLoaded")[0]).isEmpty());
        presenter.getCardList("FORUM");
        assertFalse(((List<CardListRsp>) await("onCardListLoaded")[0]).isEmpty());
        presenter.checkUpdate();
        UpdateRsp update = (UpdateRsp) await("onUpdateChecked")[0];
        assertTrue(update.version_code > 13);
    }

    @Test
    public void qrCodeLoginTakesTheUsersToken() throws Exception {
        // The QR code comes from the server's content store. With the token issued for uid, the
        // login succeeds and the error slot is null.
        presenter.loginByQrCode(server.content().qrCode(), uid, token);
        assertNull(await("onQrLogin")[0]);
        // The same uid with a token that was never issued must yield an ApiException.
        presenter.loginByQrCode(server.content().qrCode(), uid, "not-the-token");
        assertTrue(await("onQrLogin")[0] instanceof ApiException);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReplyInItsDeclaredCharsetKeepsItsText() throws Exception {
        // The body is encoded in GBK and declared as GBK in Content-Type, so the text only comes
        // back equal if the client decodes by the declared charset. The success code from
        // ApiConfig makes the reply count as OK.
        byte[] body = ("{\"code\":" + ApiConfig.getSucceedCode() + ",\"data\":[\"攻略\"]}").getBytes("GBK");
        // Port 0 lets the system pick a free port, which is read back when building the URL.
        HttpServer gbk = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gbk.createContext("/", ex -> {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=GBK");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        gbk.start();
        String url = "http://127.0.0.1:" + gbk.getAddress().getPort() + "/";
        // Only this test's presenter gets the repository pointed at the local server, since
        // @Before builds a new presenter for each test.
        presenter.model = new ContentRepository() {
            @Override
            public ContentApi getService() {
                return getServiceByUrl(url);
            }
        };
        try {
            presenter.getHotSearch();
            assertEquals("攻略", ((List<String>) await("onHotSearchLoaded")[0]).get(0));
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound.
            gbk.stop(0);
        }
    }

    @Test
    public void aNotOkResultBecomesAnApiException() throws Exception {
        // An unissued token makes the messages call fail: the data slot is null and the error is
        // an ApiException with a non-zero code.
        presenter.getMessages(uid, "not-the-token", 3);
        Object[] args = await("onMessagesLoaded");
        assertNull(args[0]);
        assertTrue(args[1] instanceof ApiException);
        assertTrue(((ApiException) args[1]).getErrorCode() != 0);
    }
}

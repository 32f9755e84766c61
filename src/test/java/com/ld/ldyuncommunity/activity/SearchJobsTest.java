/*
 * Robolectric tests of the article search screen, reached from the main screen's search entry. The
 * search helper keeps the MainActivity it started, so the blacklist test can later read the
 * community list on that same screen. The titles helper reads titles from the result list, and
 * type fills the box and fires the keyboard's search action. The tests cover the hot keywords,
 * typed searches, paging and refresh, a failed page retried from the footer, empty results and
 * blacklisting a result. Several list helpers come from CommunityJobsTest.
 */
package com.ld.ldyuncommunity.activity;

import static com.ld.ldyuncommunity.fragment.CommunityJobsTest.feedback;
import static com.ld.ldyuncommunity.fragment.CommunityJobsTest.footer;
import static com.ld.ldyuncommunity.fragment.CommunityJobsTest.network;
import static com.ld.ldyuncommunity.fragment.CommunityJobsTest.tapItem;
import static com.ld.ldyuncommunity.fragment.CommunityJobsTest.title;
import static com.ld.ldyuncommunity.fragment.CommunityJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.ld.ldyuncommunity.AppRun;
import com.ld.ldyuncommunity.MainActivity;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.fragment.CommunityJobsTest;
import com.ld.sdk.account.AccountApiImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search: the hot keywords, a tag or a typed keyword, paging, nothing found, the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Set by search() and read only in the blacklist test, which checks the community tab behind
     * the search screen.
     */
    private MainActivity main;

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @After
    public void logout() {
        AccountApiImpl.getInstance().logoutPage(2);
    }

    private SearchActivity search() {
        main = AppRun.start(MainActivity.class);
        AppRun.tap(main, "搜索文章");
        SearchActivity search = (SearchActivity) AppRun.next(main);
        // Waits until the hot keywords have arrived and been added as tag views, so every test
        // starts with them shown.
        assertTrue(AppRun.await(() -> search.mFlTagKeyword.getChildCount() > 0));
        return search;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // The count comes from the adapter's data list, not the laid-out rows, so a footer row is
        // not taken for a title.
        for (int i = 0; i < ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size(); i++) {
            titles.add(title(list, i));
        }
        return titles;
    }

    /** Types the keyword and presses the keyboard's search key. */
    private static void type(SearchActivity search, String keyword) {
        search.mEtSearch.setText(keyword);
        // Fires the IME search action the same way the keyboard key would, then settles so the
        // request is sent.
        search.mEtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
    }

    @Test
    public void aHotKeywordListsItsArticlesAndAResultOpensTheArticle() {
        SearchActivity search = search();
        // The four tags appear in the order the server gave them.
        assertEquals(Arrays.asList("云手机", "教程", "攻略", "活动"), AppRun.texts(search.mFlTagKeyword));
        AppRun.tap(search, "教程");
        RecyclerView list = search.mRvHotArticles;
        assertTrue(AppRun.await(() -> titles(list).size() == 3));
        assertEquals(Arrays.asList("云手机截图教程", "视频教程：绑定手机", "视频教程：安装应用"), titles(list));
        // Tapping a tag also copies its text into the search box and hides the hot-search panel.
        assertEquals("教程", search.mEtSearch.getText().toString());
        assertEquals(View.GONE, search.mLlHotSearch.getVisibility());

        AppRun.tap(list.findViewHolderForAdapterPosition(1).itemView);
        Intent article = shadowOf(search).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // The second result opens ArticleDetailActivity with id 13 in its "id" extra.
        assertEquals(13, article.getIntExtra("id", 0));
    }

    @Test
    public void aTypedKeywordPagesAndRefreshesAndClearingTheBoxBringsTheKeywordsBack() {
        SearchActivity search = search();
        RecyclerView list = search.mRvHotArticles;
        type(search, "云手机");
        // The first page holds 10 results. The list then loads more until the footer reads
        // no-more, ending at 12, so the second page held 2.
        assertTrue(AppRun.await(() -> titles(list).size() == 10));
        assertTrue(AppRun.await(() -> "没有更多了".equals(footer(list))));
        assertEquals(12, titles(list).size());
        assertEquals("云手机问答7", titles(list).get(11));

        // The pull is made with the list scrolled back to its top.
        list.scrollToPosition(0);
        AppRun.settle();
        CommunityJobsTest.pull(search.mSrRefresh);
        // A refresh replaces the results with the first page again, 10 items, instead of
        // appending.
        assertTrue(AppRun.await(() -> titles(list).size() == 10));

        // Clearing the box, with no search action, already brings back the hot keywords, hides the
        // results and empties the list.
        search.mEtSearch.setText("");
        assertEquals(View.VISIBLE, search.mLlHotSearch.getVisibility());
        assertEquals(View.GONE, search.mSrRefresh.getVisibility());
        assertTrue(titles(list).isEmpty());
    }

    @Test
    public void aPageThatFailsIsAskedForAgainFromTheFooter() throws IOException {
        SearchActivity search = search();
        RecyclerView list = search.mRvHotArticles;
        type(search, "云手机");
        assertTrue(AppRun.await(() -> titles(list).size() == 10));
        // With the network off after page one, the next page fails and the footer offers a retry.
        network(false);
        assertTrue(AppRun.await(() -> "加载失败，请点我重试".equals(footer(list))));
        network(true);
        // Positions 0–9 hold the first page, so position 10 is the footer row that is tapped to
        // retry.
        AppRun.tap(list.getLayoutManager().findViewByPosition(10));
        assertTrue(AppRun.await(() -> "没有更多了".equals(footer(list))));
        // The retry adds exactly the missing 2 titles, with no duplicates: 12 distinct titles.
        assertEquals(12, new HashSet<>(titles(list)).size());
        assertEquals("云手机问答7", titles(list).get(11));
    }

    @Test
    public void nothingFoundShowsTheEmptyImageAndAnEmptyBoxSearchesNothing() {
        SearchActivity search = search();
        // An empty keyword starts no search, and the hot-search panel stays visible.
        type(search, "");
        assertEquals(View.VISIBLE, search.mLlHotSearch.getVisibility());
        type(search, "没有这样的文章");
        assertTrue(AppRun.await(() -> search.mIvEmpty.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, search.mSrRefresh.getVisibility());
        search.mEtSearch.setText("");
        assertEquals(View.GONE, search.mIvEmpty.getVisibility());
        assertEquals(View.VISIBLE, search.mLlHotSearch.getVisibility());

        type(search, "不存在的标题");
        assertTrue(AppRun.await(() -> search.mIvEmpty.getVisibility() == View.VISIBLE));
        // A search that finds results after an empty one hides the empty image and shows the
        // results again.
        type(search, "攻略");
        assertTrue(AppRun.await(() -> titles(search.mRvHotArticles).size() == 2));
        assertEquals(View.GONE, search.mIvEmpty.getVisibility());
        assertEquals(View.VISIBLE, search.mSrRefresh.getVisibility());
    }

    @Test
    public void aBlacklistedResultLeavesTheResultsAndTheCommunityTab() {
        SearchActivity search = search();
        CommunityJobsTest.login(search, "test001", "123456");
        RecyclerView list = search.mRvHotArticles;
        type(search, "云手机");
        assertTrue(AppRun.await(() -> titles(list).size() == 10));
        String hidden = titles(list).get(0);
        // Blacklisting needs a logged-in user, so the login happens first on the search screen.
        tapItem(feedback(list, 0).findViewById(R.id.rv_blacklist), "加入黑名单");
        assertEquals(search.getString(R.string.add_article_to_bl), toast());
        assertFalse(titles(list).contains(hidden));
        assertTrue(AppRun.await(() -> "没有更多了".equals(footer(list))));
        // Once the hidden article is removed, the list pages to the end with 11 distinct titles:
        // the 12 found minus the hidden one.
        assertEquals(11, titles(list).size());
        assertEquals(11, new java.util.HashSet<>(titles(list)).size());

        RecyclerView community = main.findViewById(R.id.rv_articles);
        // The community tab's first article also changes away from the hidden one.
        assertTrue(AppRun.await(() -> !hidden.equals(title(community, 0))));
    }
}

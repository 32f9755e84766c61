/*
 * Robolectric tests of the web page screen, opened directly with url, type and title extras. The
 * loaded helper reads the last URL the underlying WebView was asked to load. The tests check the
 * plain load, the case with no url, and the query added for type "5" before and after login.
 */
package com.ld.ldyuncommunity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ld.ldyuncommunity.AppRun;
import com.ld.ldyuncommunity.fragment.CommunityJobsTest;
import com.ld.sdk.account.AccountApiImpl;

import app.account.AccountManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web page screen: the url it was given, type 5 with the user's id and token, the title. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @After
    public void logout() {
        AccountApiImpl.getInstance().logoutPage(2);
    }

    private static WebActivity open(String url, String type, String title) {
        return AppRun.start(WebActivity.class, new Intent().putExtra("url", url).putExtra("type", type).putExtra("title", title));
    }

    private static String loaded(WebActivity web) {
        // webView wraps the actual view; getView is cast to WebView so the shadow can report what
        // was loaded.
        return shadowOf((android.webkit.WebView) web.webView.getView()).getLastLoadedUrl();
    }

    @Test
    public void aPageLoadsItsUrlUnderItsTitle() {
        String url = AppRun.server().url() + "article/17";
        WebActivity web = open(url, "1", "三月活动");
        assertEquals(url, loaded(web));
        assertEquals("三月活动", web.mTvTitle.getText().toString());
        // Without a url the screen opens under its title and loads nothing.
        WebActivity none = open(null, "1", "三月活动");
        assertEquals("三月活动", none.mTvTitle.getText().toString());
        // With a null url the title is still set, but nothing is loaded.
        assertNull(loaded(none));
    }

    @Test
    public void typeFiveAddsTheUsersIdAndTokenWhenLoggedIn() {
        String url = AppRun.server().url() + "article/17";
        // Logged out, type "5" appends only ?from=ldq.
        assertEquals(url + "?from=ldq", loaded(open(url, "5", "活动")));
        // The login is done from a type "1" page. Only the later type "5" page, opened with a user
        // present, gets uid=10001 and the account's token.
        CommunityJobsTest.login(open(url, "1", "活动"), "test001", "123456");
        assertEquals(url + "?from=ldq&uid=10001&token=" + AccountManager.getInstance().getToken(), loaded(open(url, "5", "活动")));
    }
}

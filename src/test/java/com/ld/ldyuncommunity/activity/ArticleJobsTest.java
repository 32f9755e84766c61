/*
 * Tests the article screen against the AppRun server. open starts MainActivity, optionally logs in
 * through CommunityJobsTest.login, then starts ArticleDetailActivity with an "id" extra and waits
 * for its title. Comment rows are found by matching the adapter's data, and reply rows by scanning
 * the nested reply lists of the laid-out rows. Icons are compared through the resource each
 * drawable was created from. The web page's behaviour is simulated through the WebView shadow's
 * client and its JavaScript interface.
 */
package com.ld.ldyuncommunity.activity;

import static com.ld.ldyuncommunity.fragment.CommunityJobsTest.tapItem;
import static com.ld.ldyuncommunity.fragment.CommunityJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ld.ldyuncommunity.AppRun;
import com.ld.ldyuncommunity.MainActivity;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.activity.login.LoginActivity;
import com.ld.ldyuncommunity.adapter.CommentAdapter;
import com.ld.ldyuncommunity.fragment.CommunityJobsTest;
import com.ld.sdk.account.AccountApiImpl;

import app.account.AccountManager;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An article: its page and comments, likes and favourites, commenting and replying, its photos. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @After
    public void logout() {
        // Runs after every test so that no login carries over into the next one.
        AccountApiImpl.getInstance().logoutPage(2);
    }

    private static ArticleDetailActivity open(int id, String user, String password) {
        MainActivity main = AppRun.start(MainActivity.class);
        if (user != null) {
            CommunityJobsTest.login(main, user, password);
        }
        ArticleDetailActivity article = AppRun.start(ArticleDetailActivity.class, new Intent().putExtra("id", id));
        // The title being non-empty is taken as the sign that the article has loaded.
        assertTrue(AppRun.await(() -> article.mArticleTitle.getText().length() > 0));
        return article;
    }

    private static CommentAdapter comments(ArticleDetailActivity article) {
        return (CommentAdapter) article.mRcyDetail.getAdapter();
    }

    /** The comment row whose text is the given one. */
    private static View comment(ArticleDetailActivity article, String content) {
        // Finds the adapter position whose data content equals the text and returns the view
        // holder at that position. It returns null when no comment has that text.
        for (int i = 0; i < comments(article).getData().size(); i++) {
            if (content.equals(comments(article).getData().get(i).content)) {
                return article.mRcyDetail.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return null;
    }

    /** The reply row, under any comment, whose text ends with the given one. */
    private static View reply(ArticleDetailActivity article, String content) {
        // Only rows that are currently laid out are scanned. endsWith is used because a reply's
        // text starts with its author and the "回复" prefix. It returns the reply's TextView, or
        // null.
        for (int i = 0; i < article.mRcyDetail.getChildCount(); i++) {
            RecyclerView replies = article.mRcyDetail.getChildAt(i).findViewById(R.id.item_comment);
            for (int j = 0; j < replies.getChildCount(); j++) {
                TextView text = replies.getChildAt(j).findViewById(R.id.content);
                if (text.getText().toString().endsWith(content)) {
                    return text;
                }
            }
        }
        return null;
    }

    private static int icon(View view) {
        // Returns the resource id the ImageView's drawable was created from, so icons can be
        // compared with R.mipmap ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Writes in the comment dialog's emoji panel and sends. */
    private static void send(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_commentary)).setText(text);
        AppRun.tap(dialog.findViewById(R.id.tv_send));
    }

    @Test
    public void anArticleShowsItsTitleAuthorCountsPageAndComments() {
        MainActivity main = AppRun.start(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_articles);
        // The first article in the list is article 1; its page URL is asserted below.
        assertTrue(AppRun.await(() -> list.getAdapter().getItemCount() > 10));
        AppRun.tap(list.findViewHolderForAdapterPosition(0).itemView);
        ArticleDetailActivity article = (ArticleDetailActivity) AppRun.next(main);
        assertTrue(AppRun.await(() -> comments(article).getData().size() >= 2));
        assertEquals("云手机新手入门", article.mArticleTitle.getText().toString());
        assertEquals("官方 · 社区", article.mAuthor.getText().toString());
        assertTrue(AppRun.await(() -> article.mIvHeadPortrait.getDrawable() != null));
        assertTrue(Integer.parseInt(article.mTvViews.getText().toString()) > 120);
        assertEquals("8", article.mTvThumbUp.getText().toString());
        assertTrue(article.mTvUserComments.getText().toString().startsWith("评论("));
        assertEquals(AppRun.server().url() + "article/1",
                shadowOf((android.webkit.WebView) article.mWebView.getView()).getLastLoadedUrl());
        assertNotNull(comment(article, "写得很清楚"));
        assertNotNull(reply(article, "谢谢支持"));
    }

    @Test
    public void likeAndFavouriteFollowTheTapsAndTheirIcons() {
        ArticleDetailActivity article = open(4, "test001", "123456");
        int likes = Integer.parseInt(article.mTvThumbUp.getText().toString());
        // i = 1 then 0: the first tap raises the like count by 1 and fills both icons, and the
        // second tap returns the count to its start and empties both icons.
        for (int i : new int[]{1, 0}) {
            AppRun.tap(article.findViewById(R.id.ll_thumb_up));
            assertTrue(AppRun.await(() -> article.mTvThumbUp.getText().toString().equals(String.valueOf(likes + i))));
            assertEquals(i == 1 ? R.mipmap.ic_thumb_up : R.mipmap.ic_no_thumb_up, icon(article.mIvThumbUp));
            AppRun.tap(article.findViewById(R.id.ll_favorite));
            assertTrue(AppRun.await(() -> icon(article.mIvFavorite) == (i == 1 ? R.mipmap.ic_favorite : R.mipmap.ic_no_favorite)));
        }
    }

    @Test
    public void anArticleThatFailedToLoadTakesNoAction() {
        CommunityJobsTest.login(AppRun.start(MainActivity.class), "test001", "123456");
        // Article 999 does not exist. After the error toast, none of the three actions may open
        // the comment dialog.
        ArticleDetailActivity article = AppRun.start(ArticleDetailActivity.class, new Intent().putExtra("id", 999));
        assertTrue(AppRun.await(() -> "文章不存在".equals(toast())));
        AppRun.tap(article.findViewById(R.id.ll_thumb_up));
        AppRun.tap(article.findViewById(R.id.ll_favorite));
        AppRun.tap(article.findViewById(R.id.ll_comment));
        assertFalse(ShadowDialog.getLatestDialog() instanceof com.ld.ldyuncommunity.view.EditTextDialog);
    }

    @Test
    public void aLinkInThePageOpensInTheWebScreen() {
        ArticleDetailActivity article = open(1, null, null);
        android.webkit.WebView page = (android.webkit.WebView) article.mWebView.getView();
        String link = AppRun.server().url() + "article/2";
        // What the page does when a link in it is tapped.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        WebActivity web = (WebActivity) AppRun.next(article);
        assertEquals(link, shadowOf((android.webkit.WebView) web.webView.getView()).getLastLoadedUrl());
    }

    @Test
    public void loggedOutTheActionsOpenLoginAndAnUnverifiedUserIsSentToCertification() {
        ArticleDetailActivity article = open(5, null, null);
        // While logged out, both like and comment start LoginActivity.
        AppRun.tap(article.findViewById(R.id.ll_thumb_up));
        assertTrue(AppRun.next(article) instanceof LoginActivity);
        AppRun.tap(article.findViewById(R.id.ll_comment));
        assertTrue(AppRun.next(article) instanceof LoginActivity);

        article = open(5, "test001", "123456");
        // Clearing realName makes the user unverified. The favourite action then shows need_verify
        // and starts CertificationActivity.
        AccountApiImpl.getInstance().getCurSession().realName = null;
        AppRun.tap(article.findViewById(R.id.ll_favorite));
        assertEquals(article.getString(R.string.need_verify), toast());
        assertEquals(CertificationActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedLikeSaysSoAndLeavesTheCount() {
        ArticleDetailActivity article = open(6, "test001", "123456");
        String likes = article.mTvThumbUp.getText().toString();
        // Ending the user's session on the server makes the like fail. The count and the icon must
        // stay unchanged.
        AppRun.server().sessions().invalidate(AccountManager.getInstance().getUserId());
        AppRun.tap(article.findViewById(R.id.ll_thumb_up));
        assertTrue(AppRun.await(() -> "登录已失效，请重新登录".equals(toast())));
        assertEquals(likes, article.mTvThumbUp.getText().toString());
        assertEquals(R.mipmap.ic_no_thumb_up, icon(article.mIvThumbUp));
    }

    @Test
    public void commentReplyWithEmojiLikeACommentDeleteOnesReplyAndReport() {
        ArticleDetailActivity article = open(1, "demo001", "abc12345");
        assertTrue(AppRun.await(() -> comment(article, "第二步在哪里") != null));
        AppRun.tap(article.findViewById(R.id.ll_comment));
        Dialog edit = ShadowDialog.getLatestDialog();
        // Sending an empty top-level comment shows content_not_null and closes the dialog. This
        // dialog uses et_content, while reply dialogs use et_commentary.
        AppRun.tap(edit.findViewById(R.id.tv_send));
        assertEquals(article.getString(R.string.content_not_null), toast());
        assertFalse(edit.isShowing());
        AppRun.tap(article.findViewById(R.id.ll_comment));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("第一步就卡住了");
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send));
        assertTrue(AppRun.await(() -> comment(article, "第一步就卡住了") != null));
        assertEquals(article.getString(R.string.comment_success), toast());

        // A reply to a comment, written with the emoji panel: an emoji, the delete key, another page.
        AppRun.tap(comment(article, "第二步在哪里").findViewById(R.id.reply));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_commentary);
        assertEquals("回复 小雷:", input.getHint().toString());
        ViewPager pages = dialog.findViewById(R.id.vp_emoji);
        assertTrue(AppRun.await(() -> pages.getAdapter() != null));
        AppRun.tap(dialog.findViewById(R.id.iv_ico));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_emoji_panel).getVisibility());
        ViewGroup dots = dialog.findViewById(R.id.ll_dot_container);
        assertEquals(pages.getAdapter().getCount(), dots.getChildCount());
        input.setText("在这里");
        // Selection 3 puts the cursor after the three typed characters, so the emoji is appended
        // at the end.
        input.setSelection(3);
        RecyclerView page = (RecyclerView) pages.getChildAt(0);
        String emoji = ((TextView) page.getChildAt(0).findViewById(R.id.tv_emoji)).getText().toString();
        AppRun.tap(page.getChildAt(0));
        assertEquals("在这里" + emoji, input.getText().toString());
        // The last cell of an emoji page is the delete key; it removes the whole emoji even if it
        // takes more than one char.
        AppRun.tap(page.getChildAt(page.getAdapter().getItemCount() - 1));
        assertEquals("在这里", input.getText().toString());
        AppRun.tap(page.getChildAt(1));
        // Moving to page 1 must move the selected dot, since there is one dot per page.
        pages.setCurrentItem(1);
        AppRun.settle();
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        // The text is read before sending because the reply shows it after the prefix with both
        // users' names.
        String sent = input.getText().toString();
        AppRun.tap(dialog.findViewById(R.id.tv_send));
        assertTrue(AppRun.await(() -> reply(article, "星河 回复 小雷: " + sent) != null));

        // An empty reply is refused; a reply to another user's reply.
        AppRun.tap(reply(article, "谢谢支持"));
        assertEquals("回复 云游客:", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_commentary)).getHint().toString());
        // Whitespace-only text counts as empty.
        send("  ");
        assertEquals("请输入内容", toast());
        send("不客气");
        assertTrue(AppRun.await(() -> reply(article, "星河 回复 云游客: 不客气") != null));

        // Like a comment, then take the like back.
        for (int liked : new int[]{R.mipmap.ic_thumb_up, R.mipmap.ic_no_thumb_up}) {
            AppRun.tap(comment(article, "写得很清楚").findViewById(R.id.zan));
            assertTrue(AppRun.await(() -> icon(comment(article, "写得很清楚").findViewById(R.id.zan)) == liked));
        }

        // One's own reply offers delete, and the list shows it gone.
        AppRun.tap(reply(article, "不客气"));
        // Tapping one's own reply opens a dialog whose tv_content entry deletes the reply.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content));
        assertTrue(AppRun.await(() -> reply(article, "不客气") == null));

        // A long press offers the report reasons (no blacklist here).
        comment(article, "第二步在哪里").performLongClick();
        AppRun.settle();
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_feedback));
        Dialog report = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, report.findViewById(R.id.rv_blacklist).getVisibility());
        tapItem(report.findViewById(R.id.rv_feedback), "其他");
        assertEquals(article.getString(R.string.toast_feedback), toast());
    }

    @Test
    public void aPictureInThePageOpensThePhotoPagerAndSavingWritesTheFile() {
        ArticleDetailActivity article = open(1, null, null);
        String image = AppRun.server().url() + "img/a1-2.png";
        // What the page's script does when the picture is tapped.
        ((ArticleDetailActivity.JsImageBridge) shadowOf((android.webkit.WebView) article.mWebView.getView())
                .getJavascriptInterface("imagelistener")).openImage(image);
        LookPhotoActivity photos = (LookPhotoActivity) AppRun.next(article);
        assertEquals(image, photos.getIntent().getStringArrayExtra(LookPhotoActivity.EXTRA_PHOTO_PATH)[0]);
        assertEquals("1/1", photos.mTvIndicator.getText().toString());
        ImageView photo = (ImageView) photos.mVpLookPhoto.getChildAt(0);
        assertTrue(AppRun.await(() -> photo.getDrawable() != null));
        // A 1000 ms press opens the save menu. The toast text is "保存在" followed by the path, and
        // substring(3) drops those three characters to check the saved file. A 0 ms press is a
        // single tap, which closes the pager.
        press(photo, 1000);
        ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("保存到手机", items.getAdapter().getItem(0));
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertTrue(AppRun.await(() -> toast() != null && toast().startsWith("保存在")));
        assertTrue(new File(toast().substring(3)).length() > 0);
        press(photo, 0);
        assertTrue(photos.isFinishing());
    }

    /** A finger on the view for the given time, then lifted (and the double-tap time waited out). */
    private static void press(View view, long millis) {
        // Both events use the same down time t, so the up event belongs to the same gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50, 0));
        // Waiting 500 ms after the lift lets the double-tap window pass, so a short press ends as
        // a single tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppRun.settle();
    }
}

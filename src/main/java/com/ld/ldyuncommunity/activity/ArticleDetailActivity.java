/*
 * Shows one article in a WebView along with its author, counts, like and favorite state, and a
 * list of comments with nested replies. initView creates the comment adapter and wires its click
 * callbacks. initData asks the presenter for the article and the first comment page, and the
 * presenter answers through the ContentView callbacks, which update the views and the shared
 * fields article and selectedComment. Every write action first requires a login and, when the
 * loaded article's rna value is 1, a non-empty real name on the session; otherwise it opens the
 * login or certification screen. Likes and favorites change on screen only after the presenter
 * reports success, and after a comment is sent or deleted the whole list is fetched again.
 */
package com.ld.ldyuncommunity.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.activity.login.LoginActivity;
import com.ld.ldyuncommunity.adapter.CommentAdapter;
import com.ld.ldyuncommunity.adapter.CommentItemAdapter;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.CommentRsp.RecordsBean.ReplyListBean;
import com.ld.ldyuncommunity.view.AboutCommentDialog;
import com.ld.ldyuncommunity.view.CommentDialog;
import com.ld.ldyuncommunity.view.EditTextDialog;
import com.ld.ldyuncommunity.view.LongClickDialog;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.Session;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.account.AccountManager;
import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.util.DeviceUtils;
import app.util.ImageUrlUtils;
import app.util.ToastUtil;

import com.blankj.utilcode.util.BarUtils;

import kotlin.Unit;

/**
 * 文章详情
 */
public class ArticleDetailActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> implements ContentContract.ContentView, EditTextDialog.SendContentListener {
    /**
     * Fullscreen view handed over by onShowCustomView; kept so onHideCustomView removes that same
     * view from the window manager.
     */
    private View customView;
    /**
     * Assigned in setupWebChromeClient and used to add and remove the fullscreen view as a window
     * of its own.
     */
    private WindowManager windowManager;
    /**
     * Copied from the article's rna field on load; while it is 1, write actions need a verified
     * real name. It stays 0 until the article arrives, so the verification gate is off before
     * then.
     */
    private int verifyStatus;
    /**
     * Set in initViews and again lazily in isRealNameVerified; login checks and session ids come
     * from it.
     */
    public AccountApiImpl accountApi;
    /**
     * Kept so onSend can dismiss the dialog that onViewClick opened.
     */
    private EditTextDialog editDialog;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_article_title)
    public TextView mArticleTitle;
    @BindView(R.id.iv_head_portrait)
    public ImageView mIvHeadPortrait;
    @BindView(R.id.author)
    public TextView mAuthor;
    @BindView(R.id.tv_posting_time)
    public TextView mTvPostingTime;
    @BindView(R.id.webView)
    public WebView mWebView;
    @BindView(R.id.progress)
    public ProgressBar mProgress;
    @BindView(R.id.tv_views)
    public TextView mTvViews;
    @BindView(R.id.tv_thumb_up)
    public TextView mTvThumbUp;
    @BindView(R.id.iv_thumb_up)
    public ImageView mIvThumbUp;
    @BindView(R.id.iv_favorite)
    public ImageView mIvFavorite;
    @BindView(R.id.tv_user_comments)
    public TextView mTvUserComments;
    @BindView(R.id.rcy_detail)
    public RecyclerView mRcyDetail;

    /**
     * Null until onArticleDetailLoaded succeeds; onViewClick returns early while it is null, and
     * the like and favorite callbacks change it in place.
     */
    private ArticleRsp.RecordsBean article;
    /**
     * Read from the "id" intent extra, 0 when absent, and used for every article and comment-list
     * request.
     */
    private int articleId;
    private CommentAdapter commentAdapter;
    /**
     * Comment last chosen for a reply or a like. The comment like callbacks write their result
     * into it, so they assume it still points at the comment whose request completed.
     */
    private CommentRsp.RecordsBean selectedComment;

    /**
     * 删除回复
     *
     * @param reply 回复
     */
    private Unit deleteReply(ReplyListBean reply) {
        // Sends the delete request for the reply's id with the current user's id and token; the
        // list is refreshed in onCommentDeleted.
        mPresenter.deleteComment(reply.id, AccountManager.getInstance().getUserId(), AccountManager.getInstance().getToken());
        return null;
    }

    /**
     * @Description: 平台用户点击回复的回复
     * @Param: [dialog, item, reply, content]
     */
    private void submitReplyToReply(CommentDialog dialog, CommentRsp.RecordsBean item, ReplyListBean reply,
                                    String content) {
        // Closes the input dialog first, then posts the text as a reply under comment item.id,
        // addressed to the tapped reply's author uid.
        dialog.cancel();
        mPresenter.saveComment(item.aid, AccountManager.getInstance().getUserId(), content, "", item.id, reply.authorUid,
                AccountManager.getInstance().getToken(), "ARTICLE", null);
    }

    /**
     * @Description: 平台用户点击回复的回复
     * @Param: [adapter, commentPosition, replyPosition]
     */
    private void onCommentItemClick(BaseQuickAdapter adapter, int commentPosition, int replyPosition) {
        // This is the gate shared by every write action: not logged in opens login, and rna 1 with
        // no real name shows a toast and opens certification. For example, rna 1 with an empty
        // realName on the session stops here.
        if (!accountApi.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        if (verifyStatus == 1 && !isRealNameVerified()) {
            ToastUtil.showMessage(getString(R.string.need_verify));
            startActivity(new Intent(this, CertificationActivity.class));
            return;
        }

        // Only the inner reply adapter is handled; taps from any other adapter are ignored.
        if (adapter instanceof CommentItemAdapter) {
            // commentPosition indexes the outer comment list and replyPosition indexes the reply list
            // inside that comment. Swapping them reads the wrong row or throws
            // IndexOutOfBoundsException.
            CommentRsp.RecordsBean item = commentAdapter.getData().get(commentPosition);
            ReplyListBean reply = (ReplyListBean) adapter.getData().get(replyPosition);
            // A missing reply or comment ends the tap quietly.
            if (reply == null || item == null) {
                return;
            }
            // The user's own reply offers deletion. A reply with a null authorUid counts as
            // someone else's and opens a reply box prefixed with that author's name.
            if (reply.authorUid != null && reply.authorUid.equals(AccountManager.getInstance().getUserId())) {
                new AboutCommentDialog(this, true, () -> onDeleteReplyLongClick(reply)).show();
            } else {
                CommentDialog dialog = new CommentDialog(this, R.style.BottomSheetStyle);
                String replyTip = "回复 " + reply.authorUname + ":";
                dialog.showComment(replyTip, result -> submitReply(dialog, item, reply, result));
            }
        }
    }

    /**
     * @Description: 平台用户长按回复
     * @Param: [adapter, view, replyPosition, commentPosition]
     */
    private void onCommentItemLongClick(BaseQuickAdapter adapter, View view, int replyPosition, int commentPosition) {
        // The long-press handler receives replyPosition before commentPosition, but onCommentItemClick
        // takes commentPosition first. The arguments are swapped here on purpose.
        LongClickDialog dialog = new LongClickDialog(this, () -> onCommentItemClick(adapter, commentPosition, replyPosition));
        // Zero decor padding plus a MATCH_PARENT width make the dialog span the full screen width
        // on a white background.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundColor(getResources().getColor(R.color.white));
        dialog.show();
    }

    /**
     * @Description: 点击回复
     * @Param: [adapter, view, replyPosition, commentPosition]
     */
    private void onReplyItemClick(BaseQuickAdapter adapter, View view, int replyPosition, int commentPosition) {
        // Handles a tap on a reply row. After the same login and verification gate it works like
        // onCommentItemClick, but routes through onDeleteReplyClick and submitReplyToReply.
        if (!accountApi.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        if (verifyStatus == 1 && !isRealNameVerified()) {
            ToastUtil.showMessage(getString(R.string.need_verify));
            startActivity(new Intent(this, CertificationActivity.class));
            return;
        }

        if (adapter instanceof CommentItemAdapter) {
            // The comment comes from the outer commentAdapter at commentPosition; the reply comes
            // from the inner adapter at replyPosition.
            CommentRsp.RecordsBean item = commentAdapter.getData().get(commentPosition);
            ReplyListBean reply = (ReplyListBean) adapter.getData().get(replyPosition);
            if (reply == null || item == null) return;
            if (reply.authorUid != null && reply.authorUid.equals(AccountManager.getInstance().getUserId())) {
                new AboutCommentDialog(this, true, () -> onDeleteReplyClick(reply)).show();
            } else {
                CommentDialog dialog = new CommentDialog(this, R.style.BottomSheetStyle);
                String replyTip = "回复 " + reply.authorUname + ":";
                dialog.showComment(replyTip, result -> submitReplyToReply(dialog, item, reply, result));
            }
        }
    }

    /**
     * 提交评论
     */
    private void submitCommentReplyText(CommentDialog d, String result) {
        // Replies to selectedComment: its id becomes the parent and its authorUid the addressee.
        // The dialog is cancelled before the request is sent.
        d.cancel();
        mPresenter.saveComment(selectedComment.aid, AccountManager.getInstance().getUserId(), result, "", selectedComment.id,
                selectedComment.authorUid, AccountManager.getInstance().getToken(), "ARTICLE", null);
    }

    /**
     * 回复或点赞评论
     */
    private void onCommentChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (!accountApi.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        if (verifyStatus == 1 && !isRealNameVerified()) {
            ToastUtil.showMessage(getString(R.string.need_verify));
            startActivity(new Intent(this, CertificationActivity.class));
            return;
        }

        // Stored before branching so that the like callbacks and submitCommentReplyText act on
        // this same comment.
        selectedComment = commentAdapter.getData().get(position);
        if (view.getId() == R.id.reply) {
            CommentDialog dialog = new CommentDialog(this, R.style.BottomSheetStyle);
            String replyTip = "回复 " + selectedComment.authorUname + ":";
            dialog.showComment(replyTip, result -> submitCommentReplyText(dialog, result));
        } else if (view.getId() == R.id.zan) {
            // isThumbup 0 sends a like and 1 sends an unlike; any other value sends nothing. The
            // icon changes only in onCommentThumbUp or onCancelCommentThumbUp.
            switch (selectedComment.isThumbup) {
                case 0://去点赞
                    mPresenter.thumbUpComment(selectedComment.id, AccountManager.getInstance().getUserId(), AccountManager.getInstance().getToken());
                    break;
                case 1://取消点赞
                    mPresenter.cancelCommentThumbUp(selectedComment.id, AccountManager.getInstance().getUserId(), AccountManager.getInstance().getToken());
                    break;
            }
        }
    }

    /**
     * 提交评论
     */
    private void submitCommentText(CommentDialog d, String result) {
        // Builds the same request as submitCommentReplyText: parent selectedComment.id, addressed
        // to that comment's author.
        d.cancel();
        mPresenter.saveComment(selectedComment.aid, AccountManager.getInstance().getUserId(), result, "", selectedComment.id,
                selectedComment.authorUid, AccountManager.getInstance().getToken(), "ARTICLE", null);
    }

    /**
     * 总评论回复
     */
    private void replyToComment(int position) {
        // Reached from the long-press dialog on a top-level comment; runs the shared gate before
        // selecting the comment at position.
        if (!accountApi.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        if (verifyStatus == 1 && !isRealNameVerified()) {
            ToastUtil.showMessage(getString(R.string.need_verify));
            startActivity(new Intent(this, CertificationActivity.class));
            return;
        }

        selectedComment = commentAdapter.getData().get(position);
        CommentDialog dialog = new CommentDialog(this, R.style.BottomSheetStyle);
        String replyTip = "回复 " + selectedComment.authorUname + ":";
        dialog.showComment(replyTip, result -> submitCommentText(dialog, result));
    }

    /**
     * 长按评论
     */
    private boolean onCommentLongClick(BaseQuickAdapter adapter, View view, int position) {
        // The dialog's action calls replyToComment with the pressed position, so the gate runs
        // only when that action is chosen, not on the long press itself.
        LongClickDialog dialog = new LongClickDialog(this, () -> replyToComment(position));
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundColor(getResources().getColor(R.color.white));
        dialog.show();
        // Returning true marks the long press as handled.
        return true;
    }

    /**
     * 删除回复
     */
    public Unit onDeleteReplyClick(ReplyListBean reply) {
        // This path and onDeleteReplyLongClick both end in the same delete request for reply.id.
        deleteReply(reply);
        return null;
    }

    /**
     * 删除回复
     */
    public Unit onDeleteReplyLongClick(ReplyListBean reply) {
        // Chosen from the dialog that onCommentItemClick opens for the user's own reply.
        deleteLongPressedReply(reply);
        return null;
    }

    /**
     * 删除回复
     *
     * @param reply 回复
     */
    private Unit deleteLongPressedReply(ReplyListBean reply) {
        // Deletes by reply id with the current user's id and token; on success onCommentDeleted
        // requests the list again.
        mPresenter.deleteComment(
                reply.id, AccountManager.getInstance().getUserId(), AccountManager.getInstance().getToken());
        return null;
    }

    /**
     * @Description: 平台用户点击回复的回复
     * @Param: [dialog, item, reply, content]
     */
    private void submitReply(CommentDialog dialog, CommentRsp.RecordsBean item, ReplyListBean reply,
                             String content) {
        // Cancels the input dialog, then posts content under comment item.id with the tapped
        // reply's author as addressee; reached from onCommentItemClick.
        dialog.cancel();
        mPresenter.saveComment(item.aid, AccountManager.getInstance().getUserId(), content, "", item.id, reply.authorUid,
                AccountManager.getInstance().getToken(), "ARTICLE", null);
    }

    private void setupWebChromeClient() {
        // Cached here because both fullscreen callbacks work outside the activity's own content
        // view.
        windowManager = getWindowManager();
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // The bar is made visible on every update and hidden at 100, so a reload shows it
                // again. For example, 40 shows the bar at 40, and 100 sets it and then hides it.
                if (mProgress != null) {
                    mProgress.setVisibility(View.VISIBLE);
                    mProgress.setProgress(newProgress);

                    if (newProgress == 100) {
                        mProgress.setVisibility(View.GONE);
                    }
                }
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // Lets the sensor rotate the screen while the fullscreen view, such as web video,
                // is shown; onHideCustomView locks portrait again.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION);

                // The view is added as a separate application window above the activity rather
                // than into its layout, which is why its removal also goes through windowManager.
                windowManager.addView(view, layoutParams);
                applyImmersiveFlags(view);
                BarUtils.setStatusBarColor(ArticleDetailActivity.this, getResources().getColor(R.color.black));

                // Remembered so onHideCustomView removes exactly this view.
                customView = view;
            }

            @Override
            public void onHideCustomView() {
                // Undoes onShowCustomView: restores the light status bar, locks portrait, then
                // removes the stored view synchronously.
                BarUtils.setStatusBarColor(ArticleDetailActivity.this, getResources().getColor(R.color.color_F5F5F5));
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                windowManager.removeViewImmediate(customView);
                customView = null;
            }
        });
    }

    private void applyImmersiveFlags(View view) {
        if (view != null) {
            // Focus moves to the fullscreen view so it receives key events.
            view.requestFocus();
            // Hides the status and navigation bars and lays content out behind them; with
            // IMMERSIVE_STICKY a swipe shows the bars only briefly.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }


    /**
     * 获取资讯成功
     */
    @Override
    public void onArticleDetailLoaded(ArticleRsp.RecordsBean record, Throwable error) {
        // On error the method returns before any field is set, so article stays null and
        // onViewClick keeps ignoring taps.
        if (error != null) {
            showMessage(error.getMessage());
            return;
        }

        // Sets the gate that every write action checks from now on.
        verifyStatus = record.rna; // 赋值认证状态
        article = record;
        mArticleTitle.setText(record.title);
        ImageUrlUtils.loadPictureWithDefaultManager(mIvHeadPortrait, record.portrait);
        // The author name is followed directly by the default_location string.
        mAuthor.setText(record.author + getString(R.string.default_location));

        mWebView.setVisibility(View.VISIBLE);
        // Only the content text and id are passed on; the page itself is loaded by id.
        loadArticleContent(record.content, record.id);
        mTvViews.setText(String.valueOf(record.views));//浏览量
        mTvThumbUp.setText(String.valueOf(record.thumbup));

        // isThumbup 0 shows the outline icon and any other value the filled one; the isFavorite
        // check below follows the same rule.
        if (article.isThumbup == 0) {//点赞
            mIvThumbUp.setImageResource(R.mipmap.ic_no_thumb_up);
        } else {
            mIvThumbUp.setImageResource(R.mipmap.ic_thumb_up);
        }

        if (article.isFavorite == 0) {//收藏
            mIvFavorite.setImageResource(R.mipmap.ic_no_favorite);
        } else {
            mIvFavorite.setImageResource(R.mipmap.ic_favorite);
        }

        // The comment count is formatted into the user_comments string resource.
        mTvUserComments.setText(getString(R.string.user_comments, record.comments));
    }

    /**
     * 移除喜欢评论
     */
    @Override
    public void onCancelCommentThumbUp(Throwable error) {
        if (error != null) {
            showMessage(error.getMessage());
            return;
        }

        // Written into whatever comment selectedComment points at, then the whole list is redrawn.
        selectedComment.isThumbup = 0;
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * 喜欢评论
     */
    @Override
    public void onCommentThumbUp(Throwable error) {
        if (error != null) {
            showMessage(error.getMessage());
            return;
        }

        // Only the isThumbup flag of selectedComment is updated before the list is redrawn.
        selectedComment.isThumbup = 1;
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * 文章点赞
     */
    @Override
    public void onArticleThumbUp(Throwable error) {
        if (error != null) {
            showMessage(error.getMessage());
            return;
        }

        article.isThumbup = 1;
        // Pre-increment updates the model and the label together; for example, 7 becomes 8 and 8
        // is shown.
        mTvThumbUp.setText(String.valueOf(++article.thumbup));
        mIvThumbUp.setImageResource(R.mipmap.ic_thumb_up);
    }

    /**
     * 取消文章点赞
     */
    @Override
    public void onCancelArticleThumbUp(Throwable error) {
        if (error != null) {
            showMessage(error.getMessage());
            return;
        }

        article.isThumbup = 0;
        // Pre-decrement works the same way; for example, 8 becomes 7 and 7 is shown.
        mTvThumbUp.setText(String.valueOf(--article.thumbup));
        mIvThumbUp.setImageResource(R.mipmap.ic_no_thumb_up);
    }

    /**
     * 文章收藏
     */
    @Override
    public void onFavorite(Throwable error) {
        if (error != null) {
            showMessage(error.getMessage());
            return;
        }

        // The flag and icon change only after success, so the next tap on ll_favorite sends the
        // opposite request.
        article.isFavorite = 1;
        mIvFavorite.setImageResource(R.mipmap.ic_favorite);
    }

    /**
     * 取消收藏
     */
    @Override
    public void onCancelFavorite(Throwable error) {
        if (error != null) {
            showMessage(error.getMessage());
            return;
        }

        article.isFavorite = 0;
        mIvFavorite.setImageResource(R.mipmap.ic_no_favorite);
    }

    /**
     * 评论列表
     */
    @Override
    public void onCommentListLoaded(CommentRsp result, Throwable error) {
        if (error != null) {
            showMessage(error.getMessage());
            return;
        }

        // Replaces the adapter's data with the new records rather than appending to it.
        commentAdapter.setNewData(result.records);
    }

    /**
     * 评论成功
     */
    @Override
    public void onCommentSent(Throwable error) {
        if (error != null) {
            showMessage(error.getMessage());
            return;
        }

        // The new comment is not inserted locally. The list is requested again with the session id
        // when logged in, or with an empty string when not.
        showMessage(getString(R.string.comment_success));
        if (accountApi.isLogin()) {// 重新获取评论
            mPresenter.getCommentList(articleId,
                    accountApi.getCurSession().sessionId, "ARTICLE", String.valueOf(10), String.valueOf(1));
        } else {
            mPresenter.getCommentList(articleId,
                    "", "ARTICLE", String.valueOf(10), String.valueOf(1));
        }
    }

    /**
     * 删除回复成功
     */
    @Override
    public void onCommentDeleted(Throwable error) {
        if (error != null) {
            showMessage(error.getMessage());
            return;
        }
        // Requests the comment list again with the same arguments as initData's logged-in path, so
        // the deleted reply disappears.
        mPresenter.getCommentList(articleId, accountApi.getCurSession().sessionId, "ARTICLE", String.valueOf(10), String.valueOf(1));
    }

    private void loadArticleContent(String content, int articleId) {

        // Here content only chooses settings; the page shown comes from the URL built from
        // articleId.
        WebSettings settings = mWebView.getSettings();
        settings.setLoadWithOverviewMode(true);//内容缩放至适应屏幕
        // A wide viewport is used only for non-empty content without "video"; empty, null and
        // video content keep the default.
        if (!TextUtils.isEmpty(content) && !content.contains("video")) {
            settings.setUseWideViewPort(true);//使用宽视口
        }
        mWebView.setFocusableInTouchMode(true);
        // Focusable in touch mode lets the page take input focus when tapped.
        mWebView.requestFocus();
        settings.setAllowFileAccess(true);      //设置可在应用中访问文件
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  //支持内容重新布局
        settings.setSupportZoom(false);          //不支持缩放
        settings.setBuiltInZoomControls(false);  //不使用内置缩放控件
        settings.setDisplayZoomControls(false);    //隐藏webview缩放按钮
        settings.setSupportMultipleWindows(false);   //不支持多窗口
        settings.setAppCacheEnabled(true);          //开启H5(APPCache)缓存功能
        settings.setDomStorageEnabled(true);        //开启 DOM storage API 功能
        settings.setJavaScriptEnabled(true);        //支持js
        settings.setGeolocationEnabled(true);       //启用地理定位

        // Text is enlarged to 140% except on large screens and for content containing "video".
        // Null content is left at default size.
        if (DeviceUtils.getDeviceType() != Configuration.SCREENLAYOUT_SIZE_LARGE && content != null && !content.contains("video")) {
            settings.setTextZoom(140);//非视频内容放大字体
        }

        // Registers the bridge as window.imagelistener, the name that the script injected in
        // onPageFinished calls.
        mWebView.addJavascriptInterface(new JsImageBridge(this), "imagelistener");
        // The system property "article.baseUrl", where set, replaces the host of the article pages.
        mWebView.loadUrl(System.getProperty("article.baseUrl", "https://www.articles.example/") + "article/" + articleId);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // onDestroy sets mWebView to null, so a late finish event does nothing. Otherwise
                // the script sets a click handler on every img present when the page finishes,
                // passing its src to openImage; images added later get none.
                if (mWebView == null) return;
                // 为页面中的图片注册点击事件
                mWebView.loadUrl("javascript:(function(){"
                        + "var objs = document.getElementsByTagName(\"img\"); "
                        + "for(var i=0;i<objs.length;i++)  "
                        + "{    "
                        + "objs[i].onclick=function()  "
                        + "    {  "
                        + "        window.imagelistener.openImage(this.src);  "
                        + "    }  "
                        + "}"
                        + "})()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true keeps every link out of this WebView. The target opens in
                // WebActivity as its "url" extra.
                Intent intent = new Intent(ArticleDetailActivity.this, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * 实名验证
     */
    private boolean isRealNameVerified() {
        // Verified means a current session with a non-empty realName; no session or an empty name
        // gives false.
        if (accountApi == null) accountApi = AccountApiImpl.getInstance();
        final Session curSession = accountApi.getCurSession();
        if (curSession != null) {
            return !TextUtils.isEmpty(curSession.realName);
        }
        return false;
    }

    @Override
    @SuppressLint("InflateParams")
    public void initView() {
        // initListeners must follow initViews because it registers callbacks on commentAdapter,
        // which initViews creates.
        initViews();
        initListeners();
    }

    private void initViews() {
        mTvTitle.setText(getString(R.string.article_detail));
        // A missing extra gives 0, which is then used as the article id in every request.
        articleId = getIntent().getIntExtra("id", 0);
        accountApi = AccountApiImpl.getInstance();

        // An empty placeholder, so selectedComment is non-null before any comment is picked.
        selectedComment = new CommentRsp.RecordsBean();

        commentAdapter = new CommentAdapter();
        mRcyDetail.setLayoutManager(new LinearLayoutManager(this));
        mRcyDetail.setAdapter(commentAdapter);

        // Set up here so load progress and fullscreen handling are in place before
        // onArticleDetailLoaded loads the page.
        setupWebChromeClient();
    }

    private void initListeners() {
        // The four listeners are, in order: a tap on a reply row, taps on a comment's child views
        // (reply and like), a long press on a comment, and a long press on a reply.
        commentAdapter.setOnRecyclerItemClick(this::onReplyItemClick); // 回复
        commentAdapter.setOnItemChildClickListener(this::onCommentChildClick);//回复评论
        commentAdapter.setOnItemLongClickListener(this::onCommentLongClick);//长按总评论
        commentAdapter.setOnRecyclerItemLongClick(this::onCommentItemLongClick);//长按回复
    }

    @Override
    public void initData() {
        super.initData();

        // Uses accountApi, which initViews assigns. When logged in, both requests carry the
        // session id; when logged out, they carry an empty string.
        if (accountApi.isLogin()) {// 获取资讯
            mPresenter.getArticle(String.valueOf(articleId), accountApi.getCurSession().sessionId,
                    "", "0");
            // 获取评论
            mPresenter.getCommentList(articleId, accountApi.getCurSession().sessionId,
                    "ARTICLE", String.valueOf(10), String.valueOf(1));
        } else {
            // 获取资讯
            mPresenter.getArticle(String.valueOf(articleId), "", "",
                    "0");
            // 获取评论
            mPresenter.getCommentList(articleId, "", "ARTICLE",
                    String.valueOf(10), String.valueOf(1));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @OnClick({R.id.ll_comment, R.id.ll_thumb_up, R.id.ll_favorite})
    public void onViewClick(View view) {
        // Checks run in order: login, real-name verification when rna is 1, then a loaded article.
        // Any failure ends the tap.
        final int id = view.getId();
        if (!accountApi.isLogin()) {
            // 跳转登录页面
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        if (verifyStatus == 1 && !isRealNameVerified()) {
            ToastUtil.showMessage(getString(R.string.need_verify));
            startActivity(new Intent(this, CertificationActivity.class));
            return;
        }
        // 资讯未加载或加载失败
        if (article == null) return;

        switch (id) {
            case R.id.ll_comment:// 评论
                // The activity itself is the send listener, so the typed text reaches onSend.
                editDialog = new EditTextDialog(this, R.style.BottomSheetStyle, this,
                        getString(R.string.send_comment), getString(R.string.hint_write_comment), getString(R.string.send));
                editDialog.show();
                break;
            case R.id.ll_thumb_up: // 点赞
                // Toggles from the current flag; the flag and icon change only when the presenter
                // reports success.
                if (article.isThumbup == 0) {// 未点赞
                    mPresenter.thumbUpArticle(article.id, AccountManager.getInstance().getUserId(),
                            AccountManager.getInstance().getToken());
                } else {
                    mPresenter.cancelArticleThumbUp(article.id, AccountManager.getInstance().getUserId(),
                            AccountManager.getInstance().getToken());
                }
                break;
            case R.id.ll_favorite://收藏
                if (article.isFavorite == 0) {// 未收藏
                    mPresenter.favoriteArticle(article.id, AccountManager.getInstance().getUserId(),
                            AccountManager.getInstance().getToken());
                } else {
                    mPresenter.cancelArticleFavorite(article.id, AccountManager.getInstance().getUserId(),
                            AccountManager.getInstance().getToken());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts a top-level comment on the article with parent id 0 and an empty addressee, unlike the
     * reply paths, which pass a comment id and author uid. It then dismisses the dialog
     * onViewClick opened.
     */
    @Override
    public void onSend(String text) {
        // 点击评论帖子
        mPresenter.saveComment(article.id,
                AccountManager.getInstance().getUserId(), text,
                "", 0, "", AccountManager.getInstance().getToken(), "ARTICLE", null);
        editDialog.dismiss();
    }

    /**
     * Object exposed to page script as imagelistener; its only bridged method opens the tapped
     * image.
     */
    public static class JsImageBridge {
        private Context context;

        public JsImageBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String imageUrl) {
            // Starts LookPhotoActivity with the single clicked URL, through the context given at
            // construction.
            LookPhotoActivity.startAtFirst(this.context, imageUrl);
        }
    }


    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Loads a blank page first so the old content stops before the view is detached and
            // torn down.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ViewParent parent = mWebView.getParent();
            // The WebView is detached from its parent before destroy is called.
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.clearCache(true);
            mWebView.stopLoading();
            mWebView.removeAllViewsInLayout();
            mWebView.removeAllViews();
            mWebView.setWebChromeClient(null);
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.destroy();
            // Nulled so callbacks that still run, such as onPageFinished, see null and return.
            mWebView = null;
        }
        // super runs last, after the WebView has been released.
        super.onDestroy();
    }


}

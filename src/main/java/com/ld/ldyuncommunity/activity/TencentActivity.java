/*
 * Loads one web page into an AdvancedWebView and keeps it in step with the activity. The page
 * address comes from the system property community.serviceUrl, with a built-in fallback. A
 * WebChromeClient drives the progress bar and, during full-screen video, moves the page's custom
 * view into mFullVideo while switching orientation and window flags. Pause, resume, destroy,
 * activity results and back presses are passed to the WebView first. The back arrow steps back
 * through page history before finishing.
 */
package com.ld.ldyuncommunity.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.NetworkDetectionFilterAdRsp;
import com.ld.ldyuncommunity.bean.PhoneRsp;
import com.ld.ldyuncommunity.bean.UpdateRsp;

import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.content.ViewCallbacks;
import app.event.base.EventLog;

import im.delight.android.webview.AdvancedWebView;

import java.util.List;

/**
 * Hosts one AdvancedWebView page, with full-screen video shown in mFullVideo. The ContentView
 * callbacks below pass their arguments straight to ViewCallbacks, or to ContentView's member of
 * the same name.
 */
public class TencentActivity extends BaseActivity<ContentPresenterImpl, ContentRepository>
        implements ContentContract.ContentView, AdvancedWebView.Listener {

    @BindView(R.id.webView)
    public AdvancedWebView mWebView;

    @BindView(R.id.progress)
    public ProgressBar mProgressBar;
    /**
     * Overlay container that holds the video view only while full-screen playback is on; it stays
     * GONE otherwise.
     */
    @BindView(R.id.full_video)
    public FrameLayout mFullVideo;
    @BindView(R.id.iv_back)
    public ImageView iv_back;

    /**
     * View handed over by onShowCustomView, kept so onHideCustomView removes that same view from
     * mFullVideo.
     */
    private View customView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tencent;
    }

    @Override
    public void initData() {
        // Registers this activity for the page events handled below, such as onPageFinished.
        mWebView.setListener(this, this);
        //禁止定位
        mWebView.setGeolocationEnabled(false);
        //禁止混合内容
        mWebView.setMixedContentAllowed(false);
        //获取cookies
        mWebView.setCookiesEnabled(true);
        // Third-party cookies are allowed as well as first-party ones.
        mWebView.setThirdPartyCookiesEnabled(true);
        // 设置WebChromeClient以处理进度条
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Each progress update shows the bar, and reaching 100 hides it again. For
                // example, 40 leaves the bar visible at 40, while 100 sets it full and then hides
                // it.
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
                // Lets WebChromeClient run its own handling after the bar has been updated.
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                // Remembered for onHideCustomView, which needs the same instance to remove it.
                customView = view;
                mFullVideo.setVisibility(View.VISIBLE);
                mFullVideo.addView(customView);
                // Raises the overlay above its siblings so the video covers the WebView.
                mFullVideo.bringToFront();
                //全屏播放
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // Hides the status bar while the video is full screen; onHideCustomView clears the
                // same flag.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            @Override
            public void onHideCustomView() {
                // Until a custom view has been shown there is nothing to remove, so orientation
                // and flags stay as they are.
                if (customView == null) {
                    return;
                }
                //退出全屏播放
                mFullVideo.removeView(customView);
                mFullVideo.setVisibility(View.GONE);
                // Always returns to portrait rather than to whatever orientation was requested
                // before.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
        //清空X-Requested-With请求头
        mWebView.addHttpHeader("X-Requested-With", "");
        // If community.serviceUrl is not set, the literal default address is loaded.
        mWebView.loadUrl(System.getProperty("community.serviceUrl", "https://wpa1.qq.com/YOUR_WPA_ID?_type=wpa&qidian=true"));
    }

    @Override
    public void initView() {
        // Uses the same history-or-finish logic as goBackOrFinish.
        iv_back.setOnClickListener(this::goBackOrFinish);
        StatusBarUtil.setLightMode(this);
        // Dark status bar icons over a light colour; the last argument sets the library's overlay
        // alpha to 0, so the colour is shown as is.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_F7F7F7), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes results to the WebView as well, so it gets results of activities it started.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // When the WebView's onBackPressed returns false, the activity stays open; only true lets
        // the normal back handling finish it.
        if (!mWebView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Tears the WebView down before the activity's own destruction.
        mWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pause stops the WebView before super, and onResume restarts it after super, mirroring
        // the order.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    private void goBackOrFinish(View view) {
        if (mWebView.canGoBack()) {
            // The no-cache mode stays set on the WebView after this, so this back step and every
            // later load bypass the cache.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onPageFinished(String url) {

        // Second path for hiding the bar besides progress reaching 100. It is not null-checked,
        // unlike the progress callback.
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * External page requests, downloads, page starts and page errors are ignored.
     */
    @Override
    public void onExternalPageRequest(String url) {
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType,
                  long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void showLoading() {
        // Loading state is only logged through EventLog; no indicator is shown.
        EventLog.logStart(this);
    }

    @Override
    public void dismissLoading() {
        EventLog.logEnd(this);
    }

    @Override
    public void showMessage(String message) {
        EventLog.logMessage(this, message);
    }

    @Override
    public void onUpdateCheckedSilently(UpdateRsp result, Throwable error) {
        ViewCallbacks.notifyUpdateSilently(this, result, error);
    }

    @Override
    public void onArticleDetailLoaded(ArticleRsp.RecordsBean result, Throwable error) {
        ViewCallbacks.notifyArticleDetail(this, result, error);
    }

    @Override
    public void onCardListLoaded(List result, Throwable error) {
        ViewCallbacks.notifyCardList(this, result, error);
    }

    @Override
    public void onCommentDeleted(Throwable error) {
        // Falls back to the interface's default implementation.
        ContentContract.ContentView.super.onCommentDeleted(error);
    }

    @Override
    public void onCancelCommentThumbUp(Throwable error) {
        ContentContract.ContentView.super.onCancelCommentThumbUp(error);
    }

    @Override
    public void onHotSearchLoaded(List result, Throwable error) {
        ViewCallbacks.notifyHotSearch(this, result, error);
    }

    @Override
    public void onUpdateChecked(UpdateRsp result, Throwable error) {
        ViewCallbacks.notifyUpdateChecked(this, result, error);
    }

    @Override
    public void onCancelFavorite(Throwable error) {
        ContentContract.ContentView.super.onCancelFavorite(error);
    }

    @Override
    public void onCommentThumbUp(Throwable error) {
        ViewCallbacks.notifyCommentThumbUpFailed(this, error);
    }

    @Override
    public void onNetworkDetectionAdLoaded(NetworkDetectionFilterAdRsp result, Throwable error) {
        ViewCallbacks.notifyNetworkDetectionAd(this, result, error);
    }

    @Override
    public void onCancelArticleThumbUp(Throwable error) {
        ContentContract.ContentView.super.onCancelArticleThumbUp(error);
    }

    @Override
    public void onQrLogin(Throwable error) {
        ContentContract.ContentView.super.onQrLogin(error);
    }

    @Override
    public void onDevicesLoaded(PhoneRsp result, Throwable error) {
        ViewCallbacks.notifyDevices(this, result, error);
    }

    @Override
    public void onLogout(Throwable error) {
        ContentContract.ContentView.super.onLogout(error);
    }

    @Override
    public void onFavorite(Throwable error) {
        ContentContract.ContentView.super.onFavorite(error);
    }

    @Override
    public void onCommentListLoaded(CommentRsp result, Throwable error) {
        ViewCallbacks.notifyCommentList(this, result, error);
    }

    @Override
    public void onMessagesLoaded(List result, Throwable error) {
        ViewCallbacks.notifyMessages(this, result, error);
    }

    @Override
    public void onArticleListLoaded(ArticleRsp result, Throwable error) {
        ViewCallbacks.notifyArticleList(this, result, error);
    }

    @Override
    public void onCommentSent(Throwable error) {
        ContentContract.ContentView.super.onCommentSent(error);
    }

    @Override
    public void onArticleThumbUp(Throwable error) {
        ViewCallbacks.notifyArticleThumbUpFailed(this, error);
    }
}

/*
 * Shows one web page in a WebView whose address, content id, type and title arrive as intent
 * extras. initView reads the extras, sets the title, obtains the account API for most addresses
 * and hands off to loadContent. loadContent configures the WebView, either loads the given URL or
 * posts the id as a form to a fixed endpoint, and then attaches a WebViewClient, a WebChromeClient
 * and the JsInterface bridge. Page script calls back into the activity through that bridge; its
 * share call is parsed by parseShareContent. Most presenter callbacks are handed to ViewCallbacks,
 * and the loading and message hooks only record events.
 */
package com.ld.ldyuncommunity.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import butterknife.BindView;

import com.ld.ldyuncommunity.CommunityApp;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.NetworkDetectionFilterAdRsp;
import com.ld.ldyuncommunity.bean.PhoneRsp;
import com.ld.ldyuncommunity.bean.UpdateRsp;
import com.ld.sdk.account.AccountApiImpl;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.account.AccountManager;
import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.content.ViewCallbacks;
import app.event.base.EventLog;
import app.util.LogUtils;
import app.util.PrefUtil;
import app.util.ToastUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.io.StringBufferInputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> implements ContentContract.ContentView {
    /**
     * Intent extra keys read in initView; ID_EXTRA is read as an int that defaults to 0, and 0
     * selects the URL branch of loadContent.
     */
    public static final String URL_EXTRA = "url";

    public static final String ID_EXTRA = "id";
    public static final String TYPE_EXTRA = "type";
    public static final String TITLE_EXTRA = "title";
    @BindView(R.id.webView)
    public WebView webView;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    /**
     * Disposed in onDestroy if it is set and not yet disposed.
     */
    private Disposable disposable;
    private final boolean isInitialized = false;
    /**
     * Stays null when the page is one of the two fixed addresses checked in initView; loadContent
     * reads it only for type "5" or a nonzero id.
     */
    private AccountApiImpl accountApi;

    /**
     * Holds the last network-detection ad response handed to onNetworkDetectionAdLoaded, even when
     * that call reports an error.
     */
    private NetworkDetectionFilterAdRsp adRsp;


    public WebActivity() {
    }


    /**
     * Static relay used by the WebViewClient's onLoadResource, so each sub-resource load of the
     * page reaches onWebViewSync on this activity.
     */
    public static void onResourceLoaded(WebActivity activity, WebView webView) {
        activity.onWebViewSync(webView);
    }

    private void onWebViewSync(WebView webView) {
    }

    public class JsInterface {
        @JavascriptInterface
        public void payPhone(String payPhone) {
            String orderId = "";
            String amount = "";
            if (TextUtils.isEmpty(payPhone)) {
                return;
            }
            try {
                // optString gives "" for a missing key, and a JSON syntax error is only printed,
                // so both values stay "" in either case.
                JSONObject json = new JSONObject(payPhone);
                orderId = json.optString("orderId");
                amount = json.optString("sum");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(orderId)) {
                if (TextUtils.isEmpty(amount)) {

                }
            }
        }

        @JavascriptInterface
        public void showShare(String content) {
            LogUtils.verboseTagged("html", "show toast success." + content);
            handleShare(WebActivity.this, content);
        }

        @JavascriptInterface
        public void downApk(String content) {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            String appName = "";
            try {
                JSONObject json = new JSONObject(content);
                appName = json.optString("appName");
            } catch (JSONException e) {
                // Only a JSON syntax error shows this toast; valid JSON without "appName" leaves
                // the name as "" and shows nothing.
                ToastUtil.showMessage("下载异常");
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void toDurationChange() {
        }
    }

    /**
     * Static relay so the inner JsInterface can reach the private parseShareContent.
     */
    public static void handleShare(WebActivity webActivity, String content) {
        webActivity.parseShareContent(content);
    }

    /**
     * Reads "gameId", "type" and "gift_id" from the query string. Nothing happens unless "type" is
     * present; for example "?type=2" with no gameId opens the link in an external app, while
     * "?type=2&gameId=abc" stores "abc" in the bundle under "url".
     */
    private void handleDeepLink(Uri deepLink) {
        // 从 Uri 中提取参数
        String gameId = deepLink.getQueryParameter("gameId");
        String currentType = deepLink.getQueryParameter("type");
        String giftId = deepLink.getQueryParameter("gift_id");

        if (currentType != null) {
            Bundle bundle = new Bundle();
            // This preference is set for every link that has a type, before the switch, even for
            // types that then do nothing.
            PrefUtil.putBoolean(CommunityApp.getInstance(), "iswebToapp", true);

            switch (currentType) {
                case "0":
                case "1":
                    // Types "0" and "1" open externally only when gameId is missing; with a gameId
                    // they fall through to break.
                    if (gameId == null) {  // 如果 gameId 为空
                        openExternalLink(deepLink);  // 在外部浏览器打开链接
                    }
                    break;
                case "2":
                    if (gameId != null) {  // 如果 gameId 不为空
                        bundle.putString("url", gameId);

                    } else {
                        openExternalLink(deepLink);  // 在外部浏览器打开链接
                    }
                    break;
                // gift_id is stored as "packageId" only when present; a missing gift_id leaves the
                // bundle empty.
                case "3":
                    // 礼包详情
                    if (giftId != null) {
                        bundle.putString("packageId", giftId);
                    }

                    break;
                case "4":
                    break;
                case "5":
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Hands the URI to whatever app handles ACTION_VIEW for it; with no such app, startActivity
     * throws ActivityNotFoundException.
     */
    private void openExternalLink(Uri deepLink) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(deepLink);
        startActivity(intent);
    }


    /**
     * Expects JSON with "title", "url", "desc" and "path"; empty input returns at once, and a
     * syntax error or a missing key leaves the value as "".
     */
    private void parseShareContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String title = "";
        String link = "";
        String desc = "";
        String img = "";
        try {
            JSONObject json = new JSONObject(content);
            title = json.optString("title");
            link = json.optString("url");
            desc = json.optString("desc");
            img = json.optString("path");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void setupViews() {
    }

    /**
     * Chooses between a GET of url and a POST of id. When id is 0, url is loaded, and type "5"
     * adds a query string; when id is nonzero, url is not used for loading and the id is posted to
     * a fixed endpoint.
     */
    private void loadContent(int id, String url, String type) {
        WebSettings webSettings = webView.getSettings();
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true); //支持js
        webSettings.setBuiltInZoomControls(false); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setSupportZoom(false); //设置是否支持缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Example: for type "5", url "page", a logged-in user with id 7 and token "t", the result
        // is "page?from=ldq&uid=7&token=t"; when logged out it is "page?from=ldq". A "?" is always
        // added, even when url already has a query.
        if (id == 0) {
            if (TextUtils.equals(type, "5")) {
                String loadUrl = url + "?from=ldq";
                if (accountApi.isLogin()) {
                    loadUrl = url + "?from=ldq" + "&uid=" + AccountManager.getInstance().getUserId() + "&token=" + AccountManager.getInstance().getToken();
                }
                LogUtils.error("type=5,"+"url.getData="+url );

                webView.loadUrl(loadUrl);
            } else {
                webView.loadUrl(url);
            }
        } else {
            // For id 42 and a logged-in user the body is "id=42&uid=<user id>&token=<token>"; when
            // logged out it is just "id=42".
            String url_cmd = "id=" + id;
            String postData;
            if (accountApi.isLogin()) {
                postData = url_cmd + "&uid=" + AccountManager.getInstance().getUserId() + "&token=" +
                        AccountManager.getInstance().getToken();
            } else {
                postData = url_cmd;
            }
            // Third-party cookies are allowed only on Lollipop and later, and only in this POST
            // branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }
            LogUtils.error("url.postdata = " + url_cmd);
            // getBytes() encodes with the platform default charset, which is UTF-8 on Android, and
            // postUrl sends the body as a form POST.
            webView.postUrl("https://community.example/api/content/card/click.do", postData.getBytes());
        }
        // The clients and the bridge are attached after the load call within this same method.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap icon) {
                super.onPageStarted(view, url, icon);
            }

            // Returning false for every URL lets the WebView follow each link itself instead of
            // passing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                }
                return false;
            }

            @Override
            public void onLoadResource(WebView webView, String resourceUrl) {
                onResourceLoaded(WebActivity.this, webView);
                super.onLoadResource(webView, resourceUrl);
            }

            @Override
            public void onPageFinished(WebView webView, String pageUrl) {
                super.onPageFinished(webView, pageUrl);
            }

            // Both the check below and the fallback read url, the loadContent parameter captured
            // by this anonymous class, so every request from a page whose address contains ".js"
            // gets the same response; requestUrl is not consulted.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String requestUrl) {
                // 页面地址本身含 .js 时，用一段提示脚本替换所有资源
                if (url.contains(".js")) {
                    return new WebResourceResponse(
                            "text/javascript",
                            "UTF-8",
                            new StringBufferInputStream("alert('!NO!')")
                    );
                }
                return super.shouldInterceptRequest(webView, url);
            }


        });
        // Exposes JsInterface to page script as window.control.
        webView.addJavascriptInterface(new JsInterface(), "control");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }
        });


    }

    private void onWebViewInit(WebView webView) {

    }

    private static void loadUrlInView(WebView webView, String url) {
        webView.loadUrl(url);
    }

    private static void onRequestError(ObservableEmitter emitter) throws Exception {
    }


    /**
     * These ContentView callbacks pass this activity, the result and any error on to the matching
     * ViewCallbacks method, which decides how each case is shown.
     */
    @Override
    public void onArticleListLoaded(ArticleRsp articleRsp, Throwable t) {
        ViewCallbacks.notifyArticleList(this, articleRsp, t);
    }

    @Override
    public void onArticleDetailLoaded(ArticleRsp.RecordsBean detail, Throwable t) {
        ViewCallbacks.notifyArticleDetail(this, detail, t);
    }

    @Override
    public void onMessagesLoaded(List messages, Throwable t) {
        ViewCallbacks.notifyMessages(this, messages, t);
    }

    @Override
    public void onHotSearchLoaded(List messages, Throwable t) {
        ViewCallbacks.notifyHotSearch(this, messages, t);
    }

    @Override
    public void onCommentListLoaded(CommentRsp commentRsp, Throwable t) {
        ViewCallbacks.notifyCommentList(this, commentRsp, t);
    }

    @Override
    public void onCommentSent(Throwable t) {
        ViewCallbacks.notifyCommentSendFailed(this, t);
    }

    @Override
    public void onQrLogin(Throwable t) {
        ViewCallbacks.notifyQrLoginFailed(this, t);
    }

    @Override
    public void onDevicesLoaded(PhoneRsp phoneRsp, Throwable t) {
        ViewCallbacks.notifyDevices(this, phoneRsp, t);
    }

    @Override
    public void onUpdateChecked(UpdateRsp update, Throwable t) {
        ViewCallbacks.notifyUpdateChecked(this, update, t);
    }

    @Override
    public void onUpdateCheckedSilently(UpdateRsp update, Throwable t) {
        ViewCallbacks.notifyUpdateSilently(this, update, t);
    }

    @Override
    public void onCommentThumbUp(Throwable t) {
        ViewCallbacks.notifyCommentThumbUpFailed(this, t);
    }

    @Override
    public void onCancelCommentThumbUp(Throwable t) {
        ViewCallbacks.notifyCancelCommentThumbUpFailed(this, t);
    }

    @Override
    public void onCommentDeleted(Throwable t) {
        ViewCallbacks.notifyCommentDeleteFailed(this, t);
    }

    @Override
    public void onArticleThumbUp(Throwable t) {
        ViewCallbacks.notifyArticleThumbUpFailed(this, t);
    }

    @Override
    public void onCancelArticleThumbUp(Throwable t) {
        ViewCallbacks.notifyCancelArticleThumbUpFailed(this, t);
    }

    @Override
    public void onFavorite(Throwable t) {
        ViewCallbacks.notifyFavoriteFailed(this, t);
    }

    @Override
    public void onCancelFavorite(Throwable t) {
        ViewCallbacks.notifyCancelFavoriteFailed(this, t);
    }

    @Override
    public void onLogout(Throwable t) {
        ViewCallbacks.notifyLogoutFailed(this, t);
    }

    /**
     * Unlike the other callbacks, this one does not go through ViewCallbacks; it keeps the
     * response in adRsp and ignores the throwable.
     */
    @Override
    public void onNetworkDetectionAdLoaded(NetworkDetectionFilterAdRsp list, Throwable throwable) {
        adRsp = list;

    }

    @Override
    public void onCardListLoaded(List cardList, Throwable t) {
        ViewCallbacks.notifyCardList(this, cardList, t);
    }

    /**
     * setupViews runs before the intent is read, and loadContent runs last because it needs the
     * title view, accountApi and the extras.
     */
    @Override
    public void initView() {
        setupViews();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing id becomes 0, which sends loadContent down the URL branch.
            int id = intent.getIntExtra(ID_EXTRA, 0);
            String url = intent.getStringExtra(URL_EXTRA);
            String type = intent.getStringExtra(TYPE_EXTRA);
            String title = intent.getStringExtra(TITLE_EXTRA);
            // "".equals(null) is false, so an absent title reaches setText as null; only an
            // explicit empty string shows the default title.
            if (!"".equals(title)) {
                mTvTitle.setText(title);
            } else {
                mTvTitle.setText("详情");
            }
            LogUtils.verbose("WebFragment.url=" + url + " " + "\n" + " id = " + id + " , " + "type = " + type);
            // accountApi is set for every address except these two fixed pages; for them it stays
            // null.
            if (!"https://cloud.example/sq-user-xieyi.html".equals(url) && !"https://cloud.example/sq-yinsi-zhengce.html".equals(url)) {
                accountApi = AccountApiImpl.getInstance();
            }
            // With no URL, nothing is loaded and none of the clients or the bridge are attached.
            if (!TextUtils.isEmpty(url)) {
                loadContent(id, url, type);
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_web;
    }

    @Override
    public void onDestroy() {

        // Disposing the subscription before super.onDestroy stops it from delivering results to an
        // activity that is being torn down.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the activity's pause and resume on to the WebView. The null check covers the case
        // where the view field has not been bound.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * These loading and message hooks only record events through EventLog and show no spinner or
     * toast here.
     */
    @Override
    public void showLoading() {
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
}

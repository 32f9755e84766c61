/*
 * Confirms a login started by scanning a QR code. initView stores the scanned address from the
 * intent extra "url". Tapping login sends the code part of that address to the presenter's
 * loginByQrCode, together with the current user id and token from AccountManager, and the result
 * comes back through onQrLogin. Cancel only closes the screen. The other ContentView callbacks go
 * to ViewCallbacks, and loading is logged through EventLog.
 */
package com.ld.ldyuncommunity.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.NetworkDetectionFilterAdRsp;
import com.ld.ldyuncommunity.bean.PhoneRsp;
import com.ld.ldyuncommunity.bean.UpdateRsp;

import app.account.AccountManager;
import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.content.ViewCallbacks;
import app.event.base.EventLog;
import app.util.ToastUtil;

import java.util.List;

public class ScanCodeLoginActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> implements ContentContract.ContentView {

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    /**
     * This is null when the starting intent has no "url" extra. Only initView sets it.
     */
    private String loginUrl;

    /**
     * A non-null throwable means failure: its message is shown, and the screen stays open for
     * another try or cancel. A null throwable means success: a success toast is shown, then the
     * activity finishes.
     */
    @Override
    public void onQrLogin(Throwable throwable) {
        if (throwable != null) {
            showToast(throwable.getMessage());
        } else {
            ToastUtil.showMessage(getString(R.string.login_success));
            finish();
        }
    }

    @Override
    public void initView() {
        mTvTitle.setText(getString(R.string.scan_code_login));
        // This is read once here, so clicks always use the address the activity was started with.
        loginUrl = getIntent().getStringExtra("url");
    }

    @OnClick({R.id.login, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.login:
                // A null or empty address makes the login tap do nothing. If the address has no
                // '=', indexOf returns -1, the start becomes 0, and the whole address is sent.
                // Only the first '=' splits, so "a?x=1&y=2" sends "1&y=2".
                if (TextUtils.isEmpty(loginUrl)) {
                    return;
                }
                // The scanned code is the part of the URL after the first '='.
                mPresenter.loginByQrCode(loginUrl.substring(loginUrl.indexOf("=") + 1),
                        AccountManager.getInstance().getUserId(),
                        AccountManager.getInstance().getToken());
                break;
        }
    }

    /**
     * Loading is only logged here, and dismissLoading logs the end. The content callbacks below
     * forward unchanged to ViewCallbacks.
     */
    @Override
    public void showLoading() {
        EventLog.logStart(this);
    }

    @Override
    public void onUpdateCheckedSilently(UpdateRsp rsp, Throwable throwable) {
        ViewCallbacks.notifyUpdateSilently(this, rsp, throwable);
    }

    @Override
    public void onArticleDetailLoaded(ArticleRsp.RecordsBean details, Throwable throwable) {
        ViewCallbacks.notifyArticleDetail(this, details, throwable);
    }

    @Override
    public void onCardListLoaded(List list, Throwable throwable) {
        ViewCallbacks.notifyCardList(this, list, throwable);
    }

    @Override
    public void onCommentDeleted(Throwable throwable) {
        ViewCallbacks.notifyCommentDeleteFailed(this, throwable);
    }

    @Override
    public void showMessage(String message) {
        EventLog.logMessage(this, message);
    }

    @Override
    public void onCancelCommentThumbUp(Throwable throwable) {
        ViewCallbacks.notifyCancelCommentThumbUpFailed(this, throwable);
    }

    @Override
    public void onHotSearchLoaded(List hotSearchList, Throwable throwable) {
        ViewCallbacks.notifyHotSearch(this, hotSearchList, throwable);
    }

    @Override
    public void onUpdateChecked(UpdateRsp rsp, Throwable throwable) {
        ViewCallbacks.notifyUpdateChecked(this, rsp, throwable);
    }

    @Override
    public void onCancelFavorite(Throwable throwable) {
        ViewCallbacks.notifyCancelFavoriteFailed(this, throwable);
    }

    @Override
    public void onCommentThumbUp(Throwable throwable) {
        ViewCallbacks.notifyCommentThumbUpFailed(this, throwable);
    }

    @Override
    public void onNetworkDetectionAdLoaded(NetworkDetectionFilterAdRsp rsp, Throwable throwable) {
        ViewCallbacks.notifyNetworkDetectionAd(this, rsp, throwable);
    }

    @Override
    public void onCancelArticleThumbUp(Throwable throwable) {
        ViewCallbacks.notifyCancelArticleThumbUpFailed(this, throwable);
    }

    @Override
    public void onDevicesLoaded(PhoneRsp rsp, Throwable throwable) {
        ViewCallbacks.notifyDevices(this, rsp, throwable);
    }

    @Override
    public void onLogout(Throwable throwable) {
        ViewCallbacks.notifyLogoutFailed(this, throwable);
    }

    @Override
    public void onFavorite(Throwable throwable) {
        ViewCallbacks.notifyFavoriteFailed(this, throwable);
    }

    @Override
    public void onCommentListLoaded(CommentRsp rsp, Throwable throwable) {
        ViewCallbacks.notifyCommentList(this, rsp, throwable);
    }

    @Override
    public void onArticleListLoaded(ArticleRsp rsp, Throwable throwable) {
        ViewCallbacks.notifyArticleList(this, rsp, throwable);
    }

    /**
     * This layout must contain tv_title, login and cancel, which ScanCodeLoginActivity_ViewBinding
     * looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_code;
    }

    @Override
    public void onMessagesLoaded(List list, Throwable throwable) {
        ViewCallbacks.notifyMessages(this, list, throwable);
    }

    @Override
    public void dismissLoading() {
        EventLog.logEnd(this);
    }

    @Override
    public void onCommentSent(Throwable throwable) {
        ViewCallbacks.notifyCommentSendFailed(this, throwable);
    }

    @Override
    public void onArticleThumbUp(Throwable throwable) {
        ViewCallbacks.notifyArticleThumbUpFailed(this, throwable);
    }
}

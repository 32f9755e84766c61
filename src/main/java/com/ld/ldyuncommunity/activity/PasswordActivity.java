/*
 * Shows the change-password screen, offers two ways to change the password, and logs in again when
 * a new password is posted on the event bus. initView sets the title and subscribes to bus code 8.
 * Each AlterPasswordBean that arrives goes to AccountManager.loginByPassword, and that call's
 * second callback has the presenter save the phone and password to the login history. Tapping
 * either row opens AlterPasswordActivity or AlterPwdForPhoneActivity. Every ContentView callback
 * is handed to a ViewCallbacks helper, and loading start and end are logged through EventLog.
 */
package com.ld.ldyuncommunity.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.bean.AlterPasswordBean;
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
import app.event.RxBus;
import app.event.base.EventLog;

import java.util.List;

public class PasswordActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> implements ContentContract.ContentView {

    @BindView(R.id.tv_title)
    public TextView mTvTitle;


    @Override
    public void initView() {
        mTvTitle.setText(getString(R.string.modify_password));
        // Subscribes to bus events under code 8 and passes each one to submitPasswordChange. The
        // subscription is handed to the base class's addSubscription and is not kept in a field
        // here.
        addSubscription(RxBus.builderWithCode(8)
                .onNext(event -> submitPasswordChange(event))
                .subscribe());
    }

    /**
     * Drops any event that is not an AlterPasswordBean, and any bean whose phone or password is
     * null or empty, so only a complete pair reaches the account manager.
     */
    private void submitPasswordChange(Object event) throws Exception {
        if (event instanceof AlterPasswordBean) {
            String phone = ((AlterPasswordBean) event).phone;
            String password = ((AlterPasswordBean) event).password;
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                // The first callback is empty. Only the second one leads to afterPasswordAltered,
                // which receives the same phone and password that were sent here.
                AccountManager.getInstance()
                        .loginByPassword(PasswordActivity.this, phone, password,
                                done -> {
                                },
                                unused -> afterPasswordAltered(phone, password, unused));
            }
        }
    }

    /**
     * The Void argument is never read. Phone and password come from the enclosing call, so the
     * saved history entry matches the credentials just used.
     */
    private void afterPasswordAltered(String phone, String password, Void unused) {

        mPresenter.saveLoginHistory(PasswordActivity.this, phone, password);
    }


    /**
     * Both rows only start another activity. finish is not called, so this screen stays on the
     * back stack. Any other view id falls to the default branch and does nothing.
     */
    @OnClick({R.id.rl_use_the_old_password, R.id.rl_use_the_verification_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_use_the_old_password:
                startActivity(new Intent(this, AlterPasswordActivity.class));
                break;
            case R.id.rl_use_the_verification_code:
                startActivity(new Intent(this, AlterPwdForPhoneActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Loading is not drawn on screen here. Its start is only recorded through EventLog.logStart,
     * and dismissLoading records the end through EventLog.logEnd.
     */
    @Override
    public void showLoading() {
        EventLog.logStart(this);
    }

    /**
     * This callback and the others below are required by ContentView. Each one passes this
     * activity and its arguments unchanged to the matching ViewCallbacks helper, so their
     * behaviour lives there.
     */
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

    /**
     * Unlike ScanCodeLoginActivity, this screen does not handle the QR login result itself and
     * leaves it to the shared helper.
     */
    @Override
    public void onQrLogin(Throwable throwable) {
        ViewCallbacks.notifyQrLoginFailed(this, throwable);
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
     * This layout must contain tv_title and the two option rows that PasswordActivity_ViewBinding
     * looks up. Otherwise binding throws.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_password;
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

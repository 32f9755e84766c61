/*
 * Resets a forgotten password in two steps: request a verification code for a phone number, then
 * submit that number, the code and a new password. The get-code button calls waitCode; a reply
 * with result 1000 disables the button and starts a 60-second countdown, whose ticks show the
 * seconds left and whose finish enables the button again. The OK button calls findPassword and
 * closes the screen only when the reply is 1000. Both replies show their message as a toast first.
 * The ContentView callbacks are passed on to ViewCallbacks, and the loading and message hooks only
 * log events.
 */
package com.ld.ldyuncommunity.activity.login;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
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
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ruffian.library.widget.RTextView;

import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.content.ViewCallbacks;
import app.event.base.EventLog;
import app.util.ToastUtil;

import java.util.List;

public class ForgetPasswordActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> implements ContentContract.ContentView {
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.phone)
    public EditText phone;
    @BindView(R.id.code)
    public EditText code;
    @BindView(R.id.get_code)
    public TextView getCode;
    @BindView(R.id.password)
    public EditText password;

    @BindView(R.id.btn_ok)
    public RTextView btnOk;

    /**
     * Built in initView and shared by onCodeSent, which starts it, and onDestroy, which cancels
     * it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set in initView; the click handler uses it, so a click before initView would find it null.
     */
    private AccountApiImpl accountApi;

    /**
     * Any result code shows its message, but only 1000 locks the button and starts the countdown;
     * other codes leave the button usable for another try.
     */
    private void onCodeSent(int code, String message) {
        ToastUtil.showMessage(message);
        if (code == 1000) {
            if (getCode != null) {
                getCode.setEnabled(false);
            }
            if (countDownTimer != null) {
                countDownTimer.start();
            }
        }
    }

    /**
     * Only result 1000 closes the screen; any other code keeps the inputs so the user can correct
     * them.
     */
    private void onPasswordResetDone(int code, String message) {
        ToastUtil.showMessage(message);
        if (code == 1000) {
            finish();
        }
    }

    @Override
    public void initView() {
        mTvTitle.setText(getString(R.string.password_reset));
        accountApi = AccountApiImpl.getInstance();
        // Runs for 60 000 ms with a tick every 1000 ms. Example: with 59 999 ms left, 59 999 /
        // 1000 gives 59, so the button shows the cool-down text for 59 seconds.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The null checks guard against a tick or finish that fires after the view binding
                // has been cleared.
                if (ForgetPasswordActivity.this.getCode != null) {
                    ForgetPasswordActivity.this.getCode.setText(getString(R.string.cool_down_time,
                            String.valueOf(millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                if (ForgetPasswordActivity.this.getCode != null) {
                    ForgetPasswordActivity.this.getCode.setEnabled(true);
                    ForgetPasswordActivity.this.getCode.setText(getString(R.string.get_code));
                }
            }
        };
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so that no more ticks update the button after the activity is gone;
        // this assumes initView has run and set countDownTimer.
        countDownTimer.cancel();
    }

    /**
     * Handles both buttons, which the view binding wires to this method.
     */
    @OnClick({R.id.get_code, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                hideSoftInput();
                // All three inputs are trimmed before they are sent, so leading or trailing spaces
                // never reach the account service.
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.phone = phone.getText().toString().trim();
                accountInfo.verifyCode = code.getText().toString().trim();
                accountInfo.password = password.getText().toString().trim();
                // Inside these lambdas, code is the int result parameter and hides the EditText
                // field of the same name.
                accountApi.findPassword(accountInfo, (code, message) -> onPasswordResetDone(code, message));
                break;
            case R.id.get_code:
                // The phone text is sent as typed after trimming; this method does not check for
                // an empty or malformed number.
                String account = phone.getText().toString().trim();
                accountApi.waitCode(account, VerifyCodeType.TYPE_FIND_PASSWORD_CODE,
                        (code, message) -> onCodeSent(code, message));
                break;
            default:
        }
    }


    /**
     * These callbacks pass this activity, the result and any error on to the matching
     * ViewCallbacks method.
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

    @Override
    public void onNetworkDetectionAdLoaded(NetworkDetectionFilterAdRsp list, Throwable throwable) {
        ViewCallbacks.notifyNetworkDetectionAd(this, list, throwable);
    }

    @Override
    public void onCardListLoaded(List cardList, Throwable t) {
        ViewCallbacks.notifyCardList(this, cardList, t);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_forget_password;
    }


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

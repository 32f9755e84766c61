/*
 * Screen for changing the bound phone number. It reuses the bind-phone layout with its own title
 * and hint. "Get code" asks AccountApiImpl to send a verification code to the entered number. On
 * result 1000 the button is disabled and a 60-second countdown runs until it is re-enabled. "Sure"
 * sends the number and entered code to bindPhone and closes the screen on result 1000, otherwise
 * toasts the message. initView creates the shared API handle and timer that the click handlers and
 * onDestroy rely on. Content-view callbacks are forwarded to ViewCallbacks or to interface
 * defaults.
 */
package com.ld.ldyuncommunity.activity;

import android.os.CountDownTimer;
import android.text.Editable;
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
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;

import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.content.ViewCallbacks;
import app.event.base.EventLog;

import java.util.List;
import java.util.Objects;

public class UnBindPhoneActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> implements ContentContract.ContentView{

    @BindView(R.id.et_code)
    public EditText mEtCode;

    @BindView(R.id.et_phone)
    public REditText mEtPhone;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @BindView(R.id.tv_get_code)
    public TextView mTvGetCode;

    @BindView(R.id.tv_sure)
    public RTextView mTvSure;

    /**
     * Set in initView; clicks before that would fail on a null reference.
     */
    public AccountApiImpl accountApi;

    /**
     * Created in initView and shared by onWaitCodeResult (start) and onDestroy (cancel).
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @OnClick({R.id.tv_get_code, R.id.tv_sure})
    public void onViewClicked(View view) {
        // Read once for both buttons; requireNonNull throws if the field returns a null Editable.
        String phone = Objects.requireNonNull(mEtPhone.getText()).toString();
        switch (view.getId()) {
            case R.id.tv_get_code:
                // The toast appears right away; the outcome arrives later in onWaitCodeResult.
                showToast(getString(R.string.assessing));
                accountApi.waitCode(phone, VerifyCodeType.TYPE_BANG_PHONE_CODE, this::onWaitCodeResult);
                break;
            case R.id.tv_sure:
                // Keyboard is hidden before the request so the toast or result is not covered.
                hideSoftInput();
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.phone = phone;
                // Code is sent exactly as typed, including empty, with no local check.
                accountInfo.verifyCode = mEtCode.getText().toString();
                accountApi.bindPhone(accountInfo, this::onBindPhoneResult);
                break;
            default:
                break;
        }
    }

    private void onWaitCodeResult(int code, String tips) {
        // Only 1000 counts as success; any other code shows the returned tips and leaves the
        // button enabled for another try.
        if(code == 1000){
            mTvGetCode.setEnabled(false);
            // The button stays disabled until the timer's onFinish re-enables it.
            countDownTimer.start();
        }else{
            showToast(tips);
        }
    }

    private void onBindPhoneResult(int code, String message) {
        if(1000 == code){
            // Success closes the screen; failures keep it open with the entered values.
            finish();
        }else{
            showToast(message);
        }
    }

    @Override
    public void initView() {
        mTvTitle.setText(getString(R.string.change_binding_phone));
        mEtPhone.setHint(getString(R.string.hint_input_new_phone));
        accountApi = AccountApiImpl.getInstance();
        // Runs 60 000 ms and ticks every 1000 ms. Integer division floors the remainder, so 42 500
        // ms left shows 42.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The binding's unbind nulls this field, so ticks after teardown skip it.
                if (mTvGetCode != null) {
                    mTvGetCode.setText(getString(R.string.cool_down_time, String.valueOf(millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                if (mTvGetCode != null) {
                    mTvGetCode.setEnabled(true);
                    // Restores the original label along with the enabled state.
                    mTvGetCode.setText(getString(R.string.assess_verification_code));
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks and onFinish once the activity is gone.
        countDownTimer.cancel();
    }

    @Override
    public void showLoading() {
        // Loading state is only logged through EventLog.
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

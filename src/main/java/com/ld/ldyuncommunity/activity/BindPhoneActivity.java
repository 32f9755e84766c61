/*
 * Screen for binding a phone number to the logged-in account, or, when the session already has
 * one, for verifying the current number before changing it. initView reads the session to pick the
 * mode, sets the title and hints, and builds a 60-second countdown for the code button. A tap on
 * the code button asks the account API for a verification code for the right number and purpose,
 * and a tap on confirm sends the number and code to bindPhone or unBindPhone. The API reports back
 * through the three result methods, which treat state 1000 as success.
 */
package com.ld.ldyuncommunity.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.ld.sdk.account.entry.info.Session;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;

import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.content.ViewCallbacks;
import app.event.RxBus;
import app.event.base.EventLog;

import java.util.List;
import java.util.Objects;

/**
 * 绑定手机界面
 * 更换绑定
 */
public class BindPhoneActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> implements ContentContract.ContentView {

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.et_phone)
    public REditText mEtPhone;
    @BindView(R.id.et_code)
    public EditText mEtCode;
    @BindView(R.id.tv_get_code)
    public TextView mTvGetCode;
    @BindView(R.id.tv_sure)
    public RTextView mTvSure;

    /**
     * Created in initView and started only after a successful code request; onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    private AccountApiImpl accountApi;

    /**
     * Set in initView when the session holds a mobile; it selects the code type, the number used
     * and the confirm action.
     */
    private boolean isBinding;//是否绑定 true-换绑

    /**
     * The session's mobile, used instead of the disabled phone field whenever isBinding is true.
     */
    private String boundPhone;

    /**
     * 获取验证码回调
     * 只有在异常情况下才需要toast提示
     */
    private void onGetCodeResult(int state, String message) {
        // On success the code button stays disabled until the timer's onFinish re-enables it,
        // which blocks repeat requests during the 60 seconds. The null check covers a result
        // arriving after unbind has cleared the view fields.
        if (state == 1000) {
            if (mTvGetCode != null) {
                mTvGetCode.setEnabled(false);
            }
            countDownTimer.start();
        } else {
            showToast(message);
        }
    }

    /**
     * Result of verifying the current number in change mode: on success the flow continues in
     * UnBindPhoneActivity and this screen closes; on failure the message is shown and the user can
     * retry.
     */
    private void onUnbindResult(int state, String message) {
        if (state == 1000) {
            if (mTvGetCode != null) {
                mTvGetCode.setEnabled(true);
            }
            startActivity(new Intent(this, UnBindPhoneActivity.class));
            finish();
        } else {
            showToast(message);
        }
    }

    private void onBindResult(int state, String message) {
        if (state == 1000) {
            // On success posts event 7 with value 0 on the RxBus, then closes this screen.
            RxBus.getInstance().send(7, 0);
            finish();
        } else {
            showToast(message);
        }
    }

    @Override
    public void initView() {
        accountApi = AccountApiImpl.getInstance();
        String title = getString(R.string.bind_mobile_phone);
        // Without a session, or with an empty mobile, the screen stays in bind mode with the
        // default title and an editable phone field.
        Session session = accountApi.getCurSession();
        if (session != null && !TextUtils.isEmpty(session.mobile)) {
            isBinding = true;
            title = getString(R.string.change_binding_phone);
            boundPhone = session.mobile;
            mEtPhone.setHint(getString(R.string.is_binding_phone) + boundPhone);
            // The field is disabled because in change mode the code request and the confirm step
            // both use boundPhone, not typed text.
            mEtPhone.setEnabled(false);
            mTvSure.setText(getString(R.string.verify_and_next));
        }
        mTvTitle.setText(title);
        // Runs 60 seconds with a tick each second; the label shows whole seconds left, e.g. 59400
        // ms remaining shows as 59.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mTvGetCode != null) {
                    mTvGetCode.setText(getString(R.string.cool_down_time, String.valueOf(millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                // Restores the button and its label once the countdown ends so a new code can be
                // requested.
                if (mTvGetCode != null) {
                    mTvGetCode.setEnabled(true);
                    mTvGetCode.setText(getString(R.string.assess_verification_code));
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the timer no longer touches the label after the screen is
        // destroyed.
        countDownTimer.cancel();
    }

    @OnClick({R.id.tv_get_code, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                showToast(getString(R.string.assessing));
                // In change mode the code is requested for the bound number with the unbind type;
                // otherwise for the typed number with the bind type.
                accountApi.waitCode(isBinding ? boundPhone : mEtPhone.getText().toString(),
                        isBinding ? VerifyCodeType.TYPE_UNBIND_PHONE_CODE : VerifyCodeType.TYPE_BANG_PHONE_CODE, this::onGetCodeResult);
                break;
            case R.id.tv_sure:
                hideSoftInput();
                // A fresh AccountInfo carries only phone and verifyCode; in change mode the phone
                // is the bound number, in bind mode the typed one.
                AccountInfo account = new AccountInfo();
                if (isBinding) {
                    account.phone = boundPhone;
                    account.verifyCode = mEtCode.getText().toString();
                    accountApi.unBindPhone(account, this::onUnbindResult);
                } else {
                    account.phone = Objects.requireNonNull(mEtPhone.getText()).toString();
                    account.verifyCode = mEtCode.getText().toString();
                    accountApi.bindPhone(account, this::onBindResult);
                }
                break;
        }
    }

    @Override
    public void onArticleListLoaded(ArticleRsp bean, Throwable throwable) {
        // These ContentView callbacks do no work of their own; each passes its result and error to
        // the matching ViewCallbacks helper along with this activity.
        ViewCallbacks.notifyArticleList(this, bean, throwable);
    }

    @Override
    public void onCancelArticleThumbUp(Throwable throwable) {
        ViewCallbacks.notifyCancelArticleThumbUpFailed(this, throwable);
    }

    @Override
    public void onArticleThumbUp(Throwable throwable) {
        ViewCallbacks.notifyArticleThumbUpFailed(this, throwable);
    }

    @Override
    public void onCancelFavorite(Throwable throwable) {
        ViewCallbacks.notifyCancelFavoriteFailed(this, throwable);
    }

    @Override
    public void onFavorite(Throwable throwable) {
        ViewCallbacks.notifyFavoriteFailed(this, throwable);
    }

    @Override
    public void onCommentListLoaded(CommentRsp bean, Throwable throwable) {
        ViewCallbacks.notifyCommentList(this, bean, throwable);
    }

    @Override
    public void onCancelCommentThumbUp(Throwable throwable) {
        ViewCallbacks.notifyCancelCommentThumbUpFailed(this, throwable);
    }

    @Override
    public void onCommentDeleted(Throwable throwable) {
        ViewCallbacks.notifyCommentDeleteFailed(this, throwable);
    }

    @Override
    public void onCommentThumbUp(Throwable throwable) {
        ViewCallbacks.notifyCommentThumbUpFailed(this, throwable);
    }

    @Override
    public void onCommentSent(Throwable throwable) {
        ViewCallbacks.notifyCommentSendFailed(this, throwable);
    }

    @Override
    public void onArticleDetailLoaded(ArticleRsp.RecordsBean bean, Throwable throwable) {
        ViewCallbacks.notifyArticleDetail(this, bean, throwable);
    }

    @Override
    public void onMessagesLoaded(List messages, Throwable throwable) {
        ViewCallbacks.notifyMessages(this, messages, throwable);
    }

    @Override
    public void onDevicesLoaded(PhoneRsp devices, Throwable throwable) {
        ViewCallbacks.notifyDevices(this, devices, throwable);
    }

    @Override
    public void onUpdateChecked(UpdateRsp info, Throwable throwable) {
        ViewCallbacks.notifyUpdateChecked(this, info, throwable);
    }

    @Override
    public void onUpdateCheckedSilently(UpdateRsp info, Throwable throwable) {
        ViewCallbacks.notifyUpdateSilently(this, info, throwable);
    }

    @Override
    public void onQrLogin(Throwable throwable) {
        ViewCallbacks.notifyQrLoginFailed(this, throwable);
    }

    @Override
    public void onLogout(Throwable throwable) {
        ViewCallbacks.notifyLogoutFailed(this, throwable);
    }

    @Override
    public void onCardListLoaded(List cards, Throwable throwable) {
        ViewCallbacks.notifyCardList(this, cards, throwable);
    }

    @Override
    public void onHotSearchLoaded(List hotSearch, Throwable throwable) {
        ViewCallbacks.notifyHotSearch(this, hotSearch, throwable);
    }

    @Override
    public void onNetworkDetectionAdLoaded(NetworkDetectionFilterAdRsp ad, Throwable throwable) {
        ViewCallbacks.notifyNetworkDetectionAd(this, ad, throwable);
    }

    @Override
    public void showLoading() {
        // The loading and message hooks forward to EventLog with this activity.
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
    public int getLayoutId() {
        // Every ID bound in BindPhoneActivity_ViewBinding must exist in this layout, or binding
        // fails.
        return R.layout.activity_bind_phone;
    }
}

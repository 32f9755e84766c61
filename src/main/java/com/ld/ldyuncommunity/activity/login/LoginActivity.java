/*
 * Runs the phone-number and SMS-code login screen. initView calls initLoginPage and then
 * bindFinishSignal. initLoginPage fills in the saved phone, starts the account SDK and builds the
 * resend countdown; bindFinishSignal closes the screen when event code 2 arrives. Tapping tv_code
 * asks for an SMS code, and onCodeResult locks that label while the countdown runs. Tapping login
 * checks the phone, the code and the agreement box, blocks the button, and calls loginByPhone,
 * whose callback unblocks the button again.
 */
package com.ld.ldyuncommunity.activity.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.activity.WebActivity;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ruffian.library.widget.RCheckBox;
import com.ruffian.library.widget.RTextView;

import app.account.AccountManager;
import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.event.RxBus;
import app.util.ClickThrottle;
import app.util.LogUtils;
import app.util.PrefUtil;
import app.util.ToastUtil;

public class LoginActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> implements ContentContract.ContentView {

    /**
     * Set in initLoginPage and used only by the tv_code branch to request the SMS code.
     */
    public AccountApiImpl accountApi;
    /**
     * Built in initLoginPage, started by onCodeResult and cancelled in onDestroy, so initView must
     * run before the screen is destroyed.
     */
    private CountDownTimer countDownTimer;

    @BindView(R.id.login)
    public RTextView login;
    @BindView(R.id.et_phone)
    public EditText et_phone;
    @BindView(R.id.et_code)
    public EditText et_code;
    @BindView(R.id.tv_code)
    public TextView tv_code;
    @BindView(R.id.cb_check)
    public RCheckBox cbCheck;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    private void initLoginPage() {
        accountApi = AccountApiImpl.getInstance();

        // Prefills the phone from the "login_phone" preference and puts the cursor after the last
        // digit; an empty or absent value leaves the field blank.
        String phone = PrefUtil.getString(this, "login_phone");
        if (!TextUtils.isEmpty(phone)) {
            et_phone.setText(phone);
            et_phone.setSelection(phone.length());
        }

        // 1000 is the SDK's success code
        AccountManager.getInstance().initSdk(this,(code, desc) -> {
            if (code == 1000) {
                LogUtils.error("initSDK success.....");
            } else {
                LogUtils.error("initSDK error --> code = " + code + ",desc = " + desc);
            }
        });

        // Runs 60000 ms in total and ticks every 1000 ms, so the label shows whole seconds left.
        // For example, 42500 ms left gives 42500 / 1000 = 42 by integer division.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The unbind step can set tv_code to null, and a tick may still arrive after that,
                // so the label is only touched while it is still bound.
                if (tv_code != null) {
                    tv_code.setText(getString(R.string.cool_down_time, String.valueOf(millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                if (tv_code != null) {
                    // Only the finished countdown turns tv_code back on; onCodeResult is the step
                    // that turns it off.
                    tv_code.setEnabled(true);
                    tv_code.setText(getString(R.string.get_code));
                }
            }
        };
    }

    // Closes this screen when event code 2 is posted
    private void bindFinishSignal() {
        addSubscription(RxBus.builderWithCode(2)
                .onNext(this::finishOnSignal)
                .subscribe());
    }

    /**
     * Matches the consumer shape that onNext expects; the event value is ignored.
     */
    private void finishOnSignal(Object value) throws Exception {
        finish();
    }

    /**
     * 1000 is the same success code the SDK start-up check uses. On success the label locks until
     * the countdown ends and focus moves to the code field. On failure only the message shows, so
     * tv_code stays usable for a retry.
     */
    private void onCodeResult(int state, String desc) {
        if (state == 1000) {
            showToast(desc);
            if (tv_code != null) {
                tv_code.setEnabled(false);
            }
            if (countDownTimer != null) {
                countDownTimer.start();
            }
            if (et_code != null) {
                et_code.requestFocus();
            }
        } else {
            showToast(desc);
        }
    }

    /**
     * Runs from the loginByPhone callback and restores the clickability that the login branch
     * removed before the request, whatever done holds.
     */
    private void enableLoginButton(Boolean done) {
        if (login != null) {
            login.setClickable(true);
        }
    }

    @OnTextChanged(value = {R.id.et_phone, R.id.et_code}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        // Both fields are trimmed, so a field with only spaces counts as empty. This only
        // recolours the button; the click handler still does its own checks.
        if (TextUtils.isEmpty(et_phone.getText().toString().trim()) || TextUtils.isEmpty(et_code.getText().toString().trim())) {
            login.getHelper().setBackgroundColorNormal(getResources().getColor(R.color.color_E1E1E1));
            login.setTextColor(getResources().getColor(R.color.white));
        } else {
            login.getHelper().setBackgroundColorNormal(getResources().getColor(R.color.color_yellow));
            login.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void initView() {
        // initLoginPage must come first because it creates the timer and the API handle that later
        // clicks use.
        initLoginPage();
        bindFinishSignal();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops any pending ticks from running after the screen is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @OnClick({R.id.ll_check, R.id.user_agreement, R.id.phone_privacy, R.id.tv_register, R.id.code, R.id.tv_code, R.id.login})
    public void onViewClicked(View view) {
        // Repeated taps inside the throttle window return before any branch runs.
        if (ClickThrottle.getInstance().isDoubleClick()) {
            return;
        }
        // Both values are read raw, without trimming, once for all branches.
        String account = et_phone.getText().toString();
        String code = et_code.getText().toString();

        switch (view.getId()) {
            case R.id.ll_check:
                cbCheck.setChecked(!cbCheck.isChecked());
                break;
            case R.id.user_agreement:
                Intent userAgreement = new Intent(this, WebActivity.class);
                userAgreement.putExtra("url", "https://www.portal.example/docs/sq-user-xieyi.html");
                userAgreement.putExtra("title", getString(R.string.user_agreement));
                startActivity(userAgreement);
                break;
            case R.id.phone_privacy:
                Intent privacy = new Intent(this, WebActivity.class);
                privacy.putExtra("url", "https://www.portal.example/docs/sq-yinsi-zhengce.html");
                privacy.putExtra("title", getString(R.string.privacy_policy));
                startActivity(privacy);
                break;
            case R.id.code:
                startActivity(new Intent(this, LoginCodeActivity.class));
                break;
            case R.id.tv_code:
                // With no phone number, the code request is never sent.
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showMessage(getString(R.string.account_hint));
                    return;
                }
                // The reply comes back asynchronously through onCodeResult.
                showToast(getString(R.string.assessing));
                accountApi.waitCode(account, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS, (state, desc) -> onCodeResult(state, desc));
                break;
            case R.id.login:
                // The keyboard is hidden even when one of the checks below fails.
                hideSoftInput();
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showMessage(getString(R.string.account_hint));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showMessage(getString(R.string.verification_hint));
                    return;
                }
                // Login needs the agreement checkbox, which the ll_check branch toggles.
                if (!cbCheck.isChecked()) {
                    ToastUtil.showMessage(getString(R.string.toast_read_and_agree));
                    return;
                }
                // Blocks repeated submissions while the request is pending; enableLoginButton
                // undoes this.
                if (login != null) {
                    login.setClickable(false);
                }
                AccountManager.getInstance().loginByPhone(this, account, code, null, done -> {
                    enableLoginButton(done);
                });

                break;
        }
    }

}

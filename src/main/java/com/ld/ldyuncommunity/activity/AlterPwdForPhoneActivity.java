/*
 * Lets the user reset the password using the phone number of the current session. initView calls
 * setupViews, which reads that number and builds a 60-second resend timer. Text watchers feed
 * afterTextChanged, which caches the trimmed code and both passwords and enables confirm only when
 * all three are non-empty. Get-code requests a code and, on success, disables itself and starts
 * the timer. Confirm checks that the passwords match and pass VerifyDesc before calling
 * findPassword, and a success posts the phone and new password on RxBus.
 */
package com.ld.ldyuncommunity.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.blankj.utilcode.util.ToastUtils;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.bean.AlterPasswordBean;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;

import com.ld.sdk.account.api.VerifyDesc;

import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.event.RxBus;

public class AlterPwdForPhoneActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> {

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_phone_number)
    public TextView mTvPhoneNumber;
    @BindView(R.id.et_verification_code)
    public EditText mEtVerificationCode;
    @BindView(R.id.tv_get_code)
    public TextView mTvGetCode;
    @BindView(R.id.et_new_password)
    public REditText mEtNewPassword;
    @BindView(R.id.iv_eye)
    public ImageView mIvEye;
    @BindView(R.id.et_confirm_new_pwd)
    public REditText mEtConfirmNewPwd;
    @BindView(R.id.tv_confirm)
    public RTextView mTvConfirm;
    // 新的密码是否已经可见
    private boolean passwordVisible = false;
    private AccountApiImpl accountApi;
    /**
     * Null unless the session has a non-empty mobile; the get-code and confirm branches both stop
     * early while it is empty.
     */
    private String phoneNumber;
    /**
     * These three values hold the trimmed text of their fields and are updated on each edit; each
     * stays null until its field is first edited.
     */
    private String verifyCode;
    private String newPassword;
    private String confirmNewPassword;
    private CountDownTimer countDownTimer;

    /**
     * Must run before any click or onDestroy, because it sets accountApi and countDownTimer, which
     * those paths use.
     */
    private void setupViews() {
        mTvTitle.setText(getString(R.string.phone_verification_code_modify));
        // 获取session
        accountApi = AccountApiImpl.getInstance();
        Session session = accountApi.getCurSession();
        // Without a session or a bound mobile, the number label keeps its layout text and
        // phoneNumber stays null.
        if (session != null && !TextUtils.isEmpty(session.mobile)) {
            phoneNumber = session.mobile;
            mTvPhoneNumber.setText(getString(R.string.already_bind_phone, phoneNumber));
        }

        // Counts down 60 s in 1 s ticks; with 42 500 ms left the label shows 42, since integer
        // division drops the fraction.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks can arrive after unbinding has set the view fields to null, so each
                // callback checks the field first.
                if (mTvGetCode != null) {
                    mTvGetCode.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.color_999999));
                    mTvGetCode.setText(getString(R.string.cool_down_time, String.valueOf(millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                if (mTvGetCode != null) {
                    // Re-enables the button that onVerifyCodeResult disabled and restores its
                    // normal label and colour.
                    mTvGetCode.setEnabled(true);
                    mTvGetCode.setText(getString(R.string.assess_verification_code));
                    mTvGetCode.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.color_FFB83D));
                }
            }
        };
    }

    /**
     * 获取验证码响应
     */
    private void onVerifyCodeResult(int result, String desc) {
        // Only result 1000 counts as success; any other code shows the description the API
        // returned.
        if (result == 1000) {
            // The button is disabled before the timer starts, which blocks repeat requests until
            // onFinish runs.
            mTvGetCode.setEnabled(false);
            countDownTimer.start();
        } else {
            ToastUtils.showShort(desc);
        }
    }

    private void onFindPasswordResult(AccountInfo accountInfo, int result, String desc) {
        if (result == 1000) {
            // The password published is the one sent in accountInfo, read from the new-password
            // field at the time of the click.
            AlterPasswordBean bean = new AlterPasswordBean(phoneNumber, accountInfo.password);
            // Listeners on RxBus for code 8 receive the phone and new-password pair.
            RxBus.getInstance().send(8, bean);
            ToastUtils.showShort(getString(R.string.modify_success));
        } else {
            ToastUtils.showShort(desc);
        }
    }

    @OnTextChanged(value = {R.id.et_verification_code, R.id.et_new_password, R.id.et_confirm_new_pwd}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        if (editable == null) return;
        // One handler serves all three fields, so the Editable is matched by identity against each
        // field's current text to decide which value to update.
        if (editable == mEtVerificationCode.getText()) {
            verifyCode = editable.toString().trim();
        }
        if (editable == mEtNewPassword.getText()) {
            newPassword = editable.toString().trim();
        }
        if (editable == mEtConfirmNewPwd.getText()) {
            confirmNewPassword = editable.toString().trim();
        }

        // Button state depends on all three cached values, not just the edited field; typing a
        // code while both passwords are still null keeps it disabled.
        if (TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmNewPassword)) {
            mTvConfirm.getHelper().setBackgroundColorNormal(ContextCompat.getColor(getBaseContext(),R.color.color_E6E6E6));
            mTvConfirm.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.color_666666));
            mTvConfirm.setEnabled(false);
        } else {
            // The enabled look replaces the background with a drawable, while the disabled look
            // only changes the helper's normal colour.
            mTvConfirm.setBackgroundDrawable(ContextCompat.getDrawable(getBaseContext(),R.drawable.shape_bg_button));
            mTvConfirm.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.color_333333));
            mTvConfirm.setEnabled(true);
        }
    }

    @Override
    public void initView() {
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the timer no longer touches views after destruction; the timer
        // exists only if initView ran.
        countDownTimer.cancel();
    }

    @OnClick({R.id.tv_get_code, R.id.iv_eye, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // Without a bound phone no code is asked for, as on confirm.
                if (TextUtils.isEmpty(phoneNumber)) return;
                ToastUtils.showShort(getString(R.string.accessing));
                // 获取验证码
                accountApi.waitCode(phoneNumber, VerifyCodeType.TYPE_FIND_PASSWORD_CODE, this::onVerifyCodeResult);
                break;
            case R.id.iv_eye:
                // Only the new-password field switches visibility; the confirm field keeps the
                // transformation its layout sets.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    // 变明文显示
                    mIvEye.setImageResource(R.mipmap.ic_show_pwd);
                    mEtNewPassword.setTransformationMethod(null);
                } else {
                    // 变密文显示
                    mIvEye.setImageResource(R.mipmap.ic_hide_pwd);
                    mEtNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor after the last character of the cached, trimmed password.
                if (!TextUtils.isEmpty(newPassword)) {
                    mEtNewPassword.setSelection(newPassword.length());
                }
                break;
            case R.id.tv_confirm:
                hideSoftInput();
                // The keyboard is hidden first, so it closes even when no phone is bound and the
                // click does nothing else.
                if (TextUtils.isEmpty(phoneNumber)) return;

                AccountInfo accountInfo = new AccountInfo();
                accountInfo.phone = phoneNumber;
                accountInfo.verifyCode = verifyCode;
                accountInfo.password = newPassword;
                accountInfo.confirmNewPwd = confirmNewPassword;

                // The match check comes before the strength rule, so mismatched inputs get the
                // mismatch message.
                if (!accountInfo.password.equals(accountInfo.confirmNewPwd)) {
                    ToastUtils.showShort(getString(R.string.pwd_different));
                    return;
                }

                // Any non-empty result from VerifyDesc.password counts as a rule failure, and a
                // fixed message is shown instead of that text.
                if (!VerifyDesc.password(accountInfo.password).isEmpty()) {
                    ToastUtils.showShort(getString(R.string.pwd_modify_limit));
                    return;
                }
                ToastUtils.showShort(getString(R.string.modifying));
                // The lambda captures accountInfo so that the success path publishes the password
                // that was actually sent.
                accountApi.findPassword(accountInfo, (result, desc) -> this.onFindPasswordResult(accountInfo, result, desc));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alterpwd_forphone;
    }
}

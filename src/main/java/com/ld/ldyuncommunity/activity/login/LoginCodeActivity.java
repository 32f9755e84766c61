/*
 * Runs a login screen using an account name and password. initView sets the title, posts
 * loadLastAccount to fill in the first saved account, tints the status bar, and closes the screen
 * when event code 2 arrives. The arrow icon opens a popup of saved accounts: picking one fills
 * both fields and closes it, and closing it turns the arrow back. Tapping login checks the fields
 * and the agreement box, blocks the button, and calls loginByPassword with two callbacks: one
 * unblocks the button, the other saves the credentials through the presenter.
 */
package com.ld.ldyuncommunity.activity.login;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.activity.WebActivity;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.bean.AccountHistoryBean;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ruffian.library.widget.RCheckBox;
import com.ruffian.library.widget.RTextView;

import com.jaeger.library.StatusBarUtil;
import app.account.AccountManager;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.event.RxBus;
import app.ui.input.AccountHistoryPopup;
import app.util.ClickThrottle;
import app.util.DeviceUtils;
import app.util.ToastUtil;

import java.util.List;

public class LoginCodeActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> {

    @BindView(R.id.et_account)
    public EditText mEtAccount;

    @BindView(R.id.password)
    public EditText password;

    @BindView(R.id.login)
    public RTextView login;

    @BindView(R.id.cb_check)
    public RCheckBox cbCheck;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @BindView(R.id.act_login_list_iv)
    public ImageView loginListIv;

    @BindView(R.id.forget_password)
    public TextView forgetPassword;

    /**
     * Created on the first showAccountList call and reused after that, so its listeners are
     * attached only once.
     */
    private AccountHistoryPopup accountPopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_code;
    }

    /**
     * Used as the popup's dismiss listener, so the arrow returns to 0 degrees however the popup
     * closes.
     */
    private void resetListArrow() {
        if (loginListIv != null) rotateListArrow(true);
    }

    /**
     * reset true gives 0 degrees and false gives 180, animated over 250 ms. If animate() returns
     * null, the image is swapped for the matching down or up icon instead.
     */
    private void rotateListArrow(boolean reset) {
        float rotation = reset ? 0f : 180f;
        if (loginListIv == null) return;
        if (loginListIv.animate() == null) {
            loginListIv.setImageResource(reset ? R.mipmap.ic_account_list_down : R.mipmap.ic_account_list_up);
            return;
        }
        loginListIv.animate().setDuration(250).rotation(rotation).start();
    }

    /**
     * Fills both the account and its saved password, with the cursor placed after the account
     * text.
     */
    private void fillAccount(AccountHistoryBean bean) {
        mEtAccount.setText(bean.getAccountNumber());
        mEtAccount.setSelection(mEtAccount.getText().length());
        password.setText(bean.getPassword());
    }

    private void showAccountList() {
        if (accountPopup == null) {
            accountPopup = new AccountHistoryPopup(this,null);
            accountPopup.setOnHistoryClickListener(this::onAccountSelected);
            accountPopup.setOnDismissListener(this::resetListArrow);
        }
        if (!accountPopup.isShowing()) {
            // History is reloaded on every show, so accounts saved by a login since the last show
            // appear. A popup that is already showing is left as it is.
            List<AccountHistoryBean> historyData = mPresenter.getLoginHistory(this);
            accountPopup.setHistoryData(historyData);
            rotateListArrow(false);
            accountPopup.showAsDropDown(mEtAccount);
        }
    }

    /**
     * A null or empty history leaves the fields alone; otherwise entry 0 fills them.
     */
    private void loadLastAccount() {
        List<AccountHistoryBean> loginHistory = mPresenter.getLoginHistory(this);
        if (loginHistory == null || loginHistory.isEmpty()) return;
        AccountHistoryBean bean = loginHistory.get(0);
        fillAccount(bean);
    }

    private void finishOnSignal(Object value) throws Exception {
        finish();
    }

    /**
     * Runs from the loginByPassword callback and restores the clickability removed before the
     * request, whatever done holds.
     */
    private void enableLoginButton(Boolean done) {
        if (login != null) {
            login.setClickable(true);
        }
    }

    @OnTextChanged(value = {R.id.et_account, R.id.password}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        // These checks do not trim, so spaces alone turn the button yellow; the login branch
        // checks the trimmed text.
        if (TextUtils.isEmpty(mEtAccount.getText()) || TextUtils.isEmpty(password.getText())) {
            login.getHelper().setBackgroundColorNormal(getResources().getColor(R.color.color_E1E1E1));
            login.setTextColor(getResources().getColor(R.color.white));
        } else {
            login.getHelper().setBackgroundColorNormal(getResources().getColor(R.color.color_yellow));
            login.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void initView() {
        mTvTitle.setText(getString(R.string.login_code));
        // Posting runs loadLastAccount on a later main-thread message, after initView has
        // returned.
        getWindow().getDecorView().post(this::loadLastAccount);

        // Applies the status bar tint on API 23 and above, or on older devices where DeviceUtils
        // says it is supported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || DeviceUtils.supportsStatusBarColor()) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_F5F5F5), 0);
        }

        // Closes this screen when event code 2 is posted
        addSubscription(RxBus.builderWithCode(2)
                .onNext(this::finishOnSignal)
                .subscribe());
    }

    /**
     * Saves the submitted username and password as a login history entry; the second argument is
     * ignored.
     */
    private void onLoginSuccess(LoginInfo loginInfo, Void unused) {
        mPresenter.saveLoginHistory(LoginCodeActivity.this, loginInfo.username, loginInfo.password);
    }

    /**
     * Runs when a history row is tapped: fills the fields, then closes the popup, which triggers
     * resetListArrow.
     */
    private void onAccountSelected(AccountHistoryBean bean) {
        fillAccount(bean);
        if (accountPopup != null) accountPopup.dismiss();
    }

    @OnClick({R.id.act_login_list_iv, R.id.forget_password, R.id.login, R.id.user_agreement, R.id.phone_privacy, R.id.ll_check})
    public void onViewClicked(View view) {
        // Repeated taps inside the throttle window return before any branch runs.
        if (ClickThrottle.getInstance().isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.act_login_list_iv:
                showAccountList();
                break;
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
            case R.id.forget_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.login:
                hideSoftInput();
                // Account and password are both trimmed for these emptiness checks.
                if (TextUtils.isEmpty(mEtAccount.getText().toString().trim())) {
                    ToastUtil.showMessage(getString(R.string.account_hint));
                    return;
                }
                if (TextUtils.isEmpty(password.getText().toString().trim())) {
                    ToastUtil.showMessage(getString(R.string.password_hint));
                    return;
                }
                if (!cbCheck.isChecked()) {
                    ToastUtil.showMessage(getString(R.string.toast_read_and_agree));
                    return;
                }

                // The username is stored trimmed and the password untrimmed. The same values are
                // passed to loginByPassword and later saved by onLoginSuccess.
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.username = mEtAccount.getText().toString().trim();
                loginInfo.password = password.getText().toString();
                loginInfo.loginmode = "username";
                // Blocks repeated submissions until enableLoginButton runs.
                if (login != null) {
                    login.setClickable(false);
                }
                showToast(getString(R.string.logging_in));

                // The first callback unblocks the button, and the second saves the account
                // history.
                AccountManager.getInstance().loginByPassword(LoginCodeActivity.this, loginInfo.username, loginInfo.password,
                        done -> enableLoginButton(done), unused -> onLoginSuccess(loginInfo, unused));
                break;
        }
    }

}

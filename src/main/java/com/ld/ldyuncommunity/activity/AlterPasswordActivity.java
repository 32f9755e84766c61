/*
 * Collects the old, new and confirmed passwords, sends them to the account SDK, and on its reply,
 * moved to the UI thread, either shows the error message or announces the change on RxBus and
 * closes.
 */
package com.ld.ldyuncommunity.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.bean.AlterPasswordBean;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;

import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.event.RxBus;
import app.util.ThreadUtils;

/**
 * Changes the password with the old one. On success, event 8 carries the account and the new
 * password to PasswordActivity, which logs in again with them.
 */
public class AlterPasswordActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> {
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_alter_password;
    }

    @Override
    public void initView() {
        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_alter_new_password);
        etConfirmPassword = findViewById(R.id.et_alter_confirm_password);
        // The submit row is the only trigger for the request.
        findViewById(R.id.tv_alter_password_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        hideSoftInput();
        AccountInfo accountInfo = new AccountInfo();
        // Inputs are trimmed; no check is made here, so empty or unequal values go to
        // modifyPwdByOldPwd as they are.
        accountInfo.oldPassword = etOldPassword.getText().toString().trim();
        accountInfo.password = etNewPassword.getText().toString().trim();
        accountInfo.confirmNewPwd = etConfirmPassword.getText().toString().trim();
        // The reply is posted to the UI thread before onModified touches toasts or finishes the
        // activity.
        AccountApiImpl.getInstance().modifyPwdByOldPwd(accountInfo,
                (code, message) -> ThreadUtils.runOnUiThread(() -> onModified(accountInfo.password, code, message)));
    }

    /**
     * Code 1000 is the success answer; any other code shows the server's message and keeps the
     * screen open.
     */
    private void onModified(String password, int code, String message) {
        if (code != 1000) {
            showToast(message);
            return;
        }
        // The account sent with event 8 is the session's mobile when set, else its user name; with
        // no session it is null.
        Session session = AccountApiImpl.getInstance().getCurSession();
        String account = null;
        if (session != null) {
            account = TextUtils.isEmpty(session.mobile) ? session.userName : session.mobile;
        }
        // Carries the trimmed new password, the same value that was sent.
        RxBus.getInstance().send(8, new AlterPasswordBean(account, password));
        showToast(getString(R.string.alter_password_success));
        finish();
    }
}

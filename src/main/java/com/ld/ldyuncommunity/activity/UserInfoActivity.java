/*
 * Shows the current session's avatar, nickname, phone and real-name state, refreshed in onResume,
 * and opens the bind-phone, certification and password screens from their rows. The cancel row
 * opens LogoutPopup: its logout choice asks the presenter to invalidate the user, its support
 * choice opens TencentActivity, and onLogout, the ContentView callback, handles the result.
 */
package com.ld.ldyuncommunity.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.view.LogoutPopup;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.Session;

import app.account.AccountManager;
import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.util.ImageUrlUtils;
import app.util.SessionUtils;

/**
 * The logged-in user's profile, and the way to the account screens: phone binding, real-name
 * certification, password change and cancelling the account.
 */
public class UserInfoActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> implements ContentContract.ContentView {
    private ImageView ivAvatar;
    private TextView tvNickname;
    private TextView tvPhone;
    private TextView tvRealName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        ivAvatar = findViewById(R.id.iv_user_avatar);
        tvNickname = findViewById(R.id.tv_user_nickname);
        tvPhone = findViewById(R.id.tv_user_phone);
        tvRealName = findViewById(R.id.tv_user_real_name);
        // The phone and real-name rows both show state and act as links.
        tvPhone.setOnClickListener(v -> startActivity(new Intent(this, BindPhoneActivity.class)));
        tvRealName.setOnClickListener(v -> startActivity(new Intent(this, CertificationActivity.class)));
        findViewById(R.id.tv_user_password).setOnClickListener(v -> startActivity(new Intent(this, PasswordActivity.class)));
        findViewById(R.id.tv_user_cancel_account).setOnClickListener(v -> new LogoutPopup(this, new LogoutPopup.LogoutListener() {
            @Override
            public void onLogout() {
                // Uses the user id and token held by AccountManager, not fields of the SDK
                // session.
                mPresenter.invalidateUser(AccountManager.getInstance().getUserId(), AccountManager.getInstance().getToken());
            }

            @Override
            public void onContactSupport() {
                // UserInfoActivity.this is needed here, since plain this is the listener.
                startActivity(new Intent(UserInfoActivity.this, TencentActivity.class));
            }
        }).showPopupWindow());
    }

    /**
     * Shown anew on each return, as the account screens change the session.
     */
    @Override
    public void onResume() {
        super.onResume();
        Session session = AccountApiImpl.getInstance().getCurSession();
        // With no session there is nothing to show, so the screen closes; the return keeps the
        // code below from reading a null session.
        if (session == null) {
            finish();
            return;
        }
        // The literal text "null" counts as no avatar, as an empty value does, and both fall back
        // to the default portrait.
        if (!TextUtils.isEmpty(session.avatarUrl) && !"null".equals(session.avatarUrl)) {
            ImageUrlUtils.loadHeadPortrait(ivAvatar, session.avatarUrl);
        } else {
            ivAvatar.setImageResource(R.mipmap.ic_head_portrait);
        }
        // The nickname falls back to the user name when empty.
        tvNickname.setText(TextUtils.isEmpty(session.nickName) ? session.userName : session.nickName);
        // The mobile shows only when SessionUtils.hasMobile says so; otherwise the unbound label
        // fills the format.
        tvPhone.setText(getString(R.string.user_info_phone,
                SessionUtils.hasMobile(session) ? session.mobile : getString(R.string.user_info_phone_unbound)));
        tvRealName.setText(getString(R.string.user_info_real_name,
                getString(SessionUtils.hasRealName(session) ? R.string.user_info_certified : R.string.user_info_uncertified)));
    }

    /**
     * The server's answer to cancelling the account: on success the user is logged out.
     */
    @Override
    public void onLogout(Throwable ex) {
        // An error shows its message and leaves the user logged in.
        if (ex != null) {
            showToast(ex.getMessage());
            return;
        }
        showToast(getString(R.string.user_info_cancelled));
        // Only a successful cancel logs out and goes to the main screen.
        AccountManager.getInstance().logoutToMain(this);
    }
}

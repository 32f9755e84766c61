/*
 * Shows the "mine" tab: the account header (name, phone, avatar), a badge on the message icon, and
 * entries to the article, comment, blacklist, settings, scan and customer-service screens.
 * initView gets the account API and badge helper, sizes the status-bar spacer, and subscribes to
 * RxBus code 2 (rebuild the header) and code 4 (show the message badge). refreshUserInfo then runs
 * on every onResume. A logged-out user is sent to LoginActivity for most entries. The scan entry
 * goes through a camera-permission flow that stores a denial in ListPrefs and afterwards offers
 * app settings instead of asking the system again. The ContentView callbacks at the end only log
 * through EventLog or forward to ViewCallbacks.
 */
package com.ld.ldyuncommunity.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ld.ldyuncommunity.MainActivity;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.activity.BlacklistActivity;
import com.ld.ldyuncommunity.activity.MyArticleActivity;
import com.ld.ldyuncommunity.activity.MyCommentActivity;
import com.ld.ldyuncommunity.activity.MyMessageActivity;
import com.ld.ldyuncommunity.activity.MyScanCodeActivity;
import com.ld.ldyuncommunity.activity.SettingsActivity;
import com.ld.ldyuncommunity.activity.TencentActivity;
import com.ld.ldyuncommunity.activity.UserInfoActivity;
import com.ld.ldyuncommunity.activity.login.LoginActivity;
import com.ld.ldyuncommunity.base.BaseFragment;
import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.NetworkDetectionFilterAdRsp;
import com.ld.ldyuncommunity.bean.PhoneRsp;
import com.ld.ldyuncommunity.bean.UpdateRsp;
import com.ld.ldyuncommunity.view.BadgeHelper;
import com.ld.ldyuncommunity.view.SelectDialog;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.Session;
import com.ruffian.library.widget.RImageView;

import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.content.ViewCallbacks;
import app.event.RxBus;
import app.event.base.EventLog;
import app.util.ChannelUtils;
import app.util.CommonUtils;
import app.util.ImageUrlUtils;
import app.util.ListPrefs;
import com.tbruyelle.rxpermissions2.Permission;

import java.util.List;

/**
 * mPresenter is used in this class only to hold the RxBus subscriptions made in subscribeEvents.
 */
public class MineFragment extends BaseFragment<ContentPresenterImpl, ContentRepository>
        implements ContentContract.ContentView {
    /** 消息入口，有未读消息时显示角标 */
    @BindView(R.id.iv_message)
    public ImageView mIvMessage;

    @BindView(R.id.iv_head_portrait)
    public RImageView iconHeader;
    @BindView(R.id.tv_account)
    public TextView account;
    @BindView(R.id.tv_phone_number)
    public TextView tvPhone;
    @BindView(R.id.status_height)
    public View statusHeight;
    /**
     * Created in initAccount, or in onMessageBadgeUpdate if still null; its enabled flag is the
     * unread state that onViewClick reads when the message icon is tapped.
     */
    private BadgeHelper badgeHelper;
    /**
     * Assigned in initAccount; initListener, onViewClick and refreshUserInfo use it without a null
     * check, so initView must have run before any of them.
     */
    private AccountApiImpl accountApi;
    /**
     * The one camera-permission dialog; every path checks isShowing on it so repeated taps cannot
     * stack a second dialog.
     */
    private SelectDialog permissionDialog;
    /**
     * avatarUrl, mobile and nickName hold the last values taken from the session, survive
     * recreation through onSaveInstanceState and initParams, and are what refreshUserInfo shows
     * when the user is logged in but the session is null.
     */
    private String avatarUrl;
    private String mobile;
    private String nickName;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initListener() {
        // Logged out: make sure no badge is shown.
        if (!accountApi.isLogin()) {
            badgeHelper.setBadgeEnable(false);
        } else if (mActivity instanceof MainActivity && ((MainActivity) mActivity).hasUnreadMessages) {
            // The unread count may have come before this tab was made: event 4 shows the badge now.
            RxBus.getInstance().send(4, 0);
        }
    }

    @Override
    public void initView() {
        // initAccount has to come before subscribeEvents, because a code 2 event runs
        // refreshUserInfo, which needs accountApi.
        adjustStatusBarHeight();
        initAccount();
        subscribeEvents();
    }

    @Override
    public void initParams(@Nullable Bundle savedInstanceState) {
        super.initParams(savedInstanceState);

        // Null on first creation. Each key is read only if present, because onSaveInstanceState
        // skips empty values; a missing key leaves the field null.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("mine_avatar_url")) {
                avatarUrl = savedInstanceState.getString("mine_avatar_url");
            }
            if (savedInstanceState.containsKey("mine_mobile")) {
                mobile = savedInstanceState.getString("mine_mobile");
            }
            if (savedInstanceState.containsKey("mine_nick_name")) {
                nickName = savedInstanceState.getString("mine_nick_name");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the session each time the tab comes back, so a login or profile change made in
        // another activity shows up.
        refreshUserInfo();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null or empty values are not written, so after recreation those fields come back as
        // null.
        if (!TextUtils.isEmpty(avatarUrl)) {
            outState.putString("mine_avatar_url", avatarUrl);
        }
        if (!TextUtils.isEmpty(mobile)) {
            outState.putString("mine_mobile", mobile);
        }
        if (!TextUtils.isEmpty(nickName)) {
            outState.putString("mine_nick_name", nickName);
        }
    }

    @OnClick({
            R.id.iv_head_portrait,
            R.id.fl_login,
            R.id.iv_scan,
            R.id.tv_my_article,
            R.id.tv_my_comment,
            R.id.iv_message,
            R.id.tv_blacklist,
            R.id.tv_setting,
            R.id.tv_contact_customer_service
    })
    public void onViewClick(View view) {
        int id = view.getId();
        // Logged out: every entry except customer service is gated. Settings under channel id
        // 16303 does nothing; any other tap, the header and scan included, opens LoginActivity
        // instead of its own screen.
        if (!accountApi.isLogin() && id != R.id.tv_contact_customer_service) {
            if (id == R.id.tv_setting && ChannelUtils.getSunChannelId() == 16303) {
                return;
            } else {
                startActivity(new Intent(requireActivity(), LoginActivity.class));
            }
        } else if (id == R.id.iv_head_portrait) {
            startActivity(new Intent(requireActivity(), UserInfoActivity.class));
        } else if (id == R.id.tv_blacklist) {
            startActivity(new Intent(requireActivity(), BlacklistActivity.class));
        } else if (id == R.id.tv_setting) {
            startActivity(new Intent(requireActivity(), SettingsActivity.class));
        } else if (id == R.id.tv_my_article) {
            startActivity(new Intent(requireActivity(), MyArticleActivity.class));
        } else if (id == R.id.tv_my_comment) {
            startActivity(new Intent(requireActivity(), MyCommentActivity.class));
        } else if (id == R.id.iv_message) {
            // When the badge is showing, code 5 is sent on RxBus and the badge is turned off
            // before MyMessageActivity starts.
            if (badgeHelper != null && badgeHelper.isEnabled()) {
                RxBus.getInstance().send(5, 0);
                badgeHelper.setBadgeEnable(false);
            }
            startActivity(new Intent(requireActivity(), MyMessageActivity.class));
        } else if (id == R.id.iv_scan) {
            requestScanPermission();
        } else if (id == R.id.tv_contact_customer_service) {
            Intent intent = new Intent(requireActivity(), TencentActivity.class);
            startActivity(intent);
        }
    }

    private void requestScanPermission() {

        // Nothing to do once the host activity is finishing.
        if (mActivity != null && mActivity.isFinishing()) {
            return;
        }

        // Keeps a fast second tap from opening another dialog.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }

        // A grant in the app's settings brings the request back.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            ListPrefs.clear("is_require_permission_camera");
        }
        // 之前拒绝过相机权限时，直接引导去设置页
        List<String> list = ListPrefs.getList("is_require_permission_camera");
        // A single stored "refuse" means the user denied the permission before, so the settings
        // dialog is shown and the system is not asked again. Example: after one denial the list is
        // ["refuse"], its size is 1, and this branch runs.
        if (list != null
                && list.size() == 1
                && "refuse".equals(ListPrefs.getList("is_require_permission_camera").get(0))) {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                return;
            }
            permissionDialog = createPermissionDialog(getString(R.string.camera_permission_dialog));
            permissionDialog.setRightClickListener(this::openScanSettings);
            return;
        }
        // Asks the system for CAMERA; the answer arrives in onCameraPermissionResult.
        requestPermission(this::onCameraPermissionResult, Manifest.permission.CAMERA);
    }

    /**
     * Result of the CAMERA request. When it is granted the scanner opens. Otherwise "refuse" is stored
     * under the key requestScanPermission checks, and the settings dialog is shown unless one is
     * already visible.
     */
    private void onCameraPermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            startActivity(new Intent(mActivity, MyScanCodeActivity.class));
        } else if (permission.shouldShowRequestPermissionRationale) {
            ListPrefs.addHistory("is_require_permission_camera", "refuse", 1);

            if (permissionDialog != null && permissionDialog.isShowing()) {
                return;
            }
            permissionDialog = createPermissionDialog(getString(R.string.camera_permission_dialog));
            permissionDialog.setRightClickListener(this::openPermissionSettings);
        } else {
            ListPrefs.addHistory("is_require_permission_camera", "refuse", 1);
            if (permissionDialog != null && permissionDialog.isShowing()) {
                return;
            }
            permissionDialog = createPermissionDialog(getString(R.string.camera_permission_dialog));
            permissionDialog.setRightClickListener(this::openCameraSettings);
        }
    }

    /**
     * Builds, shows and returns a dialog that back press and outside taps cannot dismiss, so the
     * user must pick a button. Its right button opens app settings, and every caller here then
     * sets its own right listener.
     */
    public SelectDialog createPermissionDialog(String content) {

        SelectDialog dialog = new SelectDialog(requireActivity())
                .setTitleText(getString(R.string.tip))
                .setContent(content)
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.to_setting))
                .setRightClickListener(this::openAppSettings);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * openScanSettings, openPermissionSettings, openCameraSettings and openAppSettings all call
     * the host's openAppSettings and ignore the View argument.
     */
    private void openScanSettings(View view) {
        mActivity.openAppSettings();
    }

    private void openPermissionSettings(View view) {
        mActivity.openAppSettings();
    }

    private void openCameraSettings(View view) {
        mActivity.openAppSettings();
    }

    private void openAppSettings(View view) {
        mActivity.openAppSettings();
    }

    private void subscribeEvents() {
        // Both subscriptions are handed to mPresenter.addDisposable. Code 2 rebuilds the header;
        // code 4 shows the message badge.
        mPresenter.addDisposable(
                RxBus.builderWithCode(2)
                        .onNext(this::onUserStateChanged)
                        .subscribe()
        );
        mPresenter.addDisposable(
                RxBus.builderWithCode(4)
                        .onNext(this::onMessageBadgeUpdate)
                        .subscribe()
        );
    }

    /**
     * 初始化登录数据
     */
    private void initAccount() {
        accountApi = AccountApiImpl.getInstance();
        badgeHelper = new BadgeHelper(getContext());
    }

    /**
     * 适配沉浸式状态栏
     */
    private void adjustStatusBarHeight() {
        // Looks up the platform dimen by name; an id of 0 means it was not found, and the height
        // then stays -1.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = -1;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // The spacer gets new RelativeLayout.LayoutParams, which replace any margins or rules set
        // in the layout file.
        statusHeight.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
    }

    private void refreshUserInfo() {
        // Logged out: show the login prompt and the default portrait, hide the phone and the
        // badge.
        if (!accountApi.isLogin()) {
            account.setText(getString(R.string.login));
            tvPhone.setVisibility(View.GONE);
            iconHeader.setImageResource(R.mipmap.ic_head_portrait);
            if (badgeHelper != null) badgeHelper.setBadgeEnable(false);
            return;
        }

        // Session present: phone, name and avatar come from it and are kept in the fields for
        // state saving.
        Session session = accountApi.getCurSession();
        if (session != null) {
            mobile = session.mobile;
            tvPhone.setText(mobile);
            tvPhone.setVisibility(View.VISIBLE);
            // An empty nickname falls back to the user name. Example: nickName "" and userName
            // "abc" shows "abc".
            nickName = TextUtils.isEmpty(session.nickName) ? session.userName : session.nickName;
            account.setText(nickName);
            // The literal string "null" counts as no avatar. In that case avatarUrl keeps whatever
            // value it had before.
            if (!TextUtils.isEmpty(session.avatarUrl) && !"null".equals(session.avatarUrl)) {
                // The border is removed only when an avatar is loaded; the null-session branch
                // sets it back to 1dp.
                iconHeader.setBorderWidth(0);
                avatarUrl = session.avatarUrl;
                ImageUrlUtils.loadHeadPortrait(iconHeader, avatarUrl);
            } else {
                iconHeader.setImageResource(R.mipmap.ic_head_portrait);
            }
        } else {
            // Logged in but no session: show the logged-out look first, then lay over it any
            // values cached from an earlier session or restored from saved state.
            account.setText(getString(R.string.login));
            tvPhone.setVisibility(View.GONE);
            iconHeader.setImageResource(R.mipmap.ic_head_portrait);
            iconHeader.setBorderWidth(CommonUtils.dp2px(requireActivity(), 1.0F));
            if (badgeHelper != null) badgeHelper.setBadgeEnable(false);

            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageUrlUtils.loadHeadPortrait(iconHeader, avatarUrl);
            }
            if (!TextUtils.isEmpty(nickName)) {
                account.setText(nickName);
            }
            if (!TextUtils.isEmpty(mobile)) {
                tvPhone.setText(mobile);
                tvPhone.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onMessageBadgeUpdate(Object event) throws Exception {
        // The helper may not exist yet when a code 4 event arrives.
        if (badgeHelper == null) {
            badgeHelper = new BadgeHelper(getContext());
        }
        // The badge is bound again on each event, as type 0 overlapping the message icon, and then
        // enabled.
        badgeHelper.setBadgeType(0)
                .setBadgeOverlap(true)
                .bindToTargetView(mIvMessage);
        badgeHelper.setBadgeEnable(true);
    }

    private void onUserStateChanged(Object event) throws Exception {
        // Code 2 events carry a payload that is ignored; the header is rebuilt from the current
        // session.
        refreshUserInfo();
    }

    /**
     * showLoading, dismissLoading and showMessage only log through EventLog and change no view.
     */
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

    @Override
    public void onArticleListLoaded(ArticleRsp rsp, Throwable error) {
        // From here on each ContentView callback passes its arguments, with this fragment, to the
        // matching ViewCallbacks helper; none of them reads or changes this fragment's fields.
        ViewCallbacks.notifyArticleList(this, rsp, error);
    }

    @Override
    public void onArticleDetailLoaded(ArticleRsp.RecordsBean data, Throwable error) {
        ViewCallbacks.notifyArticleDetail(this, data, error);
    }

    @Override
    public void onFavorite(Throwable error) {
        ViewCallbacks.notifyFavoriteFailed(this, error);
    }

    @Override
    public void onCancelFavorite(Throwable error) {
        ViewCallbacks.notifyCancelFavoriteFailed(this, error);
    }

    @Override
    public void onCommentListLoaded(CommentRsp rsp, Throwable error) {
        ViewCallbacks.notifyCommentList(this, rsp, error);
    }

    @Override
    public void onCommentSent(Throwable error) {
        ViewCallbacks.notifyCommentSendFailed(this, error);
    }

    @Override
    public void onCommentDeleted(Throwable error) {
        ViewCallbacks.notifyCommentDeleteFailed(this, error);
    }

    @Override
    public void onArticleThumbUp(Throwable error) {
        ViewCallbacks.notifyArticleThumbUpFailed(this, error);
    }

    @Override
    public void onCancelArticleThumbUp(Throwable error) {
        ViewCallbacks.notifyCancelArticleThumbUpFailed(this, error);
    }

    @Override
    public void onCommentThumbUp(Throwable error) {
        ViewCallbacks.notifyCommentThumbUpFailed(this, error);
    }

    @Override
    public void onCancelCommentThumbUp(Throwable error) {
        ViewCallbacks.notifyCancelCommentThumbUpFailed(this, error);
    }

    @Override
    public void onHotSearchLoaded(List keywords, Throwable error) {
        ViewCallbacks.notifyHotSearch(this, keywords, error);
    }

    @Override
    public void onLogout(Throwable error) {
        ViewCallbacks.notifyLogoutFailed(this, error);
    }

    @Override
    public void onCardListLoaded(List cardRsps, Throwable error) {
        ViewCallbacks.notifyCardList(this, cardRsps, error);
    }

    @Override
    public void onQrLogin(Throwable error) {
        ViewCallbacks.notifyQrLoginFailed(this, error);
    }

    @Override
    public void onMessagesLoaded(List messages, Throwable error) {
        ViewCallbacks.notifyMessages(this, messages, error);
    }

    @Override
    public void onDevicesLoaded(PhoneRsp rsp, Throwable error) {
        ViewCallbacks.notifyDevices(this, rsp, error);
    }

    @Override
    public void onUpdateChecked(UpdateRsp rsp, Throwable error) {
        ViewCallbacks.notifyUpdateChecked(this, rsp, error);
    }

    @Override
    public void onUpdateCheckedSilently(UpdateRsp rsp, Throwable error) {
        ViewCallbacks.notifyUpdateSilently(this, rsp, error);
    }

    @Override
    public void onNetworkDetectionAdLoaded(NetworkDetectionFilterAdRsp rsp, Throwable error) {
        ViewCallbacks.notifyNetworkDetectionAd(this, rsp, error);
    }
}

/*
 * Main screen that hosts three fragment tabs on a bottom navigation bar and tracks an
 * unread-message red dot. initData runs the setup in order: account SDK init with optional
 * auto-login, the web engine, RxBus listeners, the tabs, then an update check. Presenter results
 * return through the three on…Loaded/Checked callbacks. The red dot works by comparing the loaded
 * message count with a count saved in preferences when the user clears it.
 */
package com.ld.ldyuncommunity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.bean.MessageInfo;
import com.ld.ldyuncommunity.bean.PhoneRsp;
import com.ld.ldyuncommunity.bean.UpdateRsp;
import com.ld.ldyuncommunity.fragment.CommunityFragment;
import com.ld.ldyuncommunity.fragment.MineFragment;
import com.ld.ldyuncommunity.fragment.UpdateDialogFragment;
import com.ld.ldyuncommunity.fragment.VideoFragment;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.next.easynavigation.view.EasyNavigationBar;
import com.tencent.smtt.sdk.QbSdk;

import app.account.AccountManager;
import app.event.RxBus;
import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.util.LogUtils;
import app.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class MainActivity extends BaseActivity<ContentPresenterImpl, ContentRepository>
        implements ContentContract.ContentView {
    //是否有未读消息
    public boolean hasUnreadMessages = false;
    //未读消息数
    private int unreadMessageCount = 0;
    /**
     * Stays -1 until the first device load; a failed load leaves it unchanged.
     */
    public static int totalCount = -1;

    @BindView(R.id.bar_bottom)
    public EasyNavigationBar mBarBottom;

    private final int messageTabIndex = 2; // 消息红点所在 tab 的位置

    /**
     * Static, so the throttle in initSdk holds across activity instances.
     */
    private static long lastInitTime;

    public static final long MIN_INIT_INTERVAL_MS = 1500L;

    private AccountApiImpl accountApi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        initSdk(this, null);
        initX5Web();
        registerEventListeners();
        initTabs();
        initPlugins();
    }

    @Override
    public void onResume() {
        super.onResume();
        // accountApi is assigned only in initTabs, so this relies on initData having run before
        // the first resume.
        if (accountApi.isLogin()) {
            mPresenter.getMessages(AccountManager.getInstance().getUserId(), AccountManager.getInstance().getToken(), 3);
        } else {
            // The message tab's red dot is cleared while logged out.
            mBarBottom.setHintPoint(messageTabIndex, false);
        }
    }

    private void refreshTabs(Object event) throws Exception {
        mPresenter.getMessages(AccountManager.getInstance().getUserId(), AccountManager.getInstance().getToken(), 3);
        mPresenter.getMyDevices(AccountManager.getInstance().getUserId(), AccountManager.getInstance().getToken(), 2, 0);
    }

    private void clearUnreadMessages(Object event) throws Exception {
        hasUnreadMessages = false;
        if (mBarBottom != null) {
            mBarBottom.setHintPoint(messageTabIndex, hasUnreadMessages);
        }
        // Saving the current count as "already seen" means the dot returns only when a later load
        // finds more messages than this.
        PrefUtil.putInt(
                CommunityApp.getInstance(),
                "already_red_message_number",
                unreadMessageCount
        );
    }

    /**
     * Logs in silently from a stored session, stopping without a request when there is no session,
     * autoLogin is not 1, or loginWay is 3 or 4.
     */
    private void autoLogin(Activity context) {
        Session session = AccountFileSystem.getInstance().autoLoadUser(context);
        if (session == null) {
            return;
        }
        LoginInfo loginInfo;
        if (session.autoLogin == 1) {
            loginInfo = new LoginInfo();
            loginInfo.uid = session.sessionId;
            loginInfo.auth = session.loginInfo;
            loginInfo.loginmode = "auto";
        } else {
            return;
        }
        if (session.loginWay == 3 || session.loginWay == 4) {
            return;
        }
        AccountApiImpl.getInstance().login(loginInfo, (code, message, sessionLogin) -> {
            if (code == 1000) {
                AccountManager.getInstance().onLoginSuccess(context, null, sessionLogin.sessionId, sessionLogin.sign);
                // Event code 2 is the one registerEventListeners maps to refreshTabs, so a
                // successful auto-login reloads messages and devices.
                RxBus.getInstance().send(2, 0);
            } else if (code == 1002) {
                // Code 1002 leaves the current account state untouched; any code other than 1000
                // or 1002 logs out and shows the message.
                return;
            } else {
                AccountManager.getInstance().logout(context);
                ToastUtils.showShort(message);
            }
        });
    }

    private void updateUnreadMessages(List<MessageInfo> values) {
        int prevCount;
        if (values == null || values.isEmpty()) {
            hasUnreadMessages = false;
            unreadMessageCount = 0;
        } else {
            unreadMessageCount = values.size();
            prevCount = PrefUtil.getInt(CommunityApp.getInstance(),
                    "already_red_message_number",
                    0);
            // Example: 5 messages with 3 saved in preferences gives a red dot; after a clear
            // stores 5, a later load of 5 shows none until a sixth arrives.
            hasUnreadMessages = unreadMessageCount > prevCount;
        }
        if (hasUnreadMessages) {
            RxBus.getInstance().send(4, 0);
        }
        if (mBarBottom != null) {
            mBarBottom.setHintPoint(messageTabIndex, hasUnreadMessages);
        }
    }

    public static int getNavigationBarHeight(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        boolean hasMenuKey = vc.hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // A device with both a permanent menu key and a back key is treated as having no on-screen
        // bar, so no bottom padding is added.
        if (hasMenuKey && hasBackKey) {
            return 0;
        } else {
            Resources resources = context.getResources();
            return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
        }
    }

    private void initTabs() {
        String[] tabTexts = {
                getString(R.string.community),
                getString(R.string.video),
                getString(R.string.mine),
        };
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CommunityFragment());
        fragments.add(new VideoFragment());
        fragments.add(new MineFragment());

        mBarBottom
                .titleItems(tabTexts)
                .selectTextColor(getResources().getColor(R.color.color_FFB83D))
                .normalTextColor(getResources().getColor(R.color.color_C4C4C4))
                .normalIconItems(new int[]{
                        R.mipmap.ic_community_in,
                        R.mipmap.ic_video_in,
                        R.mipmap.ic_mine_in,
                })
                .selectIconItems(new int[]{
                        R.mipmap.ic_community_on,
                        R.mipmap.ic_video_on,
                        R.mipmap.ic_mine_on,
                })
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .canScroll(true)
                .mode(0)
                .build();
        accountApi = AccountApiImpl.getInstance();
        int bottom = getNavigationBarHeight(this);
        // The content view is padded by the navigation bar height so the bottom bar is not
        // covered.
        getWindow().getDecorView().findViewById(android.R.id.content)
                .setPadding(0, 0, 0, bottom);
    }

    private void registerEventListeners() {
        addSubscription(RxBus.builderWithCode(2)
                .onNext(event -> refreshTabs(event))
                .subscribe());
        // Event code 5 clears the red dot and stores the current count as seen.
        addSubscription(RxBus.builderWithCode(5)
                .onNext(event -> clearUnreadMessages(event))
                .subscribe());
    }

    private void initSdk(final Activity context, @Nullable InitCallback listener) {
        long now = System.currentTimeMillis();
        // Init runs only when at least 1500 ms have passed since the last attempt and the SDK is
        // not yet initialized. Example: an attempt at 10000 ms records that time, and one at 11000
        // ms is skipped because 1000 < 1500.
        if (now - lastInitTime >= MIN_INIT_INTERVAL_MS &&
                !AccountApiImpl.getInstance().isInit()) {
            lastInitTime = now;
            AccountManager.getInstance().initSdk(context, (code, message) -> {
                // The optional listener hears only of a result with code 1000.
                if (code == 1000 && listener != null)
                    listener.onInit();
            });
            autoLogin(context);
        }
    }

    private void initPlugins() {
        mPresenter.checkUpdate();
    }

    private void initX5Web() {
        QbSdk.initX5Environment(getBaseContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
            }
        });
        // Lets the engine download over mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
    }

    @Override
    public void onDevicesLoaded(PhoneRsp data, Throwable e) {
        if (e != null) {
            showToast(e.getMessage());
            // The account-frozen case is recognised only by matching the error text against the
            // localized string.
            if (Objects.equals(e.getMessage(), getString(R.string.str_account_freeze))) {
                AccountManager.getInstance().handleAccountFrozen(this);
            }
            return;
        }
        if (data != null) {
            // A missing body counts as zero devices.
            totalCount = data.total;
        } else {
            totalCount = 0;
        }
    }

    @Override
    public void onMessagesLoaded(List<MessageInfo> data, Throwable e) {
        if (e != null) {
            showToast(e.getMessage());
            return;
        }
        LogUtils.log("红点消息" + System.currentTimeMillis());
        updateUnreadMessages(data);
    }

    @Override
    public void onUpdateChecked(UpdateRsp data, Throwable e) {
        if (e != null) {
            ToastUtils.showShort(e.getMessage());
            return;
        }
        // A dialog appears only when the reported version_code exceeds 13 and app_update_mode is
        // non-zero.
        if (data.version_code > 13) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("update", data);
            if (data.app_update_mode != 0) {
                UpdateDialogFragment.newInstance(bundle)
                        .show(getSupportFragmentManager(), "update");
            }
        }
    }

    public interface InitCallback {
        void onInit();
    }


}

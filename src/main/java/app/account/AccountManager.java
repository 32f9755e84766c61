package app.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.RequestListener;

import app.callback.ValueCallback;
import app.event.RxBus;
import app.util.ActivityStack;
import app.util.ChannelUtils;
import app.util.PrefUtil;
import app.util.ThreadUtils;
import app.util.ToastUtil;

/**
 * The screens' way into the account SDK (AccountApiImpl): init, the two logins and logout. The
 * uid and token it hands out are those the community server checks. Callbacks run on the main
 * thread.
 */
public class AccountManager {
    /**
     * The app's game id with the account service, and the secret that signs its requests.
     */
    private static final String GAME_ID = "8888";
    private static final String APP_SECRET = "ldq-community-8888";

    private static AccountManager instance;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public String getUserId() {
        return AccountApiImpl.getInstance().getUserId();
    }

    /**
     * The session's sign: the token the community server accepts with the uid.
     */
    public String getToken() {
        return AccountApiImpl.getInstance().getUserToken();
    }

    /**
     * Inits the SDK with the app's context. isAutoInit makes it usable at once, so the auto-login
     * that MainActivity starts right after does not wait for the server's answer.
     */
    public void initSdk(Activity activity, RequestListener listener) {
        InitInfo initInfo = new InitInfo();
        initInfo.appSecret = APP_SECRET;
        initInfo.gameId = GAME_ID;
        initInfo.channel = String.valueOf(ChannelUtils.getChannelId());
        initInfo.sunChannel = String.valueOf(ChannelUtils.getSunChannelId());
        initInfo.isAutoInit = true;
        AccountApiImpl.getInstance().init(activity.getApplicationContext(), initInfo,
                (code, message) -> ThreadUtils.runOnUiThread(() -> listener.callback(code, message)));
    }

    /**
     * SMS login. onSuccess runs after a login, onDone always, with whether it succeeded.
     */
    public void loginByPhone(Activity activity, String phone, String code, ValueCallback<Void> onSuccess, ValueCallback<Boolean> onDone) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.phone = phone;
        loginInfo.auth = code;
        loginInfo.loginmode = "phone";
        login(activity, loginInfo, phone, onSuccess, onDone);
    }

    /**
     * Account and password login. onDone always runs, with whether it succeeded; onSuccess runs
     * after a login.
     */
    public void loginByPassword(Activity activity, String userName, String password, ValueCallback<Boolean> onDone, ValueCallback<Void> onSuccess) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.username = userName;
        loginInfo.password = password;
        loginInfo.loginmode = "username";
        login(activity, loginInfo, null, onSuccess, onDone);
    }

    private void login(Activity activity, LoginInfo loginInfo, String phone, ValueCallback<Void> onSuccess, ValueCallback<Boolean> onDone) {
        Context context = activity.getApplicationContext();
        if (!AccountApiImpl.getInstance().isInit()) {
            initSdk(activity, (code, message) -> {
            });
        }
        AccountApiImpl.getInstance().login(loginInfo, (code, message, session) -> ThreadUtils.runOnUiThread(() -> {
            boolean success = code == 1000;
            if (success) {
                onLoginSuccess(context, phone, session.sessionId, session.sign);
                RxBus.getInstance().send(2, 0);
                if (onSuccess != null) {
                    onSuccess.accept(null);
                }
            } else {
                ToastUtil.showMessage(message);
            }
            if (onDone != null) {
                onDone.accept(success);
            }
        }));
    }

    /**
     * After a login: keeps the phone that logged in, which LoginActivity offers next time. The
     * uid and token stay in the SDK's session.
     */
    public void onLoginSuccess(Context context, String phone, String uid, String token) {
        if (!TextUtils.isEmpty(phone)) {
            PrefUtil.putString(context, "login_phone", phone);
        }
    }

    /**
     * Logs out; when no one is logged in, the saved session no longer logs in at the next start.
     */
    public void logout(Context context) {
        if (AccountApiImpl.getInstance().isLogin()) {
            AccountApiImpl.getInstance().logoutPage(2);
            return;
        }
        Session saved = AccountFileSystem.getInstance().autoLoadUser(context);
        if (saved != null && saved.autoLogin == 1) {
            saved.autoLogin = 0;
            AccountFileSystem.getInstance().syncSaveUserData(context, saved);
        }
    }

    /**
     * Logs out and closes every screen but MainActivity.
     */
    public void logoutToMain(Activity activity) {
        logout(activity);
        ActivityStack.finishAll();
    }

    /**
     * A frozen account is logged out like a user's own logout.
     */
    public void handleAccountFrozen(Activity activity) {
        logoutToMain(activity);
    }
}

/*
 * Keeps one shared account state for the SDK and turns each account action into an ApiClient
 * request whose reply becomes a listener callback with local codes: 1000 for success, 1001 for
 * failure, 1004 for bad input, 2002 for not initialised and 3000 for not logged in. initSdk works
 * out the game and channel ids, configures ApiClient and sends the init request, and
 * resultInitData stores the InitResult that later checks read. login, qrCodeLogin and
 * setLoginResult all end in loginResult, which builds the current Session, saves it and starts the
 * follow-up fetches. Most later calls read mLoginSession's id and token, and the per-user caches
 * held in fields are dropped on logout or when another uid logs in.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.brinonex.TcpManager;
import com.brinonex.net.NetGatewayInfo;
import com.google.gson.Gson;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.BespeakResult;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.account.api.result.GameInfoResult;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.api.result.LdBitResultInfo;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.NetGatewayListener;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.api.result.SyncUserInfoResult;
import com.ld.sdk.account.api.result.VerifyCardIdResultInfo;
import com.ld.sdk.account.db.UserDataBase;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectRequest;
import com.ld.sdk.account.listener.BirthdayCardListener;
import com.ld.sdk.account.listener.CouponCallback;
import com.ld.sdk.account.listener.GameInfoListener;
import com.ld.sdk.account.listener.LDQInfoListener;
import com.ld.sdk.account.listener.LdBitDetailsListener;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.account.listener.PackageCallback;
import com.ld.sdk.account.listener.PlayTimeListener;
import com.ld.sdk.account.listener.ReceiveGiftCallback;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;
import com.ld.sdk.account.listener.VerifyCodeCallback;
import com.ld.sdk.account.listener.VipInfoListener;
import com.ld.sdk.account.utils.ChannelUtil;
import com.ld.sdk.account.utils.Logger;
import com.ld.sdk.account.utils.SpChannelUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：用户模块
 */

public class AccountMgr {

    private static final String TAG = "AccountMgr";
    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static AccountMgr instance;
    /**
     * Stays null until initSdk gets past the app-secret check, and every ApiClient.getInstance
     * call in this class passes this field.
     */
    private Context mContext;
    /**
     * Taken from the uid on login, on registration and from the session id in autoLogin.
     * loginResult compares it with the next uid to spot a change of user, and bind_phone,
     * verifyIdCard and get_verify_code send it as is, even when it is still null.
     */
    private String mUserId; //用户ID
    private String gameId = "";
    private String channel = "";
    private String sunChannel = "";
    /**
     * When InitInfo.isAutoInit is set, initSdk makes this true before the init request is sent.
     * Otherwise only a successful init response in resultInitData sets it.
     */
    private boolean isInit = false;
    /**
     * Copied from InitResult.quickReg on a successful init and only returned by getRegType.
     */
    private int mRegType;//注册获取账号类型
    /**
     * Read from the LD_CLOSE_BAIDU meta-data flag with a default of false, and only on the
     * meta-data path of initSdk.
     */
    private boolean isCloseBaidu;
    /**
     * Listeners waiting for the one init request in flight. initCallback notifies each of them
     * once and then empties the list.
     */
    private List<RequestListener> mInitListeners = new ArrayList<>();
    private InitResult mInitResult; //初始化信息
    /**
     * Cached message list. getMsgList serves it while it is non-empty, and clearData and
     * logoutPage reset it to null.
     */
    private List<AccountMsgInfo> msgInfos;
    /**
     * Current user session. isLogin reads its isLogin flag, and it stays null until loginResult or
     * autoLogin sets it.
     */
    private Session mLoginSession;
    /**
     * True while the init request is in flight, so that repeated initSdk calls only queue their
     * listeners. resultInitData clears it.
     */
    private boolean isLoadInitData = false;
    /**
     * Callers waiting for a single shared details request. The first caller starts the request and
     * later ones only join the list.
     */
    private List<LdBitDetailsListener> ldBitDetailsListeners;
    /**
     * Ids of booked projects, kept as strings. isBespeak compares them with the int id turned into
     * text.
     */
    private List<String> bespeakList;
    /**
     * Gifts the user has received, newest first, because every insert goes to index 0.
     */
    private List<PackageResultInfo.DataBean.ReceivedlistBean> mReceivedListBeans;
    /**
     * Gifts not yet received, copied from the last successful getPackageData call.
     */
    private List<PackageResultInfo.DataBean.ReceivedlistBean> mGiftListBeans;

    /**
     * Kept by loginResult so that logoutPage can report logout to the same listener.
     */
    private LoginListener mLoginListener;
    private boolean isAdServing = false;

    /**
     * Default for Bundle.getInt so that a missing or non-integer meta-data value can be told apart
     * from a real id.
     */
    private static final int INT_INVALID_VALUE = -1;

    /**
     * Only creation of the instance is synchronized. The fields are read and written without
     * locking, from whatever thread runs each callback.
     */
    public static synchronized AccountMgr getInstance() {
        if (instance == null) {
            instance = new AccountMgr();

        }
        return instance;
    }

    /**
     * Sends a server logout with the current session id and token and ignores the reply. It does
     * nothing when there is no session.
     */
    private void loginOut() {
        if (mLoginSession != null) {
            ApiClient.getInstance(mContext).loginout(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
                @Override
                public void callback(ApiResponse response) {
                }
            });
        }
    }

    /**
     * Puts the bean at the front of the received list and creates the list if it is missing. It
     * does no duplicate check, so adding the same bean twice lists it twice.
     */
    public void addReceivePackage(PackageResultInfo.DataBean.ReceivedlistBean bean) {
        try {
            if (mReceivedListBeans == null) {
                mReceivedListBeans = new ArrayList<>();
            }
            mReceivedListBeans.add(0, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a gift received by id, for example after receivePackageCode returns a code.
     */
    public void addReceivePackage(int id, String gameName, String packageCode, String packageDesc) {
        try {
            if (mReceivedListBeans == null) {
                mReceivedListBeans = new ArrayList<>();
            }
            // A gift from the unreceived list with the same id is reused, taking the code handed
            // in, when it is not already received. Otherwise a new bean is built from the arguments.
            if (mGiftListBeans != null && mGiftListBeans.size() > 0) {
                for (PackageResultInfo.DataBean.ReceivedlistBean bean : mGiftListBeans) {
                    if (bean.id == id && !mReceivedListBeans.contains(bean)) {
                        bean.packageCode = packageCode;
                        mReceivedListBeans.add(0, bean);
                        return;
                    }
                }
            }
            // The fallback bean carries only these four fields, and every other field keeps its
            // default. A second call with an id whose gift bean is already in the received list
            // falls through to here and adds another entry.
            PackageResultInfo.DataBean.ReceivedlistBean bean = new PackageResultInfo.DataBean.ReceivedlistBean();
            bean.id = id;
            bean.gameName = gameName;
            bean.packageCode = packageCode;
            bean.packageDesc = packageDesc;
            mReceivedListBeans.add(0, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the tab list from init data, including the extra tab that resultInitData may add. It
     * is null before a successful init.
     */
    public List<InitResult.TabInfo> getFunctions() {
        if (mInitResult != null) {
            return mInitResult.tabList;
        }
        return null;
    }


    public boolean isAdServing() {
        return isAdServing;
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public Session getCurSession() {
        // Without a current session, this falls back to the first session stored in UserDataBase.
        // That session is returned without becoming mLoginSession, so isLogin stays false.
        if (mLoginSession != null) {
            return mLoginSession;
        } else {
            Session[] sessions = UserDataBase.getInstance(mContext).getAllSessions();
            if (sessions != null && sessions.length >= 1) {
                return sessions[0];
            } else {
                return null;
            }
        }
    }

    /**
     * 检查是否已初始化并登录
     */
    private boolean checkLogin(RequestListener requestListener) {
        // The init check runs before the login check, so an uninitialised SDK always reports 2002
        // even with no session. A null listener makes this return false with no callback, so the
        // caller stops silently.
        if (requestListener == null) {
            return false;
        }
        if (!isInit()) {
            requestListener.callback(2002, "用户未初始化！");
            return false;
        }
        if (!isLogin()) {
            requestListener.callback(3000, "用户未登录！");
            return false;
        }
        return true;
    }

    /**
     * Only code 200 passes. Any other code reaches the listener as 1001 with the server message,
     * and a null response reaches it as a network-error message. Every caller returns straight
     * away on false.
     */
    private boolean checkResult(ApiResponse response, RequestListener requestListener) {
        if (response == null || response.code != 200) {
            if (requestListener != null) {
                requestListener.callback(1001, response == null ? "网络异常！" : response.message);
            }
            return false;
        }
        return true;
    }

    /**
     * 初始化sdk
     *
     * @param context  android.content.Context
     * @param initInfo SDK初始化信息
     * @param listener sdk初始化回调接口 {@link RequestListener}
     */
    public void init(Context context, InitInfo initInfo, RequestListener listener) {
        // Both branches pass a null spName, so initSdk reads the channel from the default SP name.
        if (!initInfo.isLdApp) {
            initSdk(context, initInfo, listener, null);
        } else {
            initSdk(context, initInfo, listener, null);
        }
    }

    /**
     * 初始化sdk
     *
     * @param context  android.content.Context
     * @param initInfo SDK初始化信息
     * @param listener sdk初始化回调接口 {@link RequestListener}
     * @param spName   对应SP的name值用于获取渠道号
     */
    public void initSdk(Context context, InitInfo initInfo, RequestListener listener, String spName) {
        // Updated on every call, even when the SDK is already initialised and the method returns
        // at once.
        isAdServing = initInfo.isAdServing;
        // A second call after init answers 1000 straight away and is not queued.
        if (isInit()) {
            listener.callback(1000, "初始化成功");
            return;
        }
        // The listener is queued before the in-flight check, so a caller that arrives while init
        // is loading is also answered by initCallback.
        mInitListeners.add(listener);
        if (isLoadInitData) {
            return;
        }
        // The secret is checked before mContext is set. A rejection goes through initCallback, so
        // every queued listener, including this one, gets 1004.
        if (initInfo.appSecret == null || initInfo.appSecret.equals("")) {
            initCallback(1004, "参数错误！");
            return;
        }
        mContext = context;
        UserDataBase.getInstance(context);
        ApiConfig.getInstance().setApiConfig(initInfo);
        // The ids come from the manifest meta-data when InitInfo has no gameId or auto-init is
        // off. Otherwise they are taken from InitInfo as they are.
        if (initInfo.gameId == null || initInfo.gameId.equals("") || !initInfo.isAutoInit) {
            try {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (appInfo != null && appInfo.metaData != null) {
                        // LD_GAME_ID is preferred, and GAME_ID is read only when LD_GAME_ID gives
                        // the -1 default.
                        int intGameId = appInfo.metaData.getInt("LD_GAME_ID", INT_INVALID_VALUE);
                        if (INT_INVALID_VALUE == intGameId)
                            intGameId = appInfo.metaData.getInt("GAME_ID", INT_INVALID_VALUE);
                        int intChannelId = appInfo.metaData.getInt("CHANNEL_ID", INT_INVALID_VALUE);
                        int intSunChannelId = appInfo.metaData.getInt("SUN_CHANNEL_ID", INT_INVALID_VALUE);
                        // When any of the three integer reads gives -1, because it is missing or
                        // stored as a string, all three are read again as strings. For example,
                        // CHANNEL_ID stored as a string makes getInt return -1, so gameId, channel
                        // and sunChannel all come from getString.
                        if (INT_INVALID_VALUE == intGameId || INT_INVALID_VALUE == intChannelId || INT_INVALID_VALUE == intSunChannelId) {
                            gameId = appInfo.metaData.getString("LD_GAME_ID", "");
                            if (gameId.equals("")) {
                                gameId = appInfo.metaData.getString("GAME_ID", "");
                            }
                            channel = appInfo.metaData.getString("CHANNEL_ID", "");
                            sunChannel = appInfo.metaData.getString("SUN_CHANNEL_ID", "");
                        } else {
                            gameId = String.valueOf(intGameId);
                            channel = String.valueOf(intChannelId);
                            sunChannel = String.valueOf(intSunChannelId);
                        }
                        isCloseBaidu = appInfo.metaData.getBoolean("LD_CLOSE_BAIDU", false);
                        // An empty id after either way of reading stops init with 2000. If
                        // metaData is null, this block is skipped and the ids keep their earlier
                        // values, which start as empty strings.
                        if (gameId.equals("") || channel.equals("") || sunChannel.equals("")) {
                            initCallback(2000, "游戏渠道配置错误！");
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // Any error here, including a failure of getApplicationInfo, reports 2001 to every
                // queued listener. isLoadInitData is still false at this point, so a later call
                // can try again.
                e.printStackTrace();
                initCallback(2001, "游戏渠道配置异常！");
                return;
            }
        } else {
            gameId = initInfo.gameId;
            channel = initInfo.channel;
            sunChannel = initInfo.sunChannel;
        }
        try {
            // When this class cannot be loaded, the channel pair is overridden from ChannelUtil
            // and then from the SP channel, and the later source wins. When the class is present,
            // the ids worked out above stay.
            Class.forName("com.ld.sdk.report.LdReportApiImpl");
        } catch (ClassNotFoundException e) {
            String channelStr = ChannelUtil.getChannel(context);
            if (channelStr != null && !channelStr.equals("")) {
                // The text must be "channel-sunChannel". For example, "100-3" gives channel "100"
                // and sunChannel "3", while "100" alone or "-3" leaves both unchanged. With more
                // than one dash, only the first two parts are used.
                String[] strings = channelStr.split("-");

                if (strings.length >= 2 && strings[0] != null && !strings[0].isEmpty() && strings[1] != null && !strings[1].isEmpty()) {
                    channel = strings[0];
                    sunChannel = strings[1];
                }
            }
            // A non-empty spName picks the SP name to read. Otherwise SpChannelUtil uses its own
            // default.
            if (spName != null && !spName.equals("")) {
                channelStr = SpChannelUtil.getSpChannel(mContext, mContext.getPackageName(), spName);
            } else {
                channelStr = SpChannelUtil.getSpChannel(mContext, mContext.getPackageName());
            }
            if (channelStr != null && !channelStr.equals("")) {
                String[] strings = channelStr.split("-");

                if (strings.length >= 2 && strings[0] != null && !strings[0].isEmpty() && strings[1] != null && !strings[1].isEmpty()) {
                    channel = strings[0];
                    sunChannel = strings[1];
                }
            }
        }
        Logger.d(TAG, "gameId:" + gameId);
        Logger.d(TAG, "channelId:" + channel);
        Logger.d(TAG, "sunChannelId:" + sunChannel);
        // ApiClient must hold the ids and secret before the init request below, because that
        // request is the first one sent with them.
        ApiClient.getInstance(mContext).setInit(gameId, channel, sunChannel, initInfo.appSecret);
        // With auto-init, isInit becomes true before the server answers, so login and other calls
        // pass their init checks at once.
        if (initInfo.isAutoInit) {
            isInit = true;
        }
        // Set before the request is sent so that calls arriving during loading only queue their
        // listeners.
        isLoadInitData = true;
        ApiClient.getInstance(mContext).init(new RequestCallback<ApiResponse<InitResult>>() {
            @Override
            public void callback(ApiResponse<InitResult> response) {
                // The call tagged "init" is cleared before the result is handled.
                ApiClient.getInstance(mContext).clearCall("init");
                resultInitData(response);
            }
        });
    }

    /**
     * sdk初始化结果处理
     *
     * @param apiResponse ApiResponse<InitResult>
     */
    private void resultInitData(ApiResponse<InitResult> apiResponse) {
        // The in-flight flag is cleared first, on success and on failure, so that a failed init
        // can be retried through initSdk. With auto-init, isInit is already true, so a retry just
        // answers 1000.
        isLoadInitData = false;
        if (apiResponse == null) {
            initCallback(1001, "网络异常！");
            return;
        }
        if (!apiResponse.isSuccess()) {
            initCallback(1001, apiResponse.message);
        } else {
            // isInit becomes true only here, on the non-auto path.
            isInit = true;
            mInitResult = apiResponse.data;
            mRegType = mInitResult.quickReg;
            // An extra tab is appended only when name, icon and description are all present, and
            // tabUrl may still be null. The list is created when the server sent none.
            if (mInitResult.tabName != null
                    && mInitResult.tabIcon != null
                    && mInitResult.tabDesc != null) {
                InitResult.TabInfo tabInfo = new InitResult.TabInfo();
                tabInfo.tabUrl = mInitResult.tabUrl;
                tabInfo.tabName = mInitResult.tabName;
                tabInfo.tabDesc = mInitResult.tabDesc;
                tabInfo.tabIcon = mInitResult.tabIcon;
                if (mInitResult.tabList == null) {
                    mInitResult.tabList = new ArrayList<>();
                }
                mInitResult.tabList.add(tabInfo);
            }
            initCallback(1000, apiResponse.message);
        }
    }


    /**
     * Sends one result to every queued listener and then clears the queue, so each listener is
     * called at most once per init attempt.
     */
    private void initCallback(int code, String msg) {
        if (mInitListeners != null && mInitListeners.size() > 0) {
            for (RequestListener requestListener : mInitListeners) {
                requestListener.callback(code, msg);
            }
            mInitListeners.clear();
        }
    }

    /**
     * 获取sdk初始化信息
     *
     * @return mInitResult
     */
    public InitResult getInitResult() {
        return mInitResult;
    }

    /**
     * sdk是否已经初始化
     *
     * @return isInit
     */
    public boolean isInit() {
        return isInit;
    }

    /**
     * 获取游戏ID
     *
     * @return gameId
     */
    public String getGameId() {
        return gameId;
    }

    /**
     * 获取渠道ID
     *
     * @return channel
     */
    public String getChannelId() {
        return channel;
    }

    /**
     * 获取子渠道ID
     *
     * @return sunChannel
     */
    public String getSunChannelId() {
        return sunChannel;
    }

    /**
     * 判断用户是否登录
     *
     * @return
     */
    public boolean isLogin() {
        // True only for a session whose own isLogin flag is set. loginResult sets the flag on
        // success and logoutPage clears it.
        if (mLoginSession != null && mLoginSession.isLogin) {
            return true;
        }
        return false;
    }

    /**
     * 利用缓存的登录信息进行自动登录
     *
     * @param session 缓存的登录信息
     */
    public boolean autoLogin(Session session) {
        // Fails when a user is already logged in. Otherwise the cached session becomes current,
        // with no server call and nothing saved, and the session must be non-null.
        if (isLogin()) {
            return false;
        }
        mLoginSession = session;
        mUserId = session.sessionId;
        session.isLogin = true;
        return true;
    }


    /**
     * 获取实名认证状态
     */
    public int getRealAuth() {
        // Returns 0 until init data has arrived.
        if (mInitResult != null) {
            return mInitResult.isrealauth;
        } else {
            return 0;
        }
    }

    public int getRegType() {
        return mRegType;
    }

    /**
     * 账号登录
     *
     * @param loginListener sdk登录回调接口 {@link LoginListener}
     */
    public void login(LoginInfo loginInfo, final LoginListener loginListener) {
        // Login needs init to have finished or to have been forced by auto-init.
        // VerifyDesc.checkLogin reports its own input errors to the listener.
        if (!isInit()) {
            loginListener.callback(2002, "用户未初始化！", null);
            return;
        }
        if (!VerifyDesc.checkLogin(loginInfo, loginListener)) {
            return;
        }
        ApiClient.getInstance(mContext).login(loginInfo, new RequestCallback<LoginResultInfo>() {
            @Override
            public void callback(LoginResultInfo response) {
                // The "login" tag is cleared before handling, the same tag cancelLogin clears. The
                // typed username is passed on so that loginResult can pick the Session to fill.
                ApiClient.getInstance(mContext).clearCall("login");
                loginResult(response, loginInfo.username, loginListener);
            }
        });
    }

    /**
     * Clears the ApiClient call tagged "login", the tag that login's request callback also clears.
     */
    public void cancelLogin() {
        ApiClient.getInstance(mContext).clearCall("login");
    }

    /**
     * 扫码登录
     */
    public void qrCodeLogin(LoginInfo loginInfo, final LoginListener loginListener) {
        // No init check is made here. Any code other than 200, or a missing data field, goes to
        // the listener as the raw server code, so codes 12, 27 and 31 from this path never reach
        // the special handling in loginResult.
        ApiClient.getInstance(mContext).qrCodeLogin(loginInfo, new RequestCallback<LoginResultInfo>() {
            @Override
            public void callback(LoginResultInfo response) {
                ApiClient.getInstance(mContext).clearCall("qrcode_login");
                if (response == null || response.code != 200 || response.data == null) {
                    if (response != null) {
                        loginListener.callback(response.code, response.message, null);
                    } else {
                        loginListener.callback(1001, "网络异常", null);
                    }
                } else {
                    loginResult(response, "", loginListener);
                }
            }
        });
    }


    /**
     * 生成用户名
     */
    public void generateUsername(RequestListener requestListener) {
        // The callback codes follow their own scheme. Code 0 carries the generated name, 2 carries
        // the message when the server code is 44, and 1 is used otherwise, including before init.
        if (!isInit()) {
            requestListener.callback(1, "");
            return;
        }
        ApiClient.getInstance(mContext).generateUsername(new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                try {
                    if (response != null && response.isSuccess()) {
                        requestListener.callback(0, (String) response.data);
                    } else if (response != null && response.code == 44) {
                        requestListener.callback(2, response.message);
                    } else {
                        requestListener.callback(1, response != null ? response.message : "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses a login reply that was received elsewhere and handles it as a login with no username.
     * With Gson, a null or empty string parses to null, which loginResult reports as 1001.
     */
    public void setLoginResult(String loginResult, final LoginListener loginListener) {
        Gson gson = new Gson();
        LoginResultInfo loginResultInfo = gson.fromJson(loginResult, LoginResultInfo.class);
        loginResult(loginResultInfo, "", loginListener);
    }

    public void loginResult(LoginResultInfo loginResultInfo, String userName, final LoginListener loginListener) {
        // With no listener, nothing happens, and even the session is left unchanged.
        if (loginListener == null) {
            return;
        }
        if (loginResultInfo == null) {
            loginListener.callback(1001, "网络错误", null);
            return;
        }
        // The listener is kept for logoutPage callbacks for every game id except these three.
        if (!gameId.equals("8888") && !gameId.equals("58") && !gameId.equals("6666")) {
            mLoginListener = loginListener;
        }
        // Session.getSession supplies the object that the server fields are copied into below.
        Session session = Session.getSession(mContext, userName);
        LoginResultInfo.DataBean dataBean = loginResultInfo.data;
        // Caches of the previous user are dropped when the new uid is another one.
        if (mUserId != null && dataBean != null && !mUserId.equals(dataBean.uid)) {
            clearData();
        }
        if (dataBean != null) {
            mUserId = dataBean.uid;
            session.sessionId = mUserId;
            // These integer flags become true only for 1, and any other value gives false.
            session.hasPhone = dataBean.isbindphone == 1;
            session.sign = dataBean.sign;
            session.userName = dataBean.username;
            session.loginInfo = dataBean.token;
            session.realName = dataBean.realname;
            session.timestamp = dataBean.timestamp;
            session.cardId = dataBean.cardID;
            session.isAdult = dataBean.isadult == 1;
            session.isRegister = dataBean.isreg == 1;
            session.firstlogin = dataBean.firstlogin == 1;
            try {
                if (dataBean.nickname != null) {
                    // The nickname is URL-decoded as UTF-8. If decoding fails, nickName keeps
                    // whatever Session.getSession gave.
                    session.nickName = URLDecoder.decode(dataBean.nickname, "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            session.avatarUrl = dataBean.portraiturl;
            session.ldbit = dataBean.ldbit + "";
            session.mobile = dataBean.phone;
            session.notice = dataBean.msglist;
            session.isbindwxqq = dataBean.isbindwxqq;
            session.gametimes = dataBean.gametimes;
            session.createTime = dataBean.createTime;

            // The current session is replaced before the result code is checked, so a failed code
            // that still carries data also replaces it.
            mLoginSession = session;
            session.vipLevel = dataBean.viplevel + "";
        }
        String result = loginResultInfo.code + "";
        // Code 12 asks for SMS verification with 3004 and sends the current session, or a blank
        // session with an empty mobile when there is none. It returns before anything is saved or
        // marked logged in.
        if (loginResultInfo.code == 12) {
            if (mLoginSession != null) {
                loginListener.callback(3004, "需要验证手机短信", mLoginSession);
            } else {
                Session session1 = new Session();
                session1.mobile = "";
                loginListener.callback(3004, "需要验证手机短信", session1);
            }
            return;
        } else if (loginResultInfo.code == 27) {
            loginResultInfo.code = 200;
            mLoginSession.isForceVerifyCardId = true;
        } else if (loginResultInfo.code == 31) {
            loginResultInfo.code = 200;
            mLoginSession.isShowNotice = true;
        }
        // On success the session is marked logged in and set to auto-login, then saved and synced.
        // Bookings and packages are fetched in the background, image upload is set up for the
        // user, and only then is the listener told 1000.
        if (loginResultInfo.code == 200) {
            mLoginSession.isLogin = true;
            mLoginSession.autoLogin = 1;
            AccountFileSystem.getInstance().syncSaveUserData(mContext, mLoginSession);
            syncUserInfo(mLoginSession);
            if (gameId != null && (gameId.equals("58") || gameId.equals("12345")) && mContext != null) {
                // This broadcast goes only to this app's package, and only for the two game ids
                // listed.
                Intent loginBroadcast = new Intent("com.ld.sdk.USER_LOGIN");
                loginBroadcast.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(loginBroadcast);
            }
            getUserBespeakInfo(null);
            ImageUploadManager.getInstance().init(mContext, mLoginSession.sessionId);
            getPackageData(null);
            loginListener.callback(1000, loginResultInfo.message, mLoginSession);
        } else if (loginResultInfo.code == 0) {
            if (loginResultInfo.message != null && !loginResultInfo.message.equals("")) {
                result = loginResultInfo.message;
            } else {
                result = "网络异常！";
            }
            loginListener.callback(1001, result, null);
        } else {
            if (loginResultInfo.message != null && !loginResultInfo.message.equals("")) {
                result = loginResultInfo.message;
            } else {
                result = "数据解析异常";
            }
            loginListener.callback(1001, result, null);
        }
    }

    /**
     * 用户注册公用接口
     *
     * @param accountInfo     user code password password2
     * @param requestListener 回调接口
     */
    public void registerAccount(final AccountInfo accountInfo, final RequestListener requestListener) {
        // Registration only records the new uid in mUserId. It builds no session and does not log
        // in, so a login call must follow.
        if (!isInit) {
            requestListener.callback(2002, "用户未初始化！");
            return;
        }
        // VerifyDesc returns an empty string for valid input and an error text otherwise. The same
        // rule holds for each VerifyDesc check that returns a String here.
        String checkParam = VerifyDesc.accountRegister(accountInfo.userName, accountInfo.password, accountInfo.confirmNewPwd);
        if (!checkParam.equals("")) {
            requestListener.callback(1004, checkParam);
            return;
        }
        ApiClient.getInstance(mContext).accountReg(accountInfo, new RequestCallback<LoginResultInfo>() {
            @Override
            public void callback(LoginResultInfo resultInfo) {
                if (resultInfo != null && resultInfo.code == 200 && resultInfo.data != null) {
                    mUserId = resultInfo.data.uid;
                    requestListener.callback(1000, resultInfo.message);
                } else {
                    requestListener.callback(1001, resultInfo == null ? "网络异常！" : resultInfo.message);
                }
            }
        });
    }

    /**
     * 用手机号码注册用于下发动态密码
     *
     * @param phoneNum        手机号
     * @param verify_type     验证类型
     * @param requestListener 回调接口
     */
    public void waitCode(String phoneNum, VerifyCodeType verify_type, final RequestListener requestListener) {
        // This overload reports not-initialised as 1001, where most other methods use 2002.
        // mUserId is sent even before login, when it may be null.
        if (!isInit()) {
            requestListener.callback(1001, "用户未初始化！");
            return;
        }
        String checkParam = VerifyDesc.phoneValidation(phoneNum);
        if (!checkParam.equals("")) {
            requestListener.callback(1004, checkParam);
            return;
        }
        String type = getType(verify_type);
        ApiClient.getInstance(mContext).get_verify_code(phoneNum, type, mUserId, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                if (response == null || response.code != 200) {
                    requestListener.callback(1001, response == null ? "网络异常！" : response.message);
                } else {
                    requestListener.callback(1000, response.message);
                }
            }
        });
    }

    /**
     * 用手机号码注册用于下发动态密码
     *
     * @param phoneNum        手机号
     * @param verify_type     验证类型
     * @param requestListener 回调接口
     */
    public void waitCode(String phoneNum, VerifyCodeType verify_type, final VerifyCodeCallback requestListener) {
        // Unlike the overload above, this one also passes the data field from the reply as a third
        // string.
        if (!isInit()) {
            requestListener.callback(1001, "用户未初始化！", "");
            return;
        }
        String checkParam = VerifyDesc.phoneValidation(phoneNum);
        if (!checkParam.equals("")) {
            requestListener.callback(1004, checkParam, "");
            return;
        }
        String type = getType(verify_type);
        ApiClient.getInstance(mContext).get_verify_code(phoneNum, type, mUserId, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                if (response == null || response.code != 200) {
                    requestListener.callback(1001, response == null ? "网络异常！" : response.message, "");
                } else {
                    if (response.data instanceof String) {
                        requestListener.callback(1000, response.message, (String) response.data);
                    } else if (response.data instanceof Double) {
                        requestListener.callback(1000, response.message, response.data + "");
                    } else {
                        requestListener.callback(1000, response.message, "");
                    }
                }
            }
        });
    }

    //获取验证类型
    private String getType(VerifyCodeType verify_type) {
        // Maps the code type to the scene name the server expects. The two login types share
        // "login", and any other type gives an empty string.
        String type = "";
        switch (verify_type) {
            case TYPE_FIND_PASSWORD_CODE:
                type = "pwd";
                break;
            case TYPE_BANG_PHONE_CODE:
                type = "bindphone";
                break;
            case TYPE_UNBIND_PHONE_CODE:
                type = "modifyphone";
                break;
            case TYPE_RECEIVE_PACKAGE:
                type = "package";
                break;
            case TYPE_USER_GET_VERIFY_SMS_PHONE:
            case TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS:
                type = "login";
                break;
            case TYPE_LOGOFF_ACCOUNT:
                type = "cancel";
                break;
            default:
                break;
        }
        return type;
    }


    /**
     * 进行上线操作
     *
     * @param info            游戏信息
     * @param requestListener 上线回调接口
     */
    public void entry_game(final GameInfo info, final RequestListener requestListener) {
        // Reports success with code 0 rather than 1000, and failures go through checkResult as
        // 1001.
        ApiClient.getInstance(mContext).entry_game(mLoginSession.sessionId, mLoginSession.loginInfo, info, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                if (!checkResult(response, requestListener)) {
                    return;
                }
                if (requestListener != null) {
                    requestListener.callback(0, response.message);
                }
            }
        });
    }

    /**
     * 绑定已有的手机号
     *
     * @param accountInfo     手机号 动态验证码
     * @param requestListener 回调接口
     */
    public void bindPhone(AccountInfo accountInfo, final RequestListener requestListener) {
        // Makes no login check and binds the phone to mUserId. On success, dealVerifyResult
        // records the phone on the current session.
        String checkParam = VerifyDesc.phoneAndCodeValidation(accountInfo.phone, accountInfo.verifyCode);
        if (!checkParam.equals("")) {
            requestListener.callback(1004, checkParam);
            return;
        }
        ApiClient.getInstance(mContext).bind_phone(mUserId, accountInfo.phone, accountInfo.verifyCode, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                dealVerifyResult(response, accountInfo.phone, requestListener);
            }
        });
    }

    /**
     * 解绑手机号前的短信验证
     *
     * @param accountInfo     手机号 动态验证码
     * @param requestListener 回调接口
     */
    public void unBindPhone(AccountInfo accountInfo, final RequestListener requestListener) {
        // Only checks the SMS code for the "modifyphone" scene. On success, dealVerifyResult still
        // marks the session as having this phone.
        if (!isLogin()) {
            requestListener.callback(2002, "用户未登录！");
            return;
        }
        String checkParam = VerifyDesc.phoneAndCodeValidation(accountInfo.phone, accountInfo.verifyCode);
        if (!checkParam.equals("")) {
            requestListener.callback(1004, checkParam);
            return;
        }
        ApiClient.getInstance(mContext).verifySms(accountInfo.phone, accountInfo.verifyCode, "modifyphone", new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                dealVerifyResult(response, accountInfo.phone, requestListener);
            }
        });
    }

    /**
     * 发起游戏内重置密码操作
     *
     * @param accountInfo     手机号 密码 动态验证码
     * @param requestListener 回调接口
     */
    public void findPassword(AccountInfo accountInfo, final RequestListener requestListener) {
        // Needs neither init nor login. The reset is keyed by phone number alone.
        String checkParam = VerifyDesc.phoneAndCodePasswordValidation(accountInfo.phone, accountInfo.password, accountInfo.verifyCode);
        if (!checkParam.equals("")) {
            requestListener.callback(1004, checkParam);
            return;
        }
        ApiClient.getInstance(mContext).find_password(accountInfo.phone, accountInfo.password, accountInfo.verifyCode, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                modifyPassword(response, requestListener);
            }
        });
    }

    /**
     * Shared success path for the password changes: checkResult first, then 1000 with the server
     * message.
     */
    private void modifyPassword(ApiResponse response, RequestListener requestListener) {
        if (checkResult(response, requestListener)) {
            requestListener.callback(1000, response.message);
        }
    }

    /**
     * 通过旧密码修改操作
     *
     * @param accountInfo     old password new password2
     * @param requestListener 回调接口
     */
    public void modifyPwdByOldPwd(final AccountInfo accountInfo, final RequestListener requestListener) {
        // When passwordValidation fails, it reports through the context, and the listener is never
        // called.
        if (!checkLogin(requestListener)) {
            return;
        }
        if (!VerifyDesc.passwordValidation(mContext, accountInfo.password, accountInfo.confirmNewPwd)) {
            return;
        }

        ApiClient.getInstance(mContext).byOldPwdModifyPws(mLoginSession.sessionId, mLoginSession.loginInfo, accountInfo.oldPassword, accountInfo.password, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                modifyPassword(response, requestListener);
            }
        });
    }

    /**
     * 绑定其他手机号
     *
     * @param accountInfo     phone newphone code
     * @param requestListener 回调接口
     */
    public void modifyPhone(AccountInfo accountInfo, final RequestListener requestListener) {
        // The new number is validated and the old one is sent along with it. On success, the
        // session mobile becomes the new number.
        String checkParam = VerifyDesc.phoneAndCodeValidation(accountInfo.newPhone, accountInfo.verifyCode);
        if (!checkParam.equals("")) {
            requestListener.callback(1004, checkParam);
            return;
        }
        ApiClient.getInstance(mContext).modifyPhone(mLoginSession.sessionId, mLoginSession.loginInfo, accountInfo.phone,
                accountInfo.newPhone, accountInfo.verifyCode, new RequestCallback<ApiResponse>() {
                    @Override
                    public void callback(ApiResponse response) {
                        dealVerifyResult(response, accountInfo.newPhone, requestListener);
                    }
                });
    }

    /**
     * 更改昵称
     *
     * @param accountInfo     nickName
     * @param requestListener 回调接口
     */
    public void updateNickName(AccountInfo accountInfo, final RequestListener requestListener) {
        if (!checkLogin(requestListener)) {
            return;
        }
        if (VerifyDesc.nickNameValidation(mContext, accountInfo.nickName)) {
            // The current avatar is sent again with the new nickname. The local session changes
            // only after the server accepts, and then it is synced.
            ApiClient.getInstance(mContext).updateUserInfo(mLoginSession.avatarUrl, accountInfo.nickName, mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
                @Override
                public void callback(ApiResponse response) {
                    if (checkResult(response, requestListener)) {
                        mLoginSession.nickName = accountInfo.nickName;
                        syncUserInfo(mLoginSession);
                        requestListener.callback(1000, response.message);
                    }
                }
            });
        }
    }

    /**
     * 更改头像
     *
     * @param url             头像地址
     * @param requestListener 回调接口
     */
    public void uploadPortrait(String url, final RequestListener requestListener) {
        if (!isLogin()) {
            requestListener.callback(3000, "用户未登录！");
            return;
        }
        // The current nickname is sent again with the new avatar URL, which is stored on the
        // session only after success.
        ApiClient.getInstance(mContext).updateUserInfo(url, mLoginSession.nickName, mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                if (checkResult(response, requestListener)) {
                    mLoginSession.avatarUrl = url;
                    syncUserInfo(mLoginSession);
                    requestListener.callback(1000, response.message);
                }
            }
        });
    }

    /**
     * 验证身份证
     *
     * @param accountInfo     card realName
     * @param requestListener 回调接口
     */
    public void verifyIdCard(final AccountInfo accountInfo, final RequestListener requestListener) {
        // Needs login and a non-empty mUserId. A failed VerifyDesc check returns 1004 with its
        // text.
        if (!isLogin() || mUserId == null || mUserId.equals("")) {
            requestListener.callback(2002, "用户未登录！");
            return;
        }
        String checkParam = VerifyDesc.verifyIdCard(accountInfo.card, accountInfo.realName);
        if (!checkParam.equals("")) {
            requestListener.callback(1004, checkParam);
            return;
        }
        ApiClient.getInstance(mContext).verifyIdCard(mUserId, accountInfo.card, accountInfo.realName, new RequestCallback<VerifyCardIdResultInfo>() {
            @Override
            public void callback(VerifyCardIdResultInfo response) {
                // Code 200 is enough to report, but the session changes only when isSuccess also
                // holds. The listener code is the server authstatus, not 1000.
                if (response != null && response.code == 200) {
                    if (mLoginSession != null && response.isSuccess()) {
                        mLoginSession.cardId = accountInfo.card;
                        mLoginSession.realName = accountInfo.realName;
                        mLoginSession.isAdult = response.data.isadult == 1;
                        mLoginSession.authstatus = response.data.authstatus;
                    }
                    requestListener.callback(response.data.authstatus, response.message);
                } else {
                    requestListener.callback(1001, response == null ? "网络异常！" : response.message);
                }
            }
        });
    }

    //获取网关地址 ip port
    public void startKeepAlive(final NetGatewayListener listener) {
        // Does nothing, with no callback, unless the user is logged in and init data has
        // isonlinenet equal to 1. The listener hears only about a successful reply.
        if (!isLogin() || mInitResult == null || mInitResult.isonlinenet != 1) {
            return;
        }
        ApiClient.getInstance(mContext).selectGameNetGateway(mLoginSession.sessionId,
                mLoginSession.loginInfo, new RequestCallback<ApiResponse<NetGatewayInfo>>() {
                    @Override
                    public void callback(ApiResponse<NetGatewayInfo> response) {
                        if (response != null && response.isSuccess()) {
                            listener.callback(response.data);
                        }
                    }
                });
    }

    /**
     * Checks only that a session object exists, not its isLogin flag.
     */
    public void tovoidUser(final RequestListener listener) {
        if (mLoginSession == null) {
            listener.callback(1001, "未登录");
            return;
        }
        ApiClient.getInstance(mContext).tovoidUser(mLoginSession.sessionId,
                mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
                    @Override
                    public void callback(ApiResponse response) {
                        if (!checkResult(response, listener)) {
                            return;
                        }
                        listener.callback(1000, response.message);
                    }
                });
    }

    public void bindQQ(String openId, String accessToken, String avatar, final RequestListener listener) {
        // The binding carries the user's nickname with the avatar, as uploadPortrait does.
        ApiClient.getInstance(mContext).bindQQ(mLoginSession.sessionId,
                mLoginSession.loginInfo, openId, mLoginSession.nickName, avatar, new RequestCallback<ApiResponse>() {
                    @Override
                    public void callback(ApiResponse response) {
                        if (!checkResult(response, listener)) {
                            return;
                        }
                        if (response.code == 200) {
                            // The flag packs both bindings. 1 is the value bindWX sets alone, so
                            // binding here turns 1 into 3 and any other value into 2.
                            mLoginSession.isbindwxqq = mLoginSession.isbindwxqq == 1 ? 3 : 2;
                        }
                        listener.callback(1000, response.message);
                    }
                });
    }

    public void bindWX(String openId, String accessToken, final RequestListener listener) {
        ApiClient.getInstance(mContext).bindWX(mLoginSession.sessionId,
                mLoginSession.loginInfo, openId, accessToken, new RequestCallback<ApiResponse>() {
                    @Override
                    public void callback(ApiResponse response) {
                        if (!checkResult(response, listener)) {
                            return;
                        }
                        if (response.code == 200) {
                            // Tracing the values: 0 becomes 1 and 2 becomes 3, as the counterpart
                            // of bindQQ.
                            mLoginSession.isbindwxqq = mLoginSession.isbindwxqq == 2 ? 3 : 1;
                        }
                        listener.callback(1000, response.message);
                    }
                });
    }

    /**
     * 解绑QQ微信操作
     *
     * @param bindtype bindtype
     * @param listener 回调接口
     */
    public void unBindQQWX(String bindtype, final RequestListener listener) {
        ApiClient.getInstance(mContext).unBindQQWX(mLoginSession.sessionId,
                mLoginSession.loginInfo, bindtype, new RequestCallback<ApiResponse>() {
                    @Override
                    public void callback(ApiResponse response) {
                        if (!checkResult(response, listener)) {
                            return;
                        }
                        // bindtype must be exactly "WX" or "QQ", and any other text leaves the
                        // flag as it is. Unbinding WX turns 3 into 2, unbinding QQ turns 3 into 1,
                        // and a lone binding goes to 0.
                        if (bindtype.equals("WX")) {
                            mLoginSession.isbindwxqq = mLoginSession.isbindwxqq == 3 ? 2 : 0;
                        } else if (bindtype.equals("QQ")) {
                            mLoginSession.isbindwxqq = mLoginSession.isbindwxqq == 3 ? 1 : 0;
                        }
                        listener.callback(1000, response.message);
                    }
                });
    }

    /**
     * 处理验证结果 成功
     */
    private void dealVerifyResult(ApiResponse response, String phone, final RequestListener requestListener) {
        // After success, the session is marked as having a phone and its mobile is set to the
        // phone that was verified.
        if (!checkResult(response, requestListener)) {
            return;
        }
        if (mLoginSession != null) {
            mLoginSession.hasPhone = true;
            mLoginSession.mobile = phone;
        }
        requestListener.callback(1000, response.message);
    }


    /**
     * Not logged in, a failed reply and an unparsable value all report 0.
     */
    public void getPlayTime(final PlayTimeListener listener) {
        if (!isLogin()) {
            listener.callback(0);
            return;
        }
        ApiClient.getInstance(mContext).getPlayTime(mLoginSession.sessionId,
                mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
                    @Override
                    public void callback(ApiResponse response) {
                        try {
                            if (response != null && response.isSuccess()) {
                                // The data must be a string holding an integer. Anything else is
                                // caught and reported as 0.
                                listener.callback(Integer.parseInt((String) response.data));
                            } else {
                                listener.callback(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.callback(0);
                        }
                    }
                });
    }

    /**
     * Sends the session's name, nickname, avatar and sign to the server. The reply is only handed
     * to SyncUserInfoResult.parseJson, and nothing is reported back.
     */
    private void syncUserInfo(Session session) {
        ApiClient.getInstance(mContext).syncUserInfo(session.sessionId
                , session.userName
                , session.nickName
                , session.avatarUrl
                , session.sign
                , new StringResultCallback() {

                    @Override
                    public void onFinish(String response) {
                        SyncUserInfoResult.parseJson(response);
                    }

                });
    }

    /**
     * 判断是否绑定手机
     *
     * @return
     */
    public boolean isBindPhone() {
        // Uses the stored mobile, not hasPhone, so an empty mobile counts as unbound.
        return mLoginSession != null && mLoginSession.mobile != null && !mLoginSession.mobile.equals("");
    }

    //注销用户视图
    public void logoutPage(int type) {
        // The server logout is sent first, with the current token. The session is then marked
        // logged out, the caches and TCP link are dropped, and the type decides what is saved and
        // reported.
        if (!isLogin()) {
            return;
        }
        try {
            loginOut();
            mLoginSession.isLogin = false;
            msgInfos = null;
            mReceivedListBeans = null;
            mGiftListBeans = null;
            bespeakList = null;
            if (gameId != null && (gameId.equals("58") || gameId.equals("12345")) && mContext != null) {
                Intent logoutBroadcast = new Intent("com.ld.sdk.USER_LOGOUT");
                logoutBroadcast.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(logoutBroadcast);
            }
            TcpManager.getInstance().closeTcp();
            clearData();
            // Types 88 and 89 keep the saved auto-login setting, and 88 is reported as 2. Any
            // other type turns auto-login off and saves the session when it has a token.
            if (type == 88 || type == 89) {
                if (type != 89) {
                    type = 2;
                }
            } else {
                mLoginSession.autoLogin = 0;
                if (mLoginSession.loginInfo != null && !mLoginSession.loginInfo.equals("")) {
                    AccountFileSystem.getInstance().syncSaveUserData(mContext, mLoginSession);
                }
            }
            // Type 89 is never reported. For example, type 3 gives the account-cancel message, 2
            // or 88 the logout message, and any other type the quit-game message.
            if (mLoginListener != null && type != 89) {
                if (type == 3) {
                    mLoginListener.callback(type, "注销账号", mLoginSession);
                } else {
                    mLoginListener.callback(type, type == 2 ? "退出登录" : "退出游戏", mLoginSession);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops only messages and received gifts. loginResult calls it when a different uid logs in,
     * and logoutPage clears the other caches itself.
     */
    private void clearData() {
        msgInfos = null;
        mReceivedListBeans = null;
    }

    //获取我的消息列表
    public void getMsgList(final MsgListener msgListener) {
        // A null listener skips this early return, so the request is still sent.
        if ((!isInit() || !isLogin()) && msgListener != null) {
            msgListener.callback(null);
            return;
        }
        // Only a non-empty cache is served, so an empty list leads to a new request next time.
        if (msgInfos != null && msgInfos.size() > 0 && msgListener != null) {
            msgListener.callback(msgInfos);
            return;
        }
        ApiClient.getInstance(mContext).getMsgList(mLoginSession.sessionId,
                mLoginSession.loginInfo, new RequestCallback<ApiResponse<List<AccountMsgInfo>>>() {
                    @Override
                    public void callback(ApiResponse<List<AccountMsgInfo>> response) {
                        if (response == null || !response.isSuccess()) {
                            if (msgListener != null) {
                                msgListener.callback(null);
                            }
                            return;
                        }
                        msgInfos = response.data;
                        if (msgInfos != null && msgInfos.size() > 0) {
                            // Only the first message of type 4 is removed. For example, [type 1,
                            // type 4, type 4] is cached as [type 1, type 4].
                            AccountMsgInfo msgInfo = null;
                            for (AccountMsgInfo accountMsgInfo : msgInfos) {
                                if (accountMsgInfo.msgType == 4) {
                                    msgInfo = accountMsgInfo;
                                    break;
                                }
                            }
                            if (msgInfo != null) {
                                msgInfos.remove(msgInfo);
                            }
                        }
                        if (msgListener != null) {
                            msgListener.callback(msgInfos);
                        }
                    }
                });
    }

    /**
     * Not cached. Each call asks the server again and returns null on any failure.
     */
    public void getNotifyMsg(final MsgListener msgListener) {
        if (!isLogin()) {
            msgListener.callback(null);
            return;
        }
        ApiClient.getInstance(mContext).getNotifyMsg(mLoginSession.sessionId,
                mLoginSession.loginInfo, new RequestCallback<ApiResponse<List<AccountMsgInfo>>>() {
                    @Override
                    public void callback(ApiResponse<List<AccountMsgInfo>> response) {
                        if (response == null || !response.isSuccess()) {
                            if (msgListener != null) {
                                msgListener.callback(null);
                            }
                            return;
                        }
                        if (msgListener != null) {
                            msgListener.callback(response.data);
                        }
                    }
                });
    }


    /**
     * Not logged in or a failed reply gives null. A null listener is checked only inside the
     * reply.
     */
    public void getVipInfo(final VipInfoListener vipInfoListener) {
        if (!isLogin()) {
            vipInfoListener.callback(null);
            return;
        }
        ApiClient.getInstance(mContext).getVipInfo(mLoginSession.sessionId,
                mLoginSession.loginInfo, new RequestCallback<ApiResponse<VipInfo>>() {
                    @Override
                    public void callback(ApiResponse<VipInfo> response) {
                        if (vipInfoListener == null) {
                            return;
                        }
                        if (response == null || !response.isSuccess()) {
                            vipInfoListener.callback(null);
                            return;
                        }
                        vipInfoListener.callback(response.data);
                    }
                });
    }

    /**
     * Both coupon queries send null before login or on failure and pass the server data through
     * otherwise.
     */
    public void getMyCoupon(final CouponCallback callback) {
        if (!isLogin()) {
            callback.callback(null);
            return;
        }
        ApiClient.getInstance(mContext).getMyCoupon(mLoginSession.sessionId,
                mLoginSession.loginInfo, new RequestCallback<ApiResponse<CouponResultInfo>>() {
                    @Override
                    public void callback(ApiResponse<CouponResultInfo> response) {
                        if (response == null || !response.isSuccess()) {
                            if (callback != null) {
                                callback.callback(null);
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.callback(response.data);
                        }
                    }
                });
    }

    public void getNotifyCoupon(final CouponCallback callback) {
        if (!isLogin()) {
            callback.callback(null);
            return;
        }
        ApiClient.getInstance(mContext).getNotifyCoupon(mLoginSession.sessionId,
                mLoginSession.loginInfo, new RequestCallback<ApiResponse<CouponResultInfo>>() {
                    @Override
                    public void callback(ApiResponse<CouponResultInfo> response) {
                        if (response == null || !response.isSuccess()) {
                            if (callback != null) {
                                callback.callback(null);
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.callback(response.data);
                        }
                    }
                });
    }


    //领取礼包
    public void receivePackageCode(String packageId, String packageGameId, String code, final ReceiveGiftCallback callback) {
        // The raw server code is passed on, or -2 when there is no reply. The code is taken from
        // the first item of the returned list, and the received cache is left as it is.
        ApiClient.getInstance(mContext).receivePackageCode(packageId, packageGameId, code, mLoginSession.sessionId,
                mLoginSession.loginInfo, new RequestCallback<ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>>>() {
                    @Override
                    public void callback(ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>> response) {
                        String packageCode = "";
                        if (response != null) {
                            if (response.data != null && response.data.size() > 0) {
                                packageCode = response.data.get(0).packageCode;
                            }
                            callback.callback(response.code, response.message, packageCode);
                        } else {
                            callback.callback(-2, "网络错误", "");
                        }

                    }
                });
    }

    //获取用户预约信息
    public void getUserBespeakInfo(UploadImageListListener listener) {
        // BespeakResult counts code 0 as success. The cached list is replaced only then, while the
        // listener always gets the parsed code, info and list.
        ApiClient.getInstance(mContext).getUserBespeakInfo(mLoginSession.sessionId, mLoginSession.loginInfo, new StringResultCallback() {
            @Override
            public void onFinish(String response) {
                BespeakResult bespeakResult = BespeakResult.parse(response);
                if (bespeakResult.code == 0) {
                    bespeakList = bespeakResult.list;
                }
                if (listener != null) {
                    listener.callBack(bespeakResult.code, bespeakResult.info, bespeakResult.list);
                }
            }
        });
    }

    //预约
    public void onBespeak(final String projectId, final RequestListener listener) {
        ApiClient.getInstance(mContext).onBespeak(projectId, mLoginSession.sessionId, mLoginSession.loginInfo, new StringResultCallback() {
            @Override
            public void onFinish(String response) {
                BespeakResult bespeakResult = BespeakResult.parse(response);
                if (listener != null) {
                    // The cache update sits inside the listener check, so a call with a null
                    // listener does not record projectId.
                    if (bespeakResult.code == 0) {
                        if (bespeakList == null) {
                            bespeakList = new ArrayList<>();
                        }
                        if (!bespeakList.contains(projectId)) {
                            bespeakList.add(projectId);
                        }
                    }
                    listener.callback(bespeakResult.code, bespeakResult.info);
                }
            }
        });

    }

    //漏斗请求
    public void onFunnel(String eventType, String eventdata, final RequestListener requestListener) {
        // Works without login or init data, sending empty strings in their place. The raw response
        // text is passed on with code 0.
        String userId = mLoginSession != null ? mLoginSession.sessionId : "";
        String ldStoreGameId = mInitResult != null ? mInitResult.ldstoregameid + "" : "";
        ApiClient.getInstance(mContext).onFunnelData(eventType, eventdata, userId, ldStoreGameId, new StringResultCallback() {
            @Override
            public void onFinish(String response) {
                requestListener.callback(0, response);
            }
        });
    }

    public void getGiftData(final int gameid, final GameInfoListener gameInfoListener) {
        if (!isInit()) {
            gameInfoListener.listener(null);
            return;
        }
        // A gameid of 0 means the store game id from init data.
        int ldStoreGameId = gameid == 0 ? mInitResult.ldstoregameid : gameid;
        ApiClient.getInstance(mContext).getGiftData(ldStoreGameId, new StringResultCallback() {
            @Override
            public void onFinish(String response) {
                GameInfoResult result = GameInfoResult.parseJson(response);
                gameInfoListener.listener(result);
            }

        });
    }

    //账号注销视图
    public void cancelAccountVerify(String phone, String verifyCode, final RequestListener requestListener) {
        // Verifies the SMS code under the "cancel" scene, the one getType gives for
        // TYPE_LOGOFF_ACCOUNT.
        ApiClient.getInstance(mContext).verifySms(phone, verifyCode, "cancel", new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                if (!checkResult(response, requestListener)) {
                    return;
                }
                requestListener.callback(1000, response.message);
            }
        });
    }

    //我的礼包
    public void getMyPackage(PackageCallback callback) {
        // Returns the cached received list as it is, which may be null.
        callback.callback(mReceivedListBeans);
    }

    //我的礼包
    public void getNewMyPackage(final PackageCallback callback) {
        // Refreshes from the server but passes on the received list. The unreceived list that
        // getPackageData returns is not passed on.
        getPackageData(new PackageCallback() {
            @Override
            public void callback(List<PackageResultInfo.DataBean.ReceivedlistBean> result) {
                callback.callback(mReceivedListBeans);
            }
        });
    }


    //获取福利数据
    public void getPackageData(final PackageCallback callback) {
        // The not-logged-in branch calls the callback without a null check. loginResult passes
        // null only after setting isLogin.
        if (!isLogin()) {
            callback.callback(null);
            return;
        }

        ApiClient.getInstance(mContext).myPackage(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<PackageResultInfo>() {
            @Override
            public void callback(PackageResultInfo resultInfo) {
                if (resultInfo == null) {
                    if (callback != null) {
                        callback.callback(null);
                    }
                    return;
                }
                List<PackageResultInfo.DataBean.ReceivedlistBean> packageBeans;
                // Gifts for this app's store game are moved to the front, in reverse order because
                // each goes to index 0. For example, [A own, B, C own] becomes [C, A, B].
                if (resultInfo.isSuccess() && resultInfo.data.receivedlist != null) {
                    if (mInitResult != null) {
                        packageBeans = new ArrayList<PackageResultInfo.DataBean.ReceivedlistBean>();
                        for (PackageResultInfo.DataBean.ReceivedlistBean data : resultInfo.data.receivedlist) {
                            if (data.gameid == mInitResult.ldstoregameid) {
                                packageBeans.add(0, data);
                            } else {
                                packageBeans.add(data);
                            }
                        }
                    } else {
                        packageBeans = resultInfo.data.receivedlist;
                    }
                    mReceivedListBeans = packageBeans;
                }
                List<PackageResultInfo.DataBean.ReceivedlistBean> dataBeanList;
                // A failed reply leaves both caches unchanged. A successful one replaces the
                // unreceived cache, even with an empty list.
                if (resultInfo.isSuccess()) {
                    dataBeanList = new ArrayList<>();
                    List<PackageResultInfo.DataBean.ReceivedlistBean> packageBeanList = resultInfo.data.unreceivedlist;
                    if (packageBeanList != null) {
                        dataBeanList.addAll(packageBeanList);
                    }
                    mGiftListBeans = dataBeanList;
                    if (callback != null) {
                        callback.callback(dataBeanList);
                    }
                } else {
                    if (callback != null) {
                        callback.callback(null);
                    }
                }

            }
        });
    }

    //我的多福明细
    public void getActiveDetails(LdBitDetailsListener detailsListener) {
        // Calls are merged. The first caller starts the request, and callers that arrive while it
        // is pending only wait in the list.
        if (ldBitDetailsListeners == null) {
            ldBitDetailsListeners = new ArrayList<>();
        }
        if (ldBitDetailsListeners.size() > 0) {
            ldBitDetailsListeners.add(detailsListener);
            return;
        }
        ldBitDetailsListeners.add(detailsListener);
        ApiClient.getInstance(mContext).getLdBitDetails(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<DetailsResult>() {
            @Override
            public void callback(final DetailsResult detailsResult) {
                resultDetailsData(detailsResult);
            }
        });
    }

    //多福明细内容填充完成处理
    private void resultDetailsData(DetailsResult detailsResult) {
        // Each waiting listener that is not null gets the same result, and the list is then
        // cleared so the next call starts a new request.
        if (ldBitDetailsListeners != null) {
            for (LdBitDetailsListener detailsListener : ldBitDetailsListeners) {
                if (detailsListener == null) {
                    continue;
                }
                detailsListener.detailsInfo(detailsResult);
            }
            ldBitDetailsListeners.clear();
        }
    }

    /**
     * Compares the id as text and returns the first match's code, or an empty string when nothing
     * matches.
     */
    public String querGiftCode(String packageId) {
        String packageCode = "";
        if (mReceivedListBeans != null) {
            for (PackageResultInfo.DataBean.ReceivedlistBean dataBean : mReceivedListBeans) {
                if (packageId.equals(dataBean.id + "")) {
                    packageCode = dataBean.packageCode;
                    break;
                }
            }
        }
        return packageCode;
    }

    public boolean isPayVerifyCard() {
        return mInitResult != null && mInitResult.ispaylimit == 1;
    }

    //获取某生日送祝福接口
    public void getBirthday(final BirthdayCardListener birthdayCardListener) {
        if (!isLogin()) {
            birthdayCardListener.callback("未登录", 0);
            return;
        }
        ApiClient.getInstance(mContext).getBirthday(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                if (response == null || !response.isSuccess()) {
                    birthdayCardListener.callback(response == null ? "网络异常！" : response.message, 0);
                    return;
                }
                int days = 0;
                try {
                    // The day count must come as a numeric string. Anything else is printed and
                    // reported as 0 days with the server message.
                    days = Integer.parseInt((String) response.data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                birthdayCardListener.callback(response.message, days);
            }
        });
    }

    //获取是否显示优惠券
    public boolean isShowCoupon() {
        return mInitResult != null && mInitResult.iscoupon == 1;
    }

    //是否已预约
    public boolean isBespeak(int projectId) {
        // Compares the int id as text with the stored ids, so "12" matches 12.
        if (bespeakList == null) {
            return false;
        }
        for (String id : bespeakList) {
            if (id.equals(projectId + "")) {
                return true;
            }
        }
        return false;
    }

    public void onAvatarImageUpload(String imagePath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener uploadListener) {
        ImageUploadManager.getInstance().onAvatarImageUpload(imagePath, progressCallback, uploadListener);
    }

    /**
     * When not logged in, no request is sent and the listener is never called. Failure fills the
     * text fields with empty strings and the number with 0.
     */
    public void getLdBitNum(final LdBitListener ldBitListener) {
        if (isLogin()) {
            ApiClient.getInstance(mContext).getLdBitNum(mLoginSession.sessionId, mLoginSession.loginInfo, new RequestCallback<LdBitResultInfo>() {
                @Override
                public void callback(LdBitResultInfo resultInfo) {
                    if (ldBitListener == null) {
                        return;
                    }
                    if (resultInfo == null || resultInfo.code != 200 || resultInfo.data == null) {
                        ldBitListener.ldBit(1001, resultInfo == null ? "网络异常！" : resultInfo.message, "", "", "", 0, "");
                    } else {
                        ldBitListener.ldBit(1000, resultInfo.message, resultInfo.data.ldbitnum, resultInfo.data.ldscore, resultInfo.data.order_status, resultInfo.data.vipdiscount, resultInfo.data.ldbitcharge);
                    }
                }
            });
        }
    }

    /**
     * 上传图片接口代码
     *
     * @param imagesPath       本地图片地址
     * @param projectId        预约ID
     * @param progressCallback 进度回调
     * @param uploadListener   上传回调
     */
    public void onArticleImageListUpload(List<String> imagesPath, String projectId, OSSProgressCallback<PutObjectRequest> progressCallback, final UploadImageListListener uploadListener) {
        // Article uploads go under the "appimg/article/" prefix for the given project id.
        ImageUploadManager.getInstance().onArticleImageListUpload(imagesPath, projectId, "appimg/article/", progressCallback, uploadListener);
    }

    /**
     * 上传照片接口
     *
     * @param imagePath 本地图片路径
     */
    public void onArticleImageUpload(String imagePath, String projectId, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener uploadListener) {
        ImageUploadManager.getInstance().onArticleImageUpload(imagePath, projectId, progressCallback, uploadListener);
    }

    //关闭百度
    public boolean isCloseBaidu() {
        return isCloseBaidu;
    }

    //礼包码存在
    public boolean isReceivePackage(int packageId) {
        // Only true while logged in and when the received cache holds a gift with that id.
        if (isLogin() && mReceivedListBeans != null) {
            for (PackageResultInfo.DataBean.ReceivedlistBean dataBean : mReceivedListBeans) {
                if (dataBean.id == packageId) {
                    return true;
                }
            }
        }
        return false;
    }

    public Context getContext() {
        return mContext;
    }

    public void getLDQVersionInfo(final LDQInfoListener listener) {
        ApiClient.getInstance(mContext).getLDQVersionInfo(new StringResultCallback() {
            @Override
            public void onFinish(String response) {
                LDQInfoResult ldqInfoResult = LDQInfoResult.parse(response);
                if (listener != null) {
                    listener.callback(ldqInfoResult);
                }
            }
        });
    }

    /**
     * On success the data is cast to a String and passed with 1000. Otherwise the server message
     * or a fixed text is passed with 1001.
     */
    public void getLoginQRCode(final RequestListener requestListener) {
        ApiClient.getInstance(mContext).getLoginQRCode(new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                if (response != null && response.isSuccess()) {
                    requestListener.callback(1000, (String) response.data);
                } else {
                    requestListener.callback(1001, response != null ? response.message : "获取二维码失败");
                }
            }
        });
    }

    public void loginQRcodeRefuse(String qrcode, final RequestListener listener) {
        if (!isLogin()) {
            listener.callback(1001, "未登录");
            return;
        }
        ApiClient.getInstance(mContext).loginQRcodeRefuse(mLoginSession.sessionId, mLoginSession.loginInfo, qrcode, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                if (checkResult(response, listener)) {
                    listener.callback(1000, response.message);
                }
            }
        });
    }

    public void loginQRcodeScan(String qrcode, final RequestListener listener) {
        if (!isLogin()) {
            listener.callback(1001, "未登录");
            return;
        }
        ApiClient.getInstance(mContext).loginQRcodeScan(mLoginSession.sessionId, mLoginSession.loginInfo, qrcode, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                if (checkResult(response, listener)) {
                    listener.callback(1000, response.message);
                }
            }
        });
    }

    public void loginQRcodeVerify(String qrcode, final RequestListener listener) {
        if (!isLogin()) {
            listener.callback(1001, "未登录");
            return;
        }
        ApiClient.getInstance(mContext).loginQRcodeVerify(mLoginSession.sessionId, mLoginSession.loginInfo, qrcode, new RequestCallback<ApiResponse>() {
            @Override
            public void callback(ApiResponse response) {
                // For this step the success code is 21, not 200, and any other code is reported as
                // 1001.
                if (response != null && response.code == 21) {
                    listener.callback(1000, response.message);
                } else {
                    listener.callback(1001, response == null ? "网络异常！" : response.message);
                }
            }
        });
    }

    public void onFeedbackImageUpload(String imagePath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener uploadListener) {
        ImageUploadManager.getInstance().onFeedbackImageUpload(imagePath, progressCallback, uploadListener);
    }

    public void onFeedbackVideoUpload(String videoPath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener uploadListener) {
        ImageUploadManager.getInstance().onFeedbackVideoUpload(videoPath, progressCallback, uploadListener);
    }

    /**
     * The multi-image feedback upload reuses the article list upload with project "0" and the
     * "appimg/feedback/" prefix.
     */
    public void onFeedbackImageUpload(List<String> imagesPath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener uploadListener) {
        ImageUploadManager.getInstance().onArticleImageListUpload(imagesPath, "0", "appimg/feedback/", progressCallback, uploadListener);
    }

    /**
     * Returns the session sign, as getSign does, or an empty string without a session.
     */
    public String getUserToken() {
        return mLoginSession != null && mLoginSession.sign != null ? mLoginSession.sign : "";
    }

    public String getSign() {
        return mLoginSession != null && mLoginSession.sign != null ? mLoginSession.sign : "";
    }

    /**
     * Reads the session id, not mUserId, so it stays empty after registerAccount alone.
     */
    public String getUserId() {
        return mLoginSession != null && mLoginSession.sessionId != null ? mLoginSession.sessionId : "";
    }

}

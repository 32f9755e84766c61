/*
 * Gives the SDK one shared entry point for account work such as registration, login, phone and
 * social binding, gifts, coupons, messages and media uploads, by forwarding every call unchanged
 * to an IAccountApi implementation. The constructor stores a new AccountApiDelegate in a static
 * field, and getInstance lazily builds the single shared AccountApiImpl. Because any instance
 * method needs an instance, the delegate always exists before a forwarded call runs. Methods that
 * return a value hand back the delegate's answer directly, while void methods that take a listener
 * or callback get their outcome only through that object. No method adds checks, state or
 * threading of its own.
 */
package com.ld.sdk.account;

import android.content.Context;

import com.brinonex.net.service.event.OnlineEventListener;
import com.brinonex.net.service.event.PushMsgEventListener;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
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
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;
import com.ld.sdk.account.listener.VerifyCodeCallback;
import com.ld.sdk.account.listener.VipInfoListener;

import java.util.List;

public class AccountApiImpl {
    /**
     * Created on the first getInstance call and never cleared by this class afterwards.
     */
    private static AccountApiImpl instance;
    /**
     * Static, so every AccountApiImpl shares it, and each constructor call replaces it with a
     * fresh AccountApiDelegate that then serves the singleton as well.
     */
    private static IAccountApi iAccountApi;

    /**
     * Public, so callers can build extra instances; each one swaps the shared static delegate
     * rather than getting a private one.
     */
    public AccountApiImpl() {
        iAccountApi = new AccountApiDelegate();
    }

    /**
     * Synchronized on the class, so two threads arriving at once cannot both see null and
     * construct twice; every later call returns the same object.
     */
    public static synchronized AccountApiImpl getInstance() {
        if (instance == null) {
            instance = new AccountApiImpl();
        }
        return instance;
    }

    /**
     * The method returns nothing, so the registration outcome reaches the caller only through
     * listener.
     */
    public void accountReg(AccountInfo accountInfo, RequestListener listener) {
        iAccountApi.accountReg(accountInfo, listener);
    }

    /**
     * One of two addReceivePackage overloads: this one takes the package id, code, type and time
     * as separate values, the other takes a ReceivedlistBean from a package result.
     */
    public void addReceivePackage(int packageId, String packageCode, String type, String time) {
        iAccountApi.addReceivePackage(packageId, packageCode, type, time);
    }

    /**
     * Returns the delegate's boolean as is; what true means is decided entirely by the delegate.
     */
    public boolean autoLogin(Session session) {
        return iAccountApi.autoLogin(session);
    }

    public void bindPhone(AccountInfo accountInfo, RequestListener listener) {
        iAccountApi.bindPhone(accountInfo, listener);
    }

    public void bindQQ(String openId, String token, String avatar, RequestListener listener) {
        iAccountApi.bindQQ(openId, token, avatar, listener);
    }

    public void bindWX(String openId, String token, RequestListener listener) {
        iAccountApi.bindWX(openId, token, listener);
    }

    public void cancelAccountVerify(String phone, String verifyCode, RequestListener listener) {
        iAccountApi.cancelAccountVerify(phone,verifyCode,listener);
    }

    /**
     * Takes no listener, so the caller gets no report of how the cancel went.
     */
    public void cancelLogin() {
        iAccountApi.cancelLogin();
    }

    public void entry_game(GameInfo gameInfo, RequestListener listener) {
        iAccountApi.entry_game(gameInfo, listener);
    }

    public void findPassword(AccountInfo accountInfo, RequestListener listener) {
        iAccountApi.findPassword(accountInfo, listener);
    }

    public void generateUsername(RequestListener listener) {
        iAccountApi.generateUsername(listener);
    }

    public void getActiveDetails(LdBitDetailsListener listener) {
        iAccountApi.getActiveDetails(listener);
    }

    public void getBespeakData(UploadImageListListener listener) {
        iAccountApi.getBespeakData(listener);
    }

    public void getBirthday(BirthdayCardListener listener) {
        iAccountApi.getBirthday(listener);
    }

    /**
     * Plain getters such as this one ask the delegate on every call and cache nothing here, so
     * each call reflects the delegate's state at that moment.
     */
    public String getChannelId() {
        return iAccountApi.getChannelId();
    }

    public Session getCurSession() {
        return iAccountApi.getCurSession();
    }

    /**
     * The tab list is returned exactly as the delegate gives it, with no copy or filtering in this
     * class.
     */
    public List<InitResult.TabInfo> getFunctions() {
        return iAccountApi.getFunctions();
    }

    public String getGameId() {
        return iAccountApi.getGameId();
    }

    /**
     * Unlike getGiftData, this lookup needs the numeric game id supplied by the caller.
     */
    public void getGameInfo(int gameId, GameInfoListener listener) {
        iAccountApi.getGameInfo(gameId, listener);
    }

    public void getGiftData(GameInfoListener listener) {
        iAccountApi.getGiftData(listener);
    }

    public InitResult getInitResult() {
        return iAccountApi.getInitResult();
    }

    public void getLDQVersionInfo(LDQInfoListener listener) {
        iAccountApi.getLDQVersionInfo(listener);
    }

    public void getLdBitNum(LdBitListener listener) {
        iAccountApi.getLdBitNum(listener);
    }

    public void getLoginQRCode(RequestListener listener) {
        iAccountApi.getLoginQRCode(listener);
    }

    public void getMsgList(MsgListener listener) {
        iAccountApi.getMsgList(listener);
    }

    public void getMyCoupon(CouponCallback callback) {
        iAccountApi.getMyCoupon(callback);
    }

    public void getMyPackage(PackageCallback callback) {
        iAccountApi.getMyPackage(callback);
    }

    public void getNewMyPackage(PackageCallback callback) {
        iAccountApi.getNewMyPackage(callback);
    }

    public void getNotifyCoupon(CouponCallback callback) {
        iAccountApi.getNotifyCoupon(callback);
    }

    public void getNotifyMsg(MsgListener listener) {
        iAccountApi.getNotifyMsg(listener);
    }

    public void getPackageData(PackageCallback callback) {
        iAccountApi.getPackageData( callback);
    }

    public void getPlayTime(PlayTimeListener listener) {
        iAccountApi.getPlayTime(listener);
    }

    /**
     * Returns an int code rather than a boolean; its values are defined by the delegate.
     */
    public int getRealAuth() {
        return iAccountApi.getRealAuth();
    }

    public int getRegType() {
        return iAccountApi.getRegType();
    }

    public String getSign() {
        return iAccountApi.getSign();
    }

    public String getSunChannelId() {
        return iAccountApi.getSunChannelId();
    }

    public String getUserId() {
        return iAccountApi.getUserId();
    }

    public String getUserToken() {
        return iAccountApi.getUserToken();
    }

    public void getVipInfo(VipInfoListener listener) {
        iAccountApi.getVipInfo(listener);
    }

    /**
     * Forwards the context, init data and listener together; this class itself enforces no order
     * between init and the other methods, and isInit only relays the delegate's answer.
     */
    public void init(Context context, InitInfo initInfo, RequestListener
            listener) {
        iAccountApi.init(context, initInfo, listener);
    }

    public boolean isBespeak(int gameId) {
        return iAccountApi.isBespeak(gameId);
    }

    public boolean isBindPhone() {
        return iAccountApi.isBindPhone();
    }

    public boolean isCloseBaidu() {
        return iAccountApi.isCloseBaidu();
    }

    public boolean isInit() {
        return iAccountApi.isInit();
    }

    public boolean isLogin() {
        return iAccountApi.isLogin();
    }

    public boolean isPayVerifyCard() {
        return iAccountApi.isPayVerifyCard();
    }

    /**
     * Takes a numeric package id, while querGiftCode further down takes the id as a String.
     */
    public boolean isReceivePackage(int packageId) {
        return iAccountApi.isReceivePackage(packageId);
    }

    public boolean isShowCoupon() {
        return iAccountApi.isShowCoupon();
    }

    /**
     * Results come back through a LoginListener rather than the RequestListener used by most other
     * calls.
     */
    public void login(LoginInfo loginInfo, LoginListener listener) {
        iAccountApi.login(loginInfo, listener);
    }

    /**
     * The three QR code methods below share the same shape, a code string plus a RequestListener,
     * and differ only in which delegate method they reach.
     */
    public void loginQRcodeRefuse(String code, RequestListener listener) {
        iAccountApi.loginQRcodeRefuse(code, listener);
    }

    public void loginQRcodeScan(String code, RequestListener listener) {
        iAccountApi.loginQRcodeScan(code, listener);
    }

    public void loginQRcodeVerify(String code, RequestListener listener) {
        iAccountApi.loginQRcodeVerify(code, listener);
    }

    public void logoutPage(int type) {
        iAccountApi.logoutPage(type);
    }

    public void modifyPhone(AccountInfo accountInfo, RequestListener listener) {
        iAccountApi.modifyPhone(accountInfo, listener);
    }

    public void modifyPwdByOldPwd(AccountInfo accountInfo, RequestListener listener) {
        iAccountApi.modifyPwdByOldPwd(accountInfo, listener);
    }

    /**
     * Two callbacks go through untouched: callback is typed for progress on a PutObjectRequest,
     * and listener is the separate upload listener.
     */
    public void onArticleImageUpload(String filePath, String objectName, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
        iAccountApi.onArticleImageUpload(filePath, objectName, callback, listener);
    }

    public void onAvatarImageUpload(String filePath, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
        iAccountApi.onAvatarImageUpload(filePath, callback, listener);
    }

    /**
     * The game id is a String here, while isBespeak takes it as an int.
     */
    public void onBespeak(String gameId, RequestListener listener) {
        iAccountApi.onBespeak(gameId, listener);
    }

    /**
     * A list of paths pairs with UploadImageListListener; the single-path overload further down
     * pairs with UploadImageListener instead.
     */
    public void onFeedbackImageUpload(List<String> filePaths, OSSProgressCallback<PutObjectRequest> callback, UploadImageListListener listener) {
        iAccountApi.onFeedbackImageUpload(filePaths, callback, listener);
    }

    public void onFeedbackVideoUpload(String filePath, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
        iAccountApi.onFeedbackVideoUpload(filePath, callback, listener);
    }

    public void onFunnel(String funnelId, String packageNo, RequestListener requestListener) {
        iAccountApi.onFunnel(funnelId,packageNo,requestListener);
    }

    public void qrCodeLoginQRCode(LoginInfo loginInfo, LoginListener listener) {
        iAccountApi.qrCodeLoginQRCode(loginInfo, listener);
    }

    /**
     * Returns a String directly instead of using a callback, so the caller gets the delegate's
     * answer synchronously.
     */
    public String querGiftCode(String packageId) {
        return iAccountApi.querGiftCode(packageId);
    }

    public void receiveGift(String code, String gameId, String userId, ReceiveGiftCallback callback) {
        iAccountApi.receiveGift(code, gameId, userId, callback);
    }

    /**
     * Passes the login result as a raw String along with the LoginListener; any parsing is left to
     * the delegate.
     */
    public void setLoginResult(String loginResult, LoginListener listener) {
        iAccountApi.setLoginResult(loginResult,listener);
    }

    /**
     * Hands both event listeners to the delegate together; this class keeps no reference to
     * either.
     */
    public void startKeepAlive(PushMsgEventListener msgEventListener, OnlineEventListener eventListener)
    {
        iAccountApi.startKeepAlive(msgEventListener,eventListener);
    }

    public void tovoidUser(RequestListener listener) {
        iAccountApi.tovoidUser(listener);
    }

    public void unBindPhone(AccountInfo accountInfo, RequestListener listener) {
        iAccountApi.unBindPhone(accountInfo, listener);
    }

    public void unBindQQWX(String type, RequestListener listener) {
        iAccountApi.unBindQQWX(type, listener);
    }

    public void updateNickName(AccountInfo accountInfo, RequestListener listener) {
        iAccountApi.updateNickName(accountInfo, listener);
    }

    public void verifyIdCard(AccountInfo accountInfo, RequestListener listener) {
        iAccountApi.verifyIdCard(accountInfo, listener);
    }

    /**
     * The two waitCode overloads differ only in the last parameter type, RequestListener here and
     * VerifyCodeCallback below, so the compiler picks the delegate method by the argument's static
     * type.
     */
    public void waitCode(String phone, VerifyCodeType type, RequestListener listener) {
        iAccountApi.waitCode(phone, type, listener);
    }

    /**
     * Bean-based counterpart of the four-value addReceivePackage above.
     */
    public void addReceivePackage(PackageResultInfo.DataBean.ReceivedlistBean receivedlistBean) {
        iAccountApi.addReceivePackage(receivedlistBean);
    }

    /**
     * List-of-paths counterpart of the single-file article upload, pairing with
     * UploadImageListListener.
     */
    public void onArticleImageUpload(List<String> filePaths, String objectName, OSSProgressCallback<PutObjectRequest> callback, UploadImageListListener listener) {
        iAccountApi.onArticleImageUpload(filePaths,objectName,callback,listener);
    }

    /**
     * Single-path counterpart of the list-based feedback upload, reporting through
     * UploadImageListener.
     */
    public void onFeedbackImageUpload(String filePath, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
        iAccountApi.onFeedbackImageUpload(filePath,callback,listener);
    }

    /**
     * Same phone and type as the RequestListener overload, but the result is reported to a
     * VerifyCodeCallback.
     */
    public void waitCode(String phone, VerifyCodeType type, VerifyCodeCallback callback) {
        iAccountApi.waitCode(phone, type,callback);
    }
}

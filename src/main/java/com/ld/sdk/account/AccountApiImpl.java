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

/**
 * Singleton facade over IAccountApi. Every method forwards its arguments unchanged to the shared
 * delegate and returns the delegate's result. This class adds no checks and keeps no state of its
 * own.
 */
public class AccountApiImpl {
    /**
     * Created lazily by getInstance() and kept for the life of the process.
     */
    private static AccountApiImpl instance;
    /**
     * Static, so all instances share this one delegate. Whichever constructor call ran last
     * decides which delegate the singleton uses.
     */
    private static IAccountApi iAccountApi;

    /**
     * Public, but each call replaces the static delegate for every instance, including the
     * singleton. Go through getInstance() so that init, login and the later calls all reach the
     * same delegate.
     */
    public AccountApiImpl() {
        iAccountApi = new AccountApiDelegate();
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. Two racing
     * constructions would each reassign the shared delegate.
     */
    public static synchronized AccountApiImpl getInstance() {
        if (instance == null) {
            instance = new AccountApiImpl();
        }
        return instance;
    }

    /**
     * Nothing is validated here. Null or empty arguments reach the delegate unchanged, and the
     * delegate's handling decides the outcome, which is reported through the listener.
     */
    public void accountReg(AccountInfo accountInfo, RequestListener paramRequestListener) {
        iAccountApi.accountReg(accountInfo, paramRequestListener);
    }

    /**
     * Four-argument form of addReceivePackage. The overload taking a ReceivedlistBean is a
     * separate delegate entry point.
     */
    public void addReceivePackage(int paramInt, String paramString1, String paramString2, String paramString3) {
        iAccountApi.addReceivePackage(paramInt, paramString1, paramString2, paramString3);
    }

    /**
     * Returns the delegate's answer directly. Any further result is not routed through a listener
     * here.
     */
    public boolean autoLogin(Session paramSession) {
        return iAccountApi.autoLogin(paramSession);
    }

    public void bindPhone(AccountInfo accountInfo, RequestListener paramRequestListener) {
        iAccountApi.bindPhone(accountInfo, paramRequestListener);
    }

    public void bindQQ(String paramString1, String paramString2, String paramString3, RequestListener paramRequestListener) {
        iAccountApi.bindQQ(paramString1, paramString2, paramString3, paramRequestListener);
    }

    public void bindWX(String paramString1, String paramString2, RequestListener paramRequestListener) {
        iAccountApi.bindWX(paramString1, paramString2, paramRequestListener);
    }

    public void cancelAccountVerify(String username, String channelId, RequestListener paramRequestListener) {
        iAccountApi.cancelAccountVerify(username,channelId,paramRequestListener);
    }

    public void cancelLogin() {
        iAccountApi.cancelLogin();
    }

    public void entry_game(GameInfo gameInfo, RequestListener paramRequestListener) {
        iAccountApi.entry_game(gameInfo, paramRequestListener);
    }

    public void findPassword(AccountInfo accountInfo, RequestListener paramRequestListener) {
        iAccountApi.findPassword(accountInfo, paramRequestListener);
    }

    public void generateUsername(RequestListener paramRequestListener) {
        iAccountApi.generateUsername(paramRequestListener);
    }

    public void getActiveDetails(LdBitDetailsListener paramLdBitDetailsListener) {
        iAccountApi.getActiveDetails(paramLdBitDetailsListener);
    }

    public void getBespeakData(UploadImageListListener paramUploadImageListListener) {
        iAccountApi.getBespeakData(paramUploadImageListListener);
    }

    public void getBirthday(BirthdayCardListener paramBirthdayCardListener) {
        iAccountApi.getBirthday(paramBirthdayCardListener);
    }

    public String getChannelId() {
        return iAccountApi.getChannelId();
    }

    public Session getCurSession() {
        return iAccountApi.getCurSession();
    }

    public List<InitResult.TabInfo> getFunctions() {
        return iAccountApi.getFunctions();
    }

    public String getGameId() {
        return iAccountApi.getGameId();
    }

    public void getGameInfo(int paramInt, GameInfoListener paramGameInfoListener) {
        iAccountApi.getGameInfo(paramInt, paramGameInfoListener);
    }

    public void getGiftData(GameInfoListener paramGameInfoListener) {
        iAccountApi.getGiftData(paramGameInfoListener);
    }

    public InitResult getInitResult() {
        return iAccountApi.getInitResult();
    }

    public void getLDQVersionInfo(LDQInfoListener paramLDQInfoListener) {
        iAccountApi.getLDQVersionInfo(paramLDQInfoListener);
    }

    public void getLdBitNum(LdBitListener paramLdBitListener) {
        iAccountApi.getLdBitNum(paramLdBitListener);
    }

    public void getLoginQRCode(RequestListener paramRequestListener) {
        iAccountApi.getLoginQRCode(paramRequestListener);
    }

    public void getMsgList(MsgListener paramMsgListener) {
        iAccountApi.getMsgList(paramMsgListener);
    }

    public void getMyCoupon(CouponCallback paramCouponCallback) {
        iAccountApi.getMyCoupon(paramCouponCallback);
    }

    public void getMyPackage(PackageCallback paramPackageCallback) {
        iAccountApi.getMyPackage(paramPackageCallback);
    }

    public void getNewMyPackage(PackageCallback paramPackageCallback) {
        iAccountApi.getNewMyPackage(paramPackageCallback);
    }

    public void getNotifyCoupon(CouponCallback paramCouponCallback) {
        iAccountApi.getNotifyCoupon(paramCouponCallback);
    }

    public void getNotifyMsg(MsgListener paramMsgListener) {
        iAccountApi.getNotifyMsg(paramMsgListener);
    }

    public void getPackageData(PackageCallback paramPackageCallback) {
        iAccountApi.getPackageData( paramPackageCallback);
    }

    public void getPlayTime(PlayTimeListener paramPlayTimeListener) {
        iAccountApi.getPlayTime(paramPlayTimeListener);
    }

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

    public void getVipInfo(VipInfoListener paramVipInfoListener) {
        iAccountApi.getVipInfo(paramVipInfoListener);
    }

    /**
     * Initialisation is not tracked in this class. isInit() asks the delegate, so both depend on
     * the same delegate instance surviving.
     */
    public void init(Context paramContext, InitInfo paramInitInfo, RequestListener
            paramRequestListener) {
        iAccountApi.init(paramContext, paramInitInfo, paramRequestListener);
    }

    public boolean isBespeak(int paramInt) {
        return iAccountApi.isBespeak(paramInt);
    }

    public boolean isBindPhone() {
        return iAccountApi.isBindPhone();
    }

    public boolean isCloseBaidu() {
        return iAccountApi.isCloseBaidu();
    }

    /**
     * Reflects only the current delegate. A direct constructor call after init swaps the delegate,
     * and the answer then comes from the new one.
     */
    public boolean isInit() {
        return iAccountApi.isInit();
    }

    public boolean isLogin() {
        return iAccountApi.isLogin();
    }

    public boolean isPayVerifyCard() {
        return iAccountApi.isPayVerifyCard();
    }

    public boolean isReceivePackage(int paramInt) {
        return iAccountApi.isReceivePackage(paramInt);
    }

    public boolean isShowCoupon() {
        return iAccountApi.isShowCoupon();
    }

    public void login(LoginInfo loginInfo, LoginListener paramLoginListener) {
        iAccountApi.login(loginInfo, paramLoginListener);
    }

    public void loginQRcodeRefuse(String paramString, RequestListener paramRequestListener) {
        iAccountApi.loginQRcodeRefuse(paramString, paramRequestListener);
    }

    public void loginQRcodeScan(String paramString, RequestListener paramRequestListener) {
        iAccountApi.loginQRcodeScan(paramString, paramRequestListener);
    }

    public void loginQRcodeVerify(String paramString, RequestListener paramRequestListener) {
        iAccountApi.loginQRcodeVerify(paramString, paramRequestListener);
    }

    public void logoutPage(int paramInt) {
        iAccountApi.logoutPage(paramInt);
    }

    public void modifyPhone(AccountInfo accountInfo, RequestListener paramRequestListener) {
        iAccountApi.modifyPhone(accountInfo, paramRequestListener);
    }

    public void modifyPwdByOldPwd(AccountInfo accountInfo, RequestListener paramRequestListener) {
        iAccountApi.modifyPwdByOldPwd(accountInfo, paramRequestListener);
    }

    /**
     * Single-path article upload reporting to an UploadImageListener. The list form below reports
     * to an UploadImageListListener.
     */
    public void onArticleImageUpload(String paramString1, String paramString2, OSSProgressCallback<PutObjectRequest> paramOSSProgressCallback, UploadImageListener paramUploadImageListener) {
        iAccountApi.onArticleImageUpload(paramString1, paramString2, paramOSSProgressCallback, paramUploadImageListener);
    }

    public void onAvatarImageUpload(String paramString, OSSProgressCallback<PutObjectRequest> paramOSSProgressCallback, UploadImageListener paramUploadImageListener) {
        iAccountApi.onAvatarImageUpload(paramString, paramOSSProgressCallback, paramUploadImageListener);
    }

    public void onBespeak(String paramString, RequestListener paramRequestListener) {
        iAccountApi.onBespeak(paramString, paramRequestListener);
    }

    /**
     * List form of the feedback image upload, paired with UploadImageListListener. The single-path
     * form takes UploadImageListener.
     */
    public void onFeedbackImageUpload(List<String> paramList, OSSProgressCallback<PutObjectRequest> paramOSSProgressCallback, UploadImageListListener paramUploadImageListListener) {
        iAccountApi.onFeedbackImageUpload(paramList, paramOSSProgressCallback, paramUploadImageListListener);
    }

    public void onFeedbackVideoUpload(String paramString, OSSProgressCallback<PutObjectRequest> paramOSSProgressCallback, UploadImageListener paramUploadImageListener) {
        iAccountApi.onFeedbackVideoUpload(paramString, paramOSSProgressCallback, paramUploadImageListener);
    }

    public void onFunnel(String funnelId, String packageNo, RequestListener requestListener) {
        iAccountApi.onFunnel(funnelId,packageNo,requestListener);
    }

    public void qrCodeLoginQRCode(LoginInfo loginInfo, LoginListener paramLoginListener) {
        iAccountApi.qrCodeLoginQRCode(loginInfo, paramLoginListener);
    }

    public String querGiftCode(String paramString) {
        return iAccountApi.querGiftCode(paramString);
    }

    public void receiveGift(String paramString1, String paramString2, String paramString3, ReceiveGiftCallback paramReceiveGiftCallback) {
        iAccountApi.receiveGift(paramString1, paramString2, paramString3, paramReceiveGiftCallback);
    }

    public void setLoginResult(String userToken, LoginListener listener) {
        iAccountApi.setLoginResult(userToken,listener);
    }

    public void startKeepAlive(PushMsgEventListener msgEventListener, OnlineEventListener eventListener)
    {
        iAccountApi.startKeepAlive(msgEventListener,eventListener);
    }

    public void tovoidUser(RequestListener listener) {
        iAccountApi.tovoidUser(listener);
    }

    public void unBindPhone(AccountInfo accountInfo, RequestListener paramRequestListener) {
        iAccountApi.unBindPhone(accountInfo, paramRequestListener);
    }

    public void unBindQQWX(String paramString, RequestListener paramRequestListener) {
        iAccountApi.unBindQQWX(paramString, paramRequestListener);
    }

    public void updateNickName(AccountInfo paramAccountInfo, RequestListener paramRequestListener) {
        iAccountApi.updateNickName(paramAccountInfo, paramRequestListener);
    }

    public void verifyIdCard(AccountInfo paramAccountInfo, RequestListener paramRequestListener) {
        iAccountApi.verifyIdCard(paramAccountInfo, paramRequestListener);
    }

    /**
     * This overload reports through a RequestListener. The one taking a VerifyCodeCallback is
     * chosen by the static type of the third argument.
     */
    public void waitCode(String phone, VerifyCodeType paramVerifyCodeType, RequestListener paramRequestListener) {
        iAccountApi.waitCode(phone, paramVerifyCodeType, paramRequestListener);
    }

    /**
     * Overload chosen when the caller already holds a received-list entry, as opposed to the four
     * loose values above.
     */
    public void addReceivePackage(PackageResultInfo.DataBean.ReceivedlistBean receivedlistBean) {
        iAccountApi.addReceivePackage(receivedlistBean);
    }

    /**
     * Multi-file article upload. Which overload runs is fixed at compile time by the first
     * argument's type, List versus String.
     */
    public void onArticleImageUpload(List<String> cootFilePath, String packageUrl, OSSProgressCallback<PutObjectRequest> putObjectRequestOSSProgressCallback, UploadImageListListener uploadImageListListener) {
        iAccountApi.onArticleImageUpload(cootFilePath,packageUrl,putObjectRequestOSSProgressCallback,uploadImageListListener);
    }

    /**
     * Single-file counterpart of the list-based feedback upload, with a per-item
     * UploadImageListener.
     */
    public void onFeedbackImageUpload(String paramString, OSSProgressCallback<PutObjectRequest> paramOSSProgressCallback, UploadImageListener paramUploadImageListener) {
        iAccountApi.onFeedbackImageUpload(paramString,paramOSSProgressCallback,paramUploadImageListener);
    }

    /**
     * Same request as the RequestListener form but with a VerifyCodeCallback. Both forward the
     * phone and type unchanged.
     */
    public void waitCode(String phone, VerifyCodeType type, VerifyCodeCallback back) {
        iAccountApi.waitCode(phone, type,back);
    }
}

/*
 * Exposes the account SDK through the IAccountApi interface by forwarding its calls to the
 * AccountMgr singleton, which is fetched again with getInstance() on every call. The delegate has
 * no fields, so all login, session and cache state lives behind AccountMgr. Whatever AccountMgr
 * returns, including null or a default, reaches the caller without any check or copy here. The one
 * method that does not use AccountMgr is startKeepAlive: it registers two listeners on the
 * TcpManager singleton and then starts the TCP connection. Several methods forward under a
 * different manager name, so searching AccountMgr for the interface name alone will miss some
 * targets.
 */
package com.ld.sdk.account;

import android.content.Context;

import com.brinonex.TcpManager;
import com.brinonex.net.service.event.OnlineEventListener;
import com.brinonex.net.service.event.PushMsgEventListener;
import com.ld.sdk.account.api.AccountMgr;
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
 * With no instance state, any number of instances behave identically; each one only resolves the
 * shared singletons when a method runs.
 */
public class AccountApiDelegate implements IAccountApi{
    @Override
    public boolean isInit() {
        return AccountMgr.getInstance().isInit();
    }

    @Override
    public void init(Context context, InitInfo initInfo, RequestListener listener) {
        AccountMgr.getInstance().init(context, initInfo, listener);
    }

    @Override
    public void login(LoginInfo loginInfo, LoginListener listener) {
        AccountMgr.getInstance().login(loginInfo, listener);
    }

    @Override
    public boolean isLogin() {
        return AccountMgr.getInstance().isLogin();
    }

    @Override
    public void accountReg(AccountInfo accountInfo, RequestListener listener) {
        AccountMgr.getInstance().registerAccount(accountInfo, listener);
    }

    @Override
    public void waitCode(String phone, VerifyCodeType verifyCodeType, RequestListener requestListener) {
        AccountMgr.getInstance().waitCode(phone, verifyCodeType, requestListener);
    }

    @Override
    public void waitCode(String phone, VerifyCodeType verifyCodeType, VerifyCodeCallback verifyCodeCallback) {
        AccountMgr.getInstance().waitCode(phone, verifyCodeType, verifyCodeCallback);
    }

    @Override
    public void bindPhone(AccountInfo accountInfo, RequestListener listener) {
        AccountMgr.getInstance().bindPhone(accountInfo, listener);
    }

    @Override
    public void unBindPhone(AccountInfo accountInfo, RequestListener listener) {
        AccountMgr.getInstance().unBindPhone(accountInfo, listener);
    }

    @Override
    public void modifyPhone(AccountInfo accountInfo, RequestListener listener) {
        AccountMgr.getInstance().modifyPhone(accountInfo, listener);
    }

    @Override
    public void findPassword(AccountInfo accountInfo, RequestListener listener) {
        AccountMgr.getInstance().findPassword(accountInfo, listener);
    }

    @Override
    public void verifyIdCard(AccountInfo accountInfo, RequestListener listener) {
        AccountMgr.getInstance().verifyIdCard(accountInfo, listener);
    }

    @Override
    public void bindQQ(String openId, String token, String avatar, RequestListener listener) {
        AccountMgr.getInstance().bindQQ(openId, token, avatar, listener);
    }

    @Override
    public void bindWX(String openId, String token, RequestListener listener) {
        AccountMgr.getInstance().bindWX(openId, token, listener);
    }

    @Override
    public void unBindQQWX(String type, RequestListener listener) {
        AccountMgr.getInstance().unBindQQWX(type, listener);
    }

    @Override
    public void updateNickName(AccountInfo accountInfo, RequestListener listener) {
        AccountMgr.getInstance().updateNickName(accountInfo, listener);
    }

    @Override
    public void modifyPwdByOldPwd(AccountInfo accountInfo, RequestListener listener) {
        AccountMgr.getInstance().modifyPwdByOldPwd(accountInfo, listener);
    }

    @Override
    public void generateUsername(RequestListener listener) {
        AccountMgr.getInstance().generateUsername(listener);
    }

    @Override
    public void cancelLogin() {
        AccountMgr.getInstance().cancelLogin();
    }

    @Override
    public void entry_game(GameInfo gameInfo, RequestListener listener) {
        AccountMgr.getInstance().entry_game(gameInfo, listener);
    }

    @Override
    public void getPlayTime(PlayTimeListener listener) {
        AccountMgr.getInstance().getPlayTime(listener);
    }

    @Override
    public void getVipInfo(VipInfoListener listener) {
        AccountMgr.getInstance().getVipInfo(listener);
    }

    @Override
    public void tovoidUser(RequestListener listener) {
        AccountMgr.getInstance().tovoidUser(listener);
    }

    @Override
    public void cancelAccountVerify(String phone, String verifyCode, RequestListener listener) {
        AccountMgr.getInstance().cancelAccountVerify(phone, verifyCode, listener);
    }

    @Override
    public void onFunnel(String content, String type, RequestListener listener) {
        AccountMgr.getInstance().onFunnel(content, type, listener);
    }

    @Override
    public void onArticleImageUpload(String filePath, String objectName, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
        AccountMgr.getInstance().onArticleImageUpload(filePath, objectName, callback, listener);
    }

    /**
     * The list overload reaches the manager through onArticleImageListUpload and forwards
     * objectName unchanged. The single-file overload above goes through onArticleImageUpload.
     */
    @Override
    public void onArticleImageUpload(List<String> filePaths, String objectName, final OSSProgressCallback<PutObjectRequest> callback, UploadImageListListener listener) {
        AccountMgr.getInstance().onArticleImageListUpload(filePaths, objectName, callback, listener);
    }

    @Override
    public void onAvatarImageUpload(String filePath, final OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
        AccountMgr.getInstance().onAvatarImageUpload(filePath, callback, listener);
    }

    @Override
    public void onFeedbackImageUpload(List<String> list, final OSSProgressCallback<PutObjectRequest> callback, UploadImageListListener listener) {
        AccountMgr.getInstance().onFeedbackImageUpload(list, callback, listener);
    }

    @Override
    public void onFeedbackImageUpload(String filePath, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
       AccountMgr.getInstance().onFeedbackImageUpload(filePath,callback,listener);
    }


    @Override
    public void onFeedbackVideoUpload(String file, final OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
        AccountMgr.getInstance().onFeedbackVideoUpload(file, callback, listener);
    }

    @Override
    public void getLDQVersionInfo(LDQInfoListener listener) {
        AccountMgr.getInstance().getLDQVersionInfo(listener);
    }

    @Override
    public List<InitResult.TabInfo> getFunctions() {
        return AccountMgr.getInstance().getFunctions();
    }

    @Override
    public void logoutPage(int type) {
        AccountMgr.getInstance().logoutPage(type);
    }

    @Override
    public String getUserToken() {
        return AccountMgr.getInstance().getUserToken();
    }

    @Override
    public String getUserId() {
        return AccountMgr.getInstance().getUserId();
    }

    @Override
    public void getNotifyCoupon(CouponCallback couponCallback) {
        AccountMgr.getInstance().getNotifyCoupon(couponCallback);
    }

    @Override
    public void getMyCoupon(CouponCallback couponCallback) {
        AccountMgr.getInstance().getMyCoupon(couponCallback);
    }

    @Override
    public void getBespeakData(UploadImageListListener listener) {
        AccountMgr.getInstance().getUserBespeakInfo(listener);
    }

    @Override
    public void getActiveDetails(LdBitDetailsListener listener) {
        AccountMgr.getInstance().getActiveDetails(listener);
    }

    @Override
    public void getLdBitNum(LdBitListener listener) {
        AccountMgr.getInstance().getLdBitNum(listener);
    }

    /**
     * Uses the same manager call as getGameInfo with the game id fixed at 0, so getGiftData(l)
     * behaves like getGameInfo(0, l).
     */
    @Override
    public void getGiftData(GameInfoListener listener) {
        AccountMgr.getInstance().getGiftData(0,listener);
    }

    @Override
    public void getPackageData(PackageCallback packageCallback) {
        AccountMgr.getInstance().getPackageData(packageCallback);
    }

    @Override
    public void receiveGift(String code,String game_id,String user_id,ReceiveGiftCallback receiveGiftCallback) {
        AccountMgr.getInstance().receivePackageCode(code,game_id,user_id,receiveGiftCallback);
    }

    @Override
    public int getRealAuth() {
        return AccountMgr.getInstance().getRealAuth();
    }

    @Override
    public boolean isBindPhone() {
        return AccountMgr.getInstance().isBindPhone();
    }

    @Override
    public void getLoginQRCode(RequestListener requestListener) {
        AccountMgr.getInstance().getLoginQRCode(requestListener);
    }

    @Override
    public void qrCodeLoginQRCode(LoginInfo loginInfo, LoginListener loginListener) {
        AccountMgr.getInstance().qrCodeLogin(loginInfo,loginListener);
    }

    @Override
    public void startKeepAlive(PushMsgEventListener msgEventListener, OnlineEventListener eventListener) {
        // The online-state listener is added first and the push-message listener second; both go
        // through addListener overloads chosen by argument type.
        TcpManager.getInstance().addListener(eventListener);
        TcpManager.getInstance().addListener(msgEventListener);
        // Every call adds both listeners again and calls initTcp again, because this method does
        // not check for an earlier call.
        TcpManager.getInstance().initTcp();
    }

    @Override
    public Session getCurSession() {
        return AccountMgr.getInstance().getCurSession();
    }

    @Override
    public void loginQRcodeVerify(String code, RequestListener requestListener) {
        AccountMgr.getInstance().loginQRcodeVerify(code,requestListener);
    }

    @Override
    public void loginQRcodeRefuse(String code, RequestListener requestListener) {
        AccountMgr.getInstance().loginQRcodeRefuse(code,requestListener);
    }

    @Override
    public void loginQRcodeScan(String code, RequestListener requestListener) {
        AccountMgr.getInstance().loginQRcodeScan(code,requestListener);
    }

    @Override
    public boolean autoLogin(Session session) {
        return AccountMgr.getInstance().autoLogin(session);
    }

    @Override
    public void setLoginResult(String loginResult, LoginListener loginListener) {
        AccountMgr.getInstance().setLoginResult(loginResult,loginListener);
    }

    @Override
    public String getChannelId() {
        return AccountMgr.getInstance().getChannelId();
    }

    @Override
    public InitResult getInitResult() {
        return AccountMgr.getInstance().getInitResult();
    }

    @Override
    public String getSunChannelId() {
        return AccountMgr.getInstance().getSunChannelId();
    }

    @Override
    public String getGameId() {
        return AccountMgr.getInstance().getGameId();
    }

    @Override
    public int getRegType() {
        return AccountMgr.getInstance().getRegType();
    }

    /**
     * Passes the caller's game id straight to getGiftData. This is the general form of getGiftData in
     * this class.
     */
    @Override
    public void getGameInfo(int gameId,GameInfoListener listener) {
        AccountMgr.getInstance().getGiftData(gameId,listener);
    }


    @Override
    public void getMyPackage(PackageCallback packageCallback) {
        AccountMgr.getInstance().getMyPackage(packageCallback);
    }

    @Override
    public void getNewMyPackage(PackageCallback packageCallback) {
        AccountMgr.getInstance().getNewMyPackage(packageCallback);
    }

    @Override
    public boolean isCloseBaidu() {
        return AccountMgr.getInstance().isCloseBaidu();
    }

    @Override
    public String querGiftCode(String packageId) {
        return AccountMgr.getInstance().querGiftCode(packageId);
    }

    @Override
    public void getMsgList(MsgListener msgListener) {
        AccountMgr.getInstance().getMsgList(msgListener);
    }

    @Override
    public boolean isReceivePackage(int packageId) {
        return AccountMgr.getInstance().isReceivePackage(packageId);
    }

    @Override
    public void addReceivePackage(int packageId, String packageCode,String type,String time) {
        AccountMgr.getInstance().addReceivePackage(packageId,packageCode,type,time);
    }

    @Override
    public void addReceivePackage(PackageResultInfo.DataBean.ReceivedlistBean bean) {
        AccountMgr.getInstance().addReceivePackage(bean);
    }

    @Override
    public void onBespeak(String gameid, RequestListener requestListener) {
        AccountMgr.getInstance().onBespeak(gameid,requestListener);
    }

    @Override
    public boolean isBespeak(int gameid) {
        return AccountMgr.getInstance().isBespeak(gameid);
    }

    @Override
    public void getNotifyMsg(MsgListener listener) {
        AccountMgr.getInstance().getNotifyMsg(listener);
    }

    @Override
    public void getBirthday(BirthdayCardListener listener) {
        AccountMgr.getInstance().getBirthday(listener);
    }

    @Override
    public boolean isShowCoupon() {
        return AccountMgr.getInstance().isShowCoupon();
    }

    @Override
    public boolean isPayVerifyCard() {
        return AccountMgr.getInstance().isPayVerifyCard();
    }

    @Override
    public String getSign() {
        return AccountMgr.getInstance().getSign();
    }
}

package com.ld.sdk.account.entry.info;

import android.content.Context;

import com.ld.sdk.account.db.UserDataBase;

/**
 * A logged-in user as the service describes it. sessionId is the uid, loginInfo the account
 * service's token and sign the token the community server accepts.
 */
public class Session {
    public String sessionId;
    public String loginInfo;
    public String sign;
    public String userName;
    public String realName;
    public String cardId;
    public String nickName;
    public String avatarUrl;
    public String ldbit;
    public String mobile;
    public String vipLevel;
    public String timestamp;
    public String notice;
    public String gametimes;
    public String createTime;
    public boolean isLogin;
    public boolean hasPhone;
    public boolean isAdult;
    public boolean isRegister;
    public boolean firstlogin;
    public boolean isForceVerifyCardId;
    public boolean isShowNotice;
    public int autoLogin;
    /** 1 WeChat bound, 2 QQ bound, 3 both. */
    public int isbindwxqq;
    public int authstatus;
    public int loginWay;

    /**
     * The saved session of this user name, so that what only the device keeps carries over, or a
     * new one.
     */
    public static Session getSession(Context context, String userName) {
        if (context != null && userName != null && !userName.isEmpty()) {
            for (Session session : UserDataBase.getInstance(context).getAllSessions()) {
                if (userName.equals(session.userName)) {
                    return session;
                }
            }
        }
        return new Session();
    }
}

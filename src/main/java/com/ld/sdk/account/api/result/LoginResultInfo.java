package com.ld.sdk.account.api.result;

/**
 * The login reply. token is the account service's own token, sign the one the community server
 * accepts, nickname URL-encoded.
 */
public class LoginResultInfo {
    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String uid;
        public String sign;
        public String username;
        public String token;
        public String realname;
        public String cardID;
        public String nickname;
        public String portraiturl;
        public String phone;
        public int isbindphone;
        public int isadult;
        public int isreg;
        public int firstlogin;
        public int isbindwxqq;
        public int ldbit;
        public int viplevel;
        public String timestamp;
        public String msglist;
        public String gametimes;
        public String createTime;
    }
}

package com.ld.sdk.account.entry.info;

/**
 * The values the account screens fill in for a request.
 */
public class AccountInfo {
    public String userName;
    public String password;
    public String confirmNewPwd;
    public String oldPassword;
    public String phone;
    public String newPhone;
    public String verifyCode;
    public String nickName;
    public String card;
    public String realName;
}

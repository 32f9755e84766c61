package com.ld.sdk.account.entry.info;

/**
 * What a login sends. loginmode is "username" (username + password), "phone" (phone + SMS code
 * in auth) or "auto" (uid + the saved token in auth).
 */
public class LoginInfo {
    public String appid;
    public String auth;
    public String loginmode;
    public String nickname;
    public String outopenid;
    public String phone;
    public String portraiturl;
    public String token;
    public String uid;
    public String username;
    public String password;
    public String newpwd;
    public boolean isAdServing;
}

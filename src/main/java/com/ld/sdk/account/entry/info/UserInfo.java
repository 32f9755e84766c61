package com.ld.sdk.account.entry.info;

/**
 * An entry of the shared account file: a user name, its password and how often it logged in.
 */
public class UserInfo {
    private final String userName;
    private final String password;
    private long loginTimes;

    public UserInfo(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public long getLoginTimes() {
        return loginTimes;
    }

    public void setLoginTimes(long loginTimes) {
        this.loginTimes = loginTimes;
    }
}

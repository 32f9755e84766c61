package com.ld.sdk.account.entry.info;

/**
 * The app's identity with the account service. appSecret signs every request.
 */
public class InitInfo {
    public boolean isLdApp;
    public boolean isAdServing;
    public boolean isAutoInit;
    public String appSecret;
    public String gameId;
    public String channel;
    public String sunChannel;
}

package com.ld.sdk.account.api.result;

import com.google.gson.Gson;

/**
 * The app store's version reply: the version and its download address.
 */
public class LDQInfoResult {
    public int code;
    public String info;
    public int versionCode;
    public String versionName;
    public String downloadUrl;

    /**
     * Null for an empty or unreadable reply.
     */
    public static LDQInfoResult parse(String json) {
        try {
            return new Gson().fromJson(json, LDQInfoResult.class);
        } catch (Exception e) {
            return null;
        }
    }
}

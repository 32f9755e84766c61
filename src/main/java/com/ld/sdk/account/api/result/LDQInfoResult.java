package com.ld.sdk.account.api.result;

import com.google.gson.Gson;

/**
 * The app store's version reply; only handed on to the caller.
 */
public class LDQInfoResult {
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

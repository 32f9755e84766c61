package com.ld.sdk.account.api.result;

import com.google.gson.Gson;

/**
 * The sync host's reply; login only parses it.
 */
public class SyncUserInfoResult {
    /**
     * Null for an empty or unreadable reply.
     */
    public static SyncUserInfoResult parseJson(String json) {
        try {
            return new Gson().fromJson(json, SyncUserInfoResult.class);
        } catch (Exception e) {
            return null;
        }
    }
}

package com.ld.sdk.account.api.result;

import com.google.gson.Gson;

/**
 * The game's gift page; only handed on to the caller.
 */
public class GameInfoResult {
    /**
     * Null for an empty or unreadable reply.
     */
    public static GameInfoResult parseJson(String json) {
        try {
            return new Gson().fromJson(json, GameInfoResult.class);
        } catch (Exception e) {
            return null;
        }
    }
}

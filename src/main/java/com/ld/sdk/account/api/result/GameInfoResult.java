package com.ld.sdk.account.api.result;

import com.google.gson.Gson;

import java.util.List;

/**
 * The game's gift page: the game and its gifts.
 */
public class GameInfoResult {
    public int code;
    public String info;
    public int gameid;
    public String gamename;
    /** The gifts, as the package lists hold them. */
    public List<PackageResultInfo.DataBean.ReceivedlistBean> gifts;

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

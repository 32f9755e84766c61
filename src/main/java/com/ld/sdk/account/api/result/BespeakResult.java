package com.ld.sdk.account.api.result;

import com.google.gson.Gson;

import java.util.List;

/**
 * The data host's booking reply: code 0 is success, list the booked project ids.
 */
public class BespeakResult {
    public int code;
    public String info;
    public List<String> list;

    /**
     * Never null: an empty or unreadable reply gives code -1.
     */
    public static BespeakResult parse(String json) {
        BespeakResult result = null;
        try {
            result = new Gson().fromJson(json, BespeakResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            result = new BespeakResult();
            result.code = -1;
            result.info = "网络异常！";
        }
        return result;
    }
}

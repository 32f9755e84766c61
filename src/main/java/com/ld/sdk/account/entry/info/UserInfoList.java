/*
 * Holds the user entries of the shared account file and turns them into JSON of the form
 * {"list":[{"userName","password","times"},...]}. Any exception while building the JSON is printed
 * and gives "" rather than an exception or null.
 */
package com.ld.sdk.account.entry.info;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The users of the shared account file; toJson writes what UserInfoListParser reads.
 */
public class UserInfoList {
    private ArrayList<UserInfo> userInfos = new ArrayList<>();

    public ArrayList<UserInfo> getUserInfos() {
        return userInfos;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in toJson.
     */
    public void setUserInfos(ArrayList<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public String toJson() {
        try {
            JSONArray list = new JSONArray();
            for (UserInfo info : userInfos) {
                list.put(new JSONObject().put("userName", info.getUserName())
                        .put("password", info.getPassword()).put("times", info.getLoginTimes()));
            }
            return new JSONObject().put("list", list).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

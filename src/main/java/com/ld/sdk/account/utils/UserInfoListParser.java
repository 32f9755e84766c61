/*
 * Turns stored JSON text into a UserInfoList. The text must be an object whose "list" array holds
 * objects with "userName", "password" and an optional numeric "times" login count. Empty text
 * gives null; null text, bad JSON or a missing key throw IllegalArgumentException.
 */
package com.ld.sdk.account.utils;

import com.ld.sdk.account.entry.info.UserInfo;
import com.ld.sdk.account.entry.info.UserInfoList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户信息列表解析工具
 */

public class UserInfoListParser {
    public static UserInfoList parseUserInfoList(String response) {
        UserInfoList userInfoList = null;
        try {
            if (response.length() > 0) {
                JSONObject obj = new JSONObject(response);
                JSONArray infos = obj.getJSONArray("list");
                userInfoList = new UserInfoList();
                ArrayList<UserInfo> datas = new ArrayList<>();
                for (int i = 0; i < infos.length(); i++) {
                    JSONObject info = infos.getJSONObject(i);
                    String name = info.getString("userName");
                    String pass = info.getString("password");
                    UserInfo usrInfo = new UserInfo(name, pass);
                    // Without "times", the login count stays as UserInfo's constructor leaves it.
                    if (info.has("times")) {
                        usrInfo.setLoginTimes(info.getLong("times"));
                    }
                    datas.add(usrInfo);
                }
                userInfoList.setUserInfos(datas);
            }
        } catch (Exception e) {
            // A malformed list reaches the caller: it is not taken as no list.
            throw new IllegalArgumentException(e);
        }
        return userInfoList;
    }
}

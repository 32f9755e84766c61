/*
 * Tracks which API hosts are reachable and gives out a reachable one when the current host has
 * failed. Hosts are kept in a plain HashMap, without locking, from host to status: 0 for
 * reachable, 1 for not. Callers mark failures with setUnableToConnect, ask getCurrentHost for a
 * replacement, and clear all marks with resetIpStatus.
 */
package com.ld.sdk.common.http;

import com.ld.sdk.account.api.ApiConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取当前优选出来的主机地址
 */

public class IpMgr {

    private static final int CONNECT_ABLE = 0;

    private static final int UNABLE_CONNECT_ABLE = 1;

    private static IpMgr mInstance;

    private String mCurrentHost;

    private Map<String, Integer> mIpMap = new HashMap<>();

    /**
     * 当前的域名也添加入 host 列表
     */
    public IpMgr() {
        // If the configured host URL is malformed, none of the four seed entries is added,
        // mCurrentHost stays null and the map is empty.
        try {
            URL url = new URL(ApiConfig.getInstance().getHostUrl());
            mCurrentHost = url.getHost();
            mIpMap.put(mCurrentHost, CONNECT_ABLE);
            mIpMap.put("api.example", CONNECT_ABLE);
            mIpMap.put("203.0.113.10", CONNECT_ABLE);
            mIpMap.put("203.0.113.11", CONNECT_ABLE);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public static IpMgr getInstance() {
        if (mInstance == null) {
            synchronized (IpMgr.class) {
                if (mInstance == null) {
                    mInstance = new IpMgr();
                }
            }
        }
        return mInstance;
    }

    /**
     * Map must be non null.
     */
    public void addIpList(Map<String, Integer> map) {
        // Merges only while four or fewer hosts are known, so after the four seeds one batch gets
        // in; once the map holds more than four, later batches are ignored.
        if (mIpMap.size() <= 4) {
            mIpMap.putAll(map);
        }
    }

    public String getConnectAbleHost() {
        // HashMap order is unspecified, so the reachable host returned is not necessarily the
        // first one added.
        for (String s : mIpMap.keySet()) {
            Integer value = mIpMap.get(s);
            if (value == CONNECT_ABLE) {
                return s;
            }
        }
        return null;
    }


    /**
     * 获取 当前 Host 能返回可 连接上的 host
     */
    public String getCurrentHost(String currentHost) {
        // An unknown host, or one still marked reachable, comes back unchanged; so does a failed
        // host when no reachable one is left.
        if (mIpMap.containsKey(currentHost) && mIpMap.get(currentHost) == UNABLE_CONNECT_ABLE) {
            String connectAbleHost = getConnectAbleHost();
            if (connectAbleHost != null) {
                mCurrentHost = connectAbleHost;
                currentHost = connectAbleHost;
            }
        }
        return currentHost;
    }

    /**
     * 将IP状态重设
     */
    public void resetIpStatus() {
        // Overwriting the values of existing keys does not change the map's structure, so the key
        // set can be walked while updating.
        for (String s : mIpMap.keySet()) {
            mIpMap.put(s, CONNECT_ABLE);
        }
    }

    /**
     * host 不能被连接调用, 传入host 时，识别出来不能连接
     */
    public void setUnableToConnect(String host) {
        if (mIpMap.containsKey(host)) {
            mIpMap.put(host, UNABLE_CONNECT_ABLE);
        }
    }
}

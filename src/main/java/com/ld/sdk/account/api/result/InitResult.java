package com.ld.sdk.account.api.result;

import java.util.List;

/**
 * The init reply: the switches the service sets for this game, and its extra tabs.
 */
public class InitResult {
    public int quickReg;
    public int isrealauth;
    public int isonlinenet;
    public int ldstoregameid;
    public int ispaylimit;
    public int iscoupon;
    public String tabName;
    public String tabIcon;
    public String tabDesc;
    public String tabUrl;
    public List<TabInfo> tabList;

    public static class TabInfo {
        public String tabUrl;
        public String tabName;
        public String tabDesc;
        public String tabIcon;
    }
}

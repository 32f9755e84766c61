package com.ld.sdk.account.entry.info;

/**
 * The user's VIP level: the data of the VIP reply.
 */
public class VipInfo {
    public int viplevel;
    public int growth;
    public int nextgrowth;
}

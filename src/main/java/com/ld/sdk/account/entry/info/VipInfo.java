package com.ld.sdk.account.entry.info;

/**
 * The VIP reply; only handed on to the caller.
 */
public class VipInfo {
}

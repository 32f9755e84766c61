package com.ld.sdk.account.api.result;

/**
 * The coupon reply; only handed on to the caller.
 */
public class CouponResultInfo {
}

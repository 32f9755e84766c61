package com.ld.sdk.account.api.result;

import java.util.List;

/**
 * The user's coupons: the data of the coupon replies.
 */
public class CouponResultInfo {
    public List<ListBean> list;
    public int count;

    public static class ListBean {
        public int id;
        public String name;
        public int amount;
        public int least;
        public String expire;
    }
}

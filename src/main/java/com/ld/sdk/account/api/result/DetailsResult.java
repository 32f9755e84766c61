/*
 * Reply fields: code and message, plus data holding a total count and a list of entries with type,
 * amount and time.
 */
package com.ld.sdk.account.api.result;

import java.util.List;

/**
 * The points statement: the user's bills.
 */
public class DetailsResult {
    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;
        public int count;

        public static class ListBean {
            public String type;
            public int amount;
            public String time;
        }
    }
}

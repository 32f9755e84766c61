/*
 * isSuccess requires code 200 and non-null data, so callers can read isadult and authstatus
 * without a null check.
 */
package com.ld.sdk.account.api.result;

/**
 * The real-name reply; authstatus 1 is verified.
 */
public class VerifyCardIdResultInfo {
    public int code;
    public String message;
    public DataBean data;

    public boolean isSuccess() {
        return code == 200 && data != null;
    }

    public static class DataBean {
        public int isadult;
        public int authstatus;
    }
}

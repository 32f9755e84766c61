package com.ld.sdk.account.api.result;

/**
 * The service's usual reply: code 200 is success, message the text to show, data the payload.
 */
public class ApiResponse<T> {
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 200;
    }
}

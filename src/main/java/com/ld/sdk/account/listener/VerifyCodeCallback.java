/*
 * Callback with a reply code, a message and a data string.
 */
package com.ld.sdk.account.listener;

public interface VerifyCodeCallback {
    void callback(int code, String message, String data);
}

package com.ld.sdk.account.api;

/**
 * Gets a raw reply body, or "" when the request failed.
 */
public interface StringResultCallback {
    void onFinish(String response);
}

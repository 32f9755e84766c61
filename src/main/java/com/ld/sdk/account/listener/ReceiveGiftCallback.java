/*
 * Gift claim callback: reply code, message and the gift's package code.
 */
package com.ld.sdk.account.listener;

public interface ReceiveGiftCallback {
    void callback(int code, String message, String packageCode);
}

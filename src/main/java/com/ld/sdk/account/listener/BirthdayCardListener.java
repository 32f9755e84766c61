/*
 * Callback of the birthday query: the message and a day count.
 */
package com.ld.sdk.account.listener;

public interface BirthdayCardListener {
    void callback(String message, int count);
}

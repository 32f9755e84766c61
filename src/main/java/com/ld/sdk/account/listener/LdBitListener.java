/*
 * Callback of the balance query: code, message and each reply field.
 */
package com.ld.sdk.account.listener;

public interface LdBitListener {
    void ldBit(int code, String message, String ldbitnum, String ldscore, String orderStatus, int vipdiscount, String ldbitcharge);
}

/*
 * Single-file upload callback: code, message and the stored file's URL.
 */
package com.ld.sdk.account.listener;

public interface UploadImageListener {
    void callBack(int code, String message, String url);
}

package com.ld.sdk.account.utils;

/**
 * Encrypts the account files. The key is fixed: the shared account file is read by every app
 * that carries the SDK. Unreadable input gives "".
 */
public class AesUtil {
    private static final String KEY = "ldsdk.account.16";

    public String getEncString(String content) {
        try {
            return AES.Encrypt(content, KEY);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getDesString(String content) {
        try {
            return AES.Decrypt(content, KEY);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

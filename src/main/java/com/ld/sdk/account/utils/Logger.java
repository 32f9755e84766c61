/*
 * Thin wrapper over Android's debug log; the one-argument form writes under the fixed tag LdSdk.
 */
package com.ld.sdk.account.utils;

import android.util.Log;

/**
 * The SDK's debug log.
 */
public class Logger {
    private static final String TAG = "LdSdk";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}

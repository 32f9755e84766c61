package com.ld.sdk.account.utils;

import android.content.Context;

/**
 * A channel ("channel-sunChannel") kept in preferences under the package name, or "".
 */
public class SpChannelUtil {
    private static final String SP_NAME = "ld_channel";

    public static String getSpChannel(Context context, String packageName) {
        return getSpChannel(context, packageName, SP_NAME);
    }

    public static String getSpChannel(Context context, String packageName, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(packageName, "");
    }
}

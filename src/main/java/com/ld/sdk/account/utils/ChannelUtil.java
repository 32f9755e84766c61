/*
 * Reads the channel from the application's manifest meta-data. Any failure of the lookup,
 * including a null context, gives "" instead of an exception.
 */
package com.ld.sdk.account.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The channel packed into the app: meta-data "LD_CHANNEL" as "channel-sunChannel", or "".
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is required, because without it metaData stays null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.getString("LD_CHANNEL", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

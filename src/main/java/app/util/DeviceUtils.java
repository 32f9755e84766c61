package app.util;

import android.content.res.Configuration;
import android.os.Build;

import com.ld.ldyuncommunity.CommunityApp;

public class DeviceUtils {

    /**
     * The screen size class (Configuration.SCREENLAYOUT_SIZE_*: 1 small, 2 normal, 3 large,
     * 4 xlarge).
     */
    public static int getDeviceType() {
        return CommunityApp.getInstance().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /**
     * Whether a light status bar can be shown below Android M: only the MIUI and Flyme ROMs offer
     * dark status bar icons there.
     */
    public static boolean supportsStatusBarColor() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

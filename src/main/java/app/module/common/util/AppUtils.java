package app.module.common.util;

import com.blankj.utilcode.util.Utils;
import com.ld.ldyuncommunity.CommunityApp;

import app.util.ChannelUtils;

/**
 * Start-up of the app's utilities: blankj's utils (toasts) and the packaged channel.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static void init() {
        Utils.init(CommunityApp.getInstance());
        ChannelUtils.initChannel();
    }
}

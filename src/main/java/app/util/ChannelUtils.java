/*
 * Reads the channel ids that Walle stored in the APK, saves them in preferences, and returns them
 * later with fixed defaults. initChannel() must run before the getters return the packaged values;
 * until then they give the defaults or values stored by an earlier run. writeChannel copies the
 * running APK's channel info into another APK file.
 */
package app.util;

import com.blankj.utilcode.util.ToastUtils;
import com.ld.ldyuncommunity.CommunityApp;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelWriter;
import com.meituan.android.walle.WalleChannelReader;

import java.io.File;
import java.util.Map;
import java.util.Objects;

public class ChannelUtils {
    public static int getChannelId() {
        // 16300 为读取不到 channel id 时的默认值
        return PrefUtil.getInt(CommunityApp.getInstance(), "channel_id", 16300);
    }

    public static int getSunChannelId() {
        // 16301 为读取不到 sun channel id 时的默认值
        return PrefUtil.getInt(CommunityApp.getInstance(), "sun_channel_id", 16301);
    }

    public static void initChannel() {
        readChannelFromManifest();
    }

    /**
     * 从 APK 渠道信息中读取渠道号并保存
     */
    private static void readChannelFromManifest() {
        // Null when the installed APK carries no Walle channel block; then nothing is stored and
        // the getters keep their defaults.
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(CommunityApp.getInstance());
        if (channelInfo != null) {
            Map<String, String> map = channelInfo.getExtraInfo();
            // Both ids must be present. Non-numeric values throw NumberFormatException, and
            // nothing is stored.
            if (map.isEmpty()) {
                return;                       //这里表示未配置好参数
            }
            if (!map.containsKey("SUN_CHANNEL_ID") || !map.containsKey("CHANNEL_ID")) {
                return;                       //这里表示未配置好参数
            }
            int channelId = Integer.parseInt(Objects.requireNonNull(map.get("CHANNEL_ID")));
            int sunChannelId = Integer.parseInt(Objects.requireNonNull(map.get("SUN_CHANNEL_ID")));
            // Stored under the keys that getChannelId and getSunChannelId read back.
            PrefUtil.putInt(CommunityApp.getInstance(), "channel_id", channelId);
            PrefUtil.putInt(CommunityApp.getInstance(), "sun_channel_id", sunChannelId);
        }
    }

    /**
     * 写入渠道信息
     */
    public static boolean writeChannel(File newApkPath) {
        // Copies the channel and extra info of the running app's APK into newApkPath. It returns
        // false when this APK has no channel info, or when writing throws, in which case the error
        // message is also shown as a toast.
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(CommunityApp.getInstance());
        if (channelInfo != null) {
            try {
                ChannelWriter.put(newApkPath, channelInfo.getChannel(), channelInfo.getExtraInfo());
            } catch (Exception e) {
                ToastUtils.showShort(e.getMessage());
                return false;
            }
            return true;
        }
        return false;
    }
}

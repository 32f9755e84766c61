// Stand-in for Walle's WalleChannelReader. The channel info lives at the end of the APK's zip
// comment as MAGIC followed by {"channel": ..., "extraInfo": {...}} (written by ChannelWriter);
// an APK without it, or that can't be read, has none (null).
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WalleChannelReader {
    static final String MAGIC = "WALLE_CHANNEL:";
    private static final int EOCD_SIZE = 22;

    private WalleChannelReader() {
    }

    public static ChannelInfo getChannelInfo(Context context) {
        try {
            String comment = readComment(new File(context.getApplicationInfo().sourceDir));
            int at = comment.indexOf(MAGIC);
            if (at < 0) return null;
            JSONObject json = new JSONObject(comment.substring(at + MAGIC.length()));
            Map<String, String> extraInfo = new HashMap<>();
            JSONObject extra = json.optJSONObject("extraInfo");
            if (extra != null) {
                for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    extraInfo.put(key, extra.getString(key));
                }
            }
            return new ChannelInfo(json.optString("channel", null), extraInfo);
        } catch (Exception e) {
            return null;
        }
    }

    /** Offset of the zip's end-of-central-directory record, found from the end of the file. */
    static long findEocd(RandomAccessFile file) throws IOException {
        long length = file.length();
        for (long pos = length - EOCD_SIZE; pos >= 0 && pos >= length - EOCD_SIZE - 0xFFFF; pos--) {
            file.seek(pos);
            if (Integer.reverseBytes(file.readInt()) == 0x06054b50) {
                file.seek(pos + 20);
                int commentLength = Short.reverseBytes(file.readShort()) & 0xFFFF;
                if (pos + EOCD_SIZE + commentLength == length) return pos;
            }
        }
        throw new IOException("not a zip file");
    }

    static String readComment(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = findEocd(file);
            byte[] comment = new byte[(int) (file.length() - eocd - EOCD_SIZE)];
            file.seek(eocd + EOCD_SIZE);
            file.readFully(comment);
            return new String(comment, StandardCharsets.UTF_8);
        }
    }
}

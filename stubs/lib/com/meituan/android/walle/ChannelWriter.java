// Stand-in for Walle's ChannelWriter: puts the channel info into an APK's zip comment in the form
// WalleChannelReader reads, replacing any written before.
package com.meituan.android.walle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class ChannelWriter {
    private ChannelWriter() {
    }

    /**
     * This stub keeps the channel in the zip comment, whereas Walle itself writes it into an
     * ID-value pair of the APK Signing Block.
     */
    public static void put(File apkFile, String channel, Map<String, String> extraInfo) throws IOException {
        String comment = WalleChannelReader.readComment(apkFile);
        int at = comment.indexOf(WalleChannelReader.MAGIC);
        if (at >= 0) comment = comment.substring(0, at);
        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel);
            json.put("extraInfo", new JSONObject(extraInfo));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = (comment + WalleChannelReader.MAGIC + json).getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 0xFFFF) throw new IOException("zip comment too long");
        try (RandomAccessFile file = new RandomAccessFile(apkFile, "rw")) {
            long eocd = WalleChannelReader.findEocd(file);
            file.setLength(eocd + 22 + bytes.length);
            file.seek(eocd + 20);
            file.writeShort(Short.reverseBytes((short) bytes.length));
            file.write(bytes);
        }
    }
}

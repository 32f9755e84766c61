package com.brinonex.net.handler.codec;

import com.brinonex.config.GameClientConfig;
import com.brinonex.net.message.GatewayMessage;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Writes a message as one frame: a 4-byte length that counts itself, the 4-byte message id, then
 * the body, AES-encrypted once the key of the confirm is set.
 */
public class EncodeHandler extends MessageToByteEncoder<GatewayMessage> {
    static final int HEADER_LENGTH = 8;
    private String aesScreteKey;

    /** The frame takes nothing from the client's config. */
    public EncodeHandler(GameClientConfig gameClientConfig) {
    }

    public void setAesScreteKey(String aesScreteKey) {
        this.aesScreteKey = aesScreteKey;
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, GatewayMessage msg, ByteBuf out) throws Exception {
        byte[] body = aes(Cipher.ENCRYPT_MODE, aesScreteKey, msg.getBody());
        out.writeInt(HEADER_LENGTH + body.length);
        out.writeInt(msg.getHeader().getMessageId());
        out.writeBytes(body);
    }

    /** AES (ECB, PKCS#5 padding) with the key's UTF-8 bytes; no key leaves the data as it is. */
    static byte[] aes(int mode, String key, byte[] data) throws Exception {
        if (key == null) {
            return data;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }
}

package com.brinonex.net.handler.codec;

import com.brinonex.net.message.GatewayMessage;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;

import javax.crypto.Cipher;

/**
 * Reads one frame that LengthFieldBasedFrameDecoder cut (length, message id, body) into a
 * GatewayMessage, decrypting the body once the key of the confirm is set.
 */
public class DecodeHandler extends MessageToMessageDecoder<ByteBuf> {
    private String aesScreteKey;

    public void setAesScreteKey(String aesScreteKey) {
        this.aesScreteKey = aesScreteKey;
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf frame, List<Object> out) throws Exception {
        int length = frame.readInt();
        int messageId = frame.readInt();
        byte[] body = new byte[length - EncodeHandler.HEADER_LENGTH];
        frame.readBytes(body);
        out.add(new GatewayMessage(messageId, EncodeHandler.aes(Cipher.DECRYPT_MODE, aesScreteKey, body)));
    }
}

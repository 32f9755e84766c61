/*
 * Writes a heartbeat GatewayMessage through EncodeHandler, once with no key and once with a
 * 16-character AES key. It then reads the bytes back through a length-field frame decoder,
 * DecodeHandler and ResponseHandler to get a HeartbeatMsgResponse. The checked layout is a 4-byte
 * length that counts the whole frame, a 4-byte message id, then the body.
 */
package com.brinonex.net.handler.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brinonex.config.GameClientConfig;
import com.brinonex.net.message.GatewayMessage;
import com.brinonex.net.message.GatewayMessageCode;
import com.brinonex.net.message.respone.HeartbeatMsgResponse;
import com.brinonex.net.service.GameMessageService;

import io.netty.buffer.ByteBuf;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The client's frame, written by EncodeHandler and read back by the pipeline's inbound side. */
public class FrameCodecTest {

    @Test
    public void aFrameRoundTripsInTheClearAndUnderTheAesKey() {
        byte[] json = "{\"serverTime\":42}".getBytes(StandardCharsets.UTF_8);
        for (String key : new String[]{null, "0123456789abcdef"}) {
            EncodeHandler encoder = new EncodeHandler(new GameClientConfig());
            encoder.setAesScreteKey(key);
            EmbeddedChannel out = new EmbeddedChannel(encoder);
            out.writeOutbound(new GatewayMessage(GatewayMessageCode.Heartbeat.getMessageId(), json));
            ByteBuf frame = out.readOutbound();
            // The length includes its own 4 bytes. In the clear, the 17-byte JSON gives 4 + 4 + 17
            // = 25.
            assertEquals(frame.readableBytes(), frame.getInt(0));
            assertEquals(GatewayMessageCode.Heartbeat.getMessageId(), frame.getInt(4));
            byte[] body = new byte[frame.readableBytes() - 8];
            frame.getBytes(8, body);
            // The body equals the JSON only when no key is set; under the key it must differ.
            assertEquals(key == null, new String(json, StandardCharsets.UTF_8).equals(new String(body, StandardCharsets.UTF_8)));

            DecodeHandler decoder = new DecodeHandler();
            decoder.setAesScreteKey(key);
            // Frames are capped at 4194304 bytes, with the length at offset 0 spanning 4 bytes.
            // The -4 adjustment accounts for the length counting its own field, and 0 bytes are
            // stripped, so DecodeHandler gets the whole frame.
            EmbeddedChannel in = new EmbeddedChannel(new LengthFieldBasedFrameDecoder(4194304, 0, 4, -4, 0),
                    decoder, new ResponseHandler(GameMessageService.getInstance()));
            // Six bytes are less than a frame, so nothing comes out yet; writing the rest
            // completes it.
            in.writeInbound(frame.readRetainedSlice(6));
            assertNull(in.readInbound());
            in.writeInbound(frame);
            HeartbeatMsgResponse response = in.readInbound();
            assertEquals(42L, response.getBodyObj().getServerTime());
        }
    }
}

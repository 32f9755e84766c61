/*
 * Sits after the decoder in the Netty inbound pipeline: each decoded GatewayMessage is turned by
 * GameMessageService into the answer type its id maps to, and the result goes on to the next
 * handler.
 */
package com.brinonex.net.handler.codec;

import com.brinonex.net.message.GatewayMessage;
import com.brinonex.net.service.GameMessageService;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * Turns each decoded message into the gateway's answer type for its id.
 */
public class ResponseHandler extends ChannelInboundHandlerAdapter {
    private final GameMessageService gameMessageService;

    public ResponseHandler(GameMessageService gameMessageService) {
        this.gameMessageService = gameMessageService;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // The cast expects only GatewayMessage objects here; a message of an unknown id is passed
        // on as it came.
        ctx.fireChannelRead(gameMessageService.toResponse((GatewayMessage) msg));
    }
}

/*
 * Ends the inbound pipeline: each decoded GatewayMessage is passed further along if it is a
 * heartbeat. Any other message is wrapped with its channel and config in a
 * GameClientChannelContext and handed to DispatchGameMessageService. Connection loss and errors
 * are reported to the ServiceListener that the boot registered in GameClientConfig.
 */
package com.brinonex.net.handler;

import com.brinonex.config.GameClientConfig;
import com.brinonex.net.GameNetClientBoot;
import com.brinonex.net.message.GatewayMessageCode;
import com.brinonex.net.message.GatewayMessage;
import com.brinonex.net.service.DispatchGameMessageService;
import com.brinonex.net.service.impl.GameClientChannelContext;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.util.concurrent.TimeUnit;

public class DispatchGameMessageHandler extends ChannelInboundHandlerAdapter {
    private DispatchGameMessageService dispatchGameMessageService;
    private GameClientConfig gameClientConfig;

    public DispatchGameMessageHandler(DispatchGameMessageService dispatchGameMessageService,
                                      GameClientConfig gameClientConfig){
        this.dispatchGameMessageService = dispatchGameMessageService;
        this.gameClientConfig = gameClientConfig;
    }

    /**
     * 通道不活动时关闭通道并通知服务器监听器。
     */
    public void channelInactive(final ChannelHandlerContext ctx) throws Exception {
        // The listener is reached only when the config, its boot and the boot's listener are all
        // non-null.
        ctx.channel().close();
        if (gameClientConfig != null) {
            GameNetClientBoot boot = gameClientConfig.getBoot();
            if (boot != null && boot.getServiceListener()!= null) {
                boot.getServiceListener().onConnectClose();
            }
        }
        System.out.println("连接断开");
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Expects earlier handlers to emit a GatewayMessage; any other type throws
        // ClassCastException, which Netty routes to this handler's exceptionCaught.
        GatewayMessage gatewayMessage = (GatewayMessage)msg;

        //传过来的心跳消息
        if (gatewayMessage.getHeader().getMessageId() == GatewayMessageCode.Heartbeat.getMessageId()) {
            //省略消息体的转换
            ctx.fireChannelRead(msg);
        }else {
            //传过来的是其他消息
            GameClientChannelContext channelContext = new GameClientChannelContext(ctx.channel(), gatewayMessage, gameClientConfig);
            // A new context is built for every non-heartbeat message and passed along with the
            // message and config.
            dispatchGameMessageService.callMethod(gatewayMessage, channelContext, gameClientConfig);
        }
    }

    /**
     * 异常处理，3秒后通道仍不活动则通知服务器监听器
     */
    public void exceptionCaught(final ChannelHandlerContext ctx, Throwable cause) throws Exception {
        System.out.println("服务异常: " +
                cause + "  ctx " + ctx.handler().toString());
        // Runs on the channel's event loop after 3 seconds, and onConnectException is sent only if
        // the channel is inactive by then. The exception itself is not passed on to other
        // handlers.
        ctx.executor().schedule(new Runnable() {
            @Override
            public void run() {
                if (!ctx.channel().isActive()){
                    if (gameClientConfig != null) {
                        GameNetClientBoot boot = gameClientConfig.getBoot();
                        if (boot != null && boot.getServiceListener()!= null) {
                            boot.getServiceListener().onConnectException();
                        }
                    }
                }
            }
        },3, TimeUnit.SECONDS);
    }
}

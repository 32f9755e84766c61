/*
 * Sends a heartbeat request every 60 seconds from the moment it is added to a pipeline. After
 * setConfirmSuccess(true) it consumes heartbeat replies and prints a latency estimate. Until then
 * every message is passed on unchanged.
 */
package com.brinonex.net.handler;

import com.brinonex.net.message.GatewayMessageCode;
import com.brinonex.net.message.GatewayMessage;
import com.brinonex.net.message.request.HeartbeatMsgRequest;
import com.brinonex.net.message.respone.HeartbeatMsgResponse;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.util.concurrent.TimeUnit;

/**
 * 心跳消息发送处理器
 */
public class HeartbeatHandler extends ChannelInboundHandlerAdapter {
    private static final int HEARTBEAT_INTERVAL = 60;//发送心跳包的间隔
    private long lasttime;
    private boolean confirmSuccess;

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Heartbeat replies stop here and go no further. Latency is client receive time minus
        // server time, for example 1000500 - 1000420 = 80 ms, so the figure also includes any
        // clock offset between the two machines.
        if (confirmSuccess&&((GatewayMessage)msg).getHeader().getMessageId() == GatewayMessageCode.Heartbeat.getMessageId()) {
            HeartbeatMsgResponse response = (HeartbeatMsgResponse) msg;
            Long clientTime = System.currentTimeMillis();
            Long serverTime = response.getBodyObj().getServerTime();
            System.out.println("心跳客户端时间:"+System.currentTimeMillis());
            System.out.println("心跳服务器端时间:"+response.getBodyObj().getServerTime());
            System.out.println("网络延时:"+(clientTime-serverTime)+"ms");
        }else {
            ctx.fireChannelRead(msg);
        }
    }

    @Override
    public void handlerAdded(final ChannelHandlerContext ctx) throws Exception {
        HeartbeatMsgRequest heartBeatMsg = new HeartbeatMsgRequest();
        heartBeat(ctx, heartBeatMsg);
    }


    public void heartBeat(final ChannelHandlerContext ctx, final HeartbeatMsgRequest heartBeatMsg) {
        // Each run schedules the next, so sending continues until a run finds the channel
        // inactive, which ends the chain. The same request object is written every time, and
        // ctx.writeAndFlush starts at this handler, so only outbound handlers placed before it see
        // the heartbeat.
        ctx.executor().schedule(new Runnable() {
            @Override
            public void run() {
                if (ctx.channel().isActive()) {
                    ctx.writeAndFlush(heartBeatMsg);
                    //继续安排下一次心跳
                    heartBeat(ctx, heartBeatMsg);
                    lasttime = System.currentTimeMillis();
                }
            }
        }, HEARTBEAT_INTERVAL, TimeUnit.SECONDS);
    }

    public void setConfirmSuccess(boolean confirmSuccess) {
        this.confirmSuccess = confirmSuccess;
    }
}

/*
 * Builds a Netty TCP client for a game gateway and manages its lifecycle. init() stops any running
 * event loop, fills a new GameClientConfig from the gateway info and registers this instance in
 * it, so pipeline handlers can reach the ServiceListener. It then calls onRequest(), which
 * configures the Bootstrap and calls doConnect(). Connecting is asynchronous: only after it
 * succeeds does channelFutureListener write a ConfirmMesgRequest carrying the gateway token.
 * stop() closes the channel and shuts down the event loop group.
 */
package com.brinonex.net;

import com.brinonex.config.GameClientConfig;
import com.brinonex.net.handler.DispatchGameMessageHandler;
import com.brinonex.net.handler.codec.DecodeHandler;
import com.brinonex.net.handler.codec.EncodeHandler;
import com.brinonex.net.handler.codec.ResponseHandler;
import com.brinonex.net.message.AbstractJsonGameMessage;
import com.brinonex.net.message.request.ConfirmMesgRequest;
import com.brinonex.net.service.DispatchGameMessageService;
import com.brinonex.net.service.GameMessageService;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

/**
 * 该类是游戏Netty网络请求的首个类，含有Bootstrap、连接、断开操作。
 */
public class GameNetClientBoot {
	private GameClientConfig gameClientConfig;
	private ServiceListener mOnServiceListener;//服务器监听器
	private Bootstrap bootstrap;
	private EventLoopGroup eventGroup;
	private Channel channel;
	private GameMessageService gameMessageService;
	private DispatchGameMessageService dispatchGameMessageService;

	/**
	 * Invoked once the connect attempt finishes; only a successful attempt sends the confirmation,
	 * and a failed one sends nothing and is not retried here.
	 */
	private ChannelFutureListener channelFutureListener = new ChannelFutureListener() {

		@Override
		public void operationComplete(final ChannelFuture future) throws Exception {
			if (future.isSuccess()) {
				AbstractJsonGameMessage<ConfirmMesgRequest.ConfirmBody> request = new ConfirmMesgRequest();
				ConfirmMesgRequest.ConfirmBody bodyObj = request.getBodyObj();
				bodyObj.setToken(gameClientConfig.getGatewayToken());
				// Written through the channel, so it enters at the pipeline tail and passes
				// EncodeHandler on its way out.
				channel.writeAndFlush(request);//第1步与服务器进行验证

				//当前请求的push消息的id默认为 -1
				sendPushRequestMsg(mMsgId);
			}
		}
	};

	/**
	 * Starts at -1 and is replaced by sendPushRequestMsg; the connect listener records the current
	 * value again after confirming.
	 */
	private int mMsgId=-1;//监听的推送消息id

	/**
	 * 该方法只设置boot信息，具体的连接交给 doConnect() 方法
	 */
	private void onRequest() {
		// A new group is created on every onRequest; init stops the previous one first whenever
		// eventGroup is already set.
		eventGroup = new NioEventLoopGroup();
		bootstrap = new Bootstrap();
		bootstrap.channel(NioSocketChannel.class).group(eventGroup);
		bootstrap.option(ChannelOption.TCP_NODELAY, true);
		bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
		// 20 * 1000 = 20000 ms before a pending connect fails.
		bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 20 * 1000);
		bootstrap.handler(new ChannelInitializer<SocketChannel>() {
			@Override
			public void initChannel(SocketChannel ch) throws Exception {
				// Inbound bytes flow through the frame decoder, DecodeHandler, ResponseHandler,
				// then DispatchGameMessageHandler, and channel writes travel back toward the head
				// through EncodeHandler. Frames are at most 4194304 bytes, with a 4-byte length at
				// offset 0 that counts itself (adjustment -4) and is kept in the frame; a length
				// value of 20 yields a 20-byte frame with 16 bytes after the length.
				ch.pipeline()
				.addLast("EncodeHandler", new EncodeHandler(gameClientConfig))
				.addLast(new LengthFieldBasedFrameDecoder(4194304, 0, 4, -4, 0))
				.addLast("DecodeHandler", new DecodeHandler())
				.addLast("responseHandler", new ResponseHandler(gameMessageService))
				.addLast(new DispatchGameMessageHandler(dispatchGameMessageService,gameClientConfig));
			}
		});
		doConnect();
	}

	/**
	 * 进行Netty客户端连接。
	 */
	public void doConnect() {
		try {
			// connect returns at once, so the channel is stored before it is connected and
			// isOpenChannel stays false until it becomes active. Needs the bootstrap that
			// onRequest sets.
			ChannelFuture future = bootstrap.connect(new InetSocketAddress(gameClientConfig.getDefaultGameGatewayHost(), gameClientConfig.getDefaultGameGatewayPort()));
			this.channel = future.channel();
			future.addListener(channelFutureListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 服务器连接监听器
	 */
	public ServiceListener getServiceListener() {
		return mOnServiceListener;
	}

	/**
	 * 对于网络的初始化操作，已启动时先停止之前的连接。
	 */
	public void init(NetGatewayInfo gatewayInfo) {
		// On restart the old connection is closed before the config is replaced.
		if (eventGroup != null) {
			stop();
		}
		// 创建配置信息
		gameClientConfig = new GameClientConfig();
		// With no gateway info the method ends after stopping, leaving a fresh empty config and no
		// connection.
		if (gatewayInfo == null){
			return;
		}
		// 进行配置信息的设置
		gameClientConfig.setDefaultGameGatewayHost(gatewayInfo.ip);
		gameClientConfig.setDefaultGameGatewayPort(gatewayInfo.port);
		gameClientConfig.setGatewayToken(gatewayInfo.token);
		gameClientConfig.setRsaPrivateKey(gatewayInfo.rsaPrivateKey);

		gameMessageService = GameMessageService.getInstance();
		dispatchGameMessageService = DispatchGameMessageService.getInstance();
		// Lets DispatchGameMessageHandler reach getServiceListener() when the connection closes or
		// fails.
		gameClientConfig.setBoot(this);
		//开始请求
		onRequest();
	}

	public boolean isOpenChannel() {
		return channel != null&&channel.isActive();
	}

	/**
	 * 发送消息
	 */
	public void sendMessage(Object object) {
		// Requires doConnect to have set channel; the write is asynchronous and its outcome is not
		// checked.
		channel.writeAndFlush(object);
	}

	/**
	 * 记录要请求的推送消息ID。
	 * @param messageId 要请求的messageId
	 */
	public void sendPushRequestMsg(int messageId) {
		mMsgId = messageId;
		isOpenChannel();
	}


	/**
	 * 注册服务器监听器
	 */
	public void setServiceListener(ServiceListener listener) {
		mOnServiceListener = listener;
	}

	/**
	 * 关闭通道并停止事件循环组。
	 */
	public void stop() {
		if (eventGroup != null && !eventGroup.isShutdown()) {
			if (channel != null) {//先关闭通道
				channel.close();
			}
			// Quiet period 5 seconds, timeout 30 seconds. eventGroup is not cleared, so the next
			// init still calls stop, where the isShutdown check skips a group that has already
			// shut down.
			eventGroup.shutdownGracefully(5, 30, TimeUnit.SECONDS);
		}
	}
}

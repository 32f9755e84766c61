/*
 * Holds one Netty channel, the gateway request that came in on it and the client configuration,
 * and lets handlers read the peer address and request and write replies. Processors such as
 * ConfirmProcesser use getChannel to reach the pipeline directly.
 */
package com.brinonex.net.service.impl;

import com.brinonex.config.GameClientConfig;
import com.brinonex.net.message.GatewayMessage;
import com.brinonex.net.service.ChannelContext;

import io.netty.channel.Channel;

import java.net.InetSocketAddress;

public class GameClientChannelContext implements ChannelContext {
	private Channel channel;
	private GatewayMessage request;
	private GameClientConfig gameClientConfig;

	public GameClientChannelContext(Channel channel, GatewayMessage request, GameClientConfig gameClientConfig) {
		this.channel = channel;
		this.request = request;
		this.gameClientConfig = gameClientConfig;
	}

	public Channel getChannel() {
		return channel;
	}

	public GameClientConfig getGameClientConfig() {
		return gameClientConfig;
	}

	@Override
	public String getRemoteHost() {
		// The cast assumes an IP socket channel; any other address type throws ClassCastException
		// here.
		InetSocketAddress socketAddr = (InetSocketAddress) channel.remoteAddress();
		return socketAddr.getAddress().getHostAddress();
	}

	@Override
	public String getPlayerId() {
		// The player id is a fixed "0" for every context of this type.
		return "0";
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getRequest() {
		return (T) request;
	}

	@Override
	public void sendMessage(GatewayMessage message) {
		// A reply to a channel that is inactive or already closed is silently dropped rather than
		// written.
		if (channel.isActive() && channel.isOpen()) {
			channel.writeAndFlush(message);
		}
	}

}

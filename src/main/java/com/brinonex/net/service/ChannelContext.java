package com.brinonex.net.service;

import com.brinonex.net.message.GatewayMessage;

/**
 * What a processor knows of the connection that a message came on.
 */
public interface ChannelContext {

    String getRemoteHost();

    String getPlayerId();

    <T> T getRequest();

    void sendMessage(GatewayMessage message);
}

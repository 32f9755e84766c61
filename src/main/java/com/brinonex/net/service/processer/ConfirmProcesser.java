/*
 * Completes the connection handshake once the server's confirm response arrives. The server's
 * RSA-encrypted secret is decrypted, and its last 16 characters become the AES key shared by the
 * pipeline's decode and encode handlers. Only after that is the heartbeat handler inserted and the
 * service listener told the client is online. Any failure along this path closes the channel
 * instead.
 */
package com.brinonex.net.service.processer;

import com.brinonex.TcpManager;
import com.brinonex.common.utils.Base64Utils;
import com.brinonex.common.utils.RSAUtils;
import com.brinonex.config.GameClientConfig;
import com.brinonex.net.handler.HeartbeatHandler;
import com.brinonex.net.handler.codec.DecodeHandler;
import com.brinonex.net.handler.codec.EncodeHandler;
import com.brinonex.net.message.respone.ConfirmMsgResponse;
import com.brinonex.net.service.ResponseMapping;
import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.impl.GameClientChannelContext;

public class ConfirmProcesser {

	@ResponseMapping(response = ConfirmMsgResponse.class)
	public void process(ConfirmMsgResponse response, GameClientChannelContext context, GameClientConfig gameClientConfig) {
		try {
			//RSA解密
			byte[] keyBytes = RSAUtils.decryptByPrivateKey(Base64Utils.decodeFromString(response.getBodyObj().getSecretKey()),
					Base64Utils.decodeFromString(gameClientConfig.getRsaPrivateKey()));
			String key = new String(keyBytes, "utf-8");
			// Only the last 16 characters are kept as the key; a decrypted string shorter than 16
			// makes substring throw, which lands in the catch and closes the channel.
			key = key.substring(key.length() - 16);
			// The decoder and encoder get the same key, so inbound and outbound traffic use one
			// AES key.
			context.getChannel().pipeline().get(DecodeHandler.class).setAesScreteKey(key);
			context.getChannel().pipeline().get(EncodeHandler.class).setAesScreteKey(key);
			//加入心跳handler
			context.getChannel().pipeline().addAfter("responseHandler", "HeartbeatHandler", new HeartbeatHandler());
			context.getChannel().pipeline().get(HeartbeatHandler.class).setConfirmSuccess(true);
			OnlineEvent event = new OnlineEvent(TcpManager.getInstance());
			// Status 1 is the value sent on a successful confirm.
			event.setOnlinestatus(1);
			gameClientConfig.getBoot().getServiceListener().onOnlineEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed confirm closes the connection, which the service listener hears of.
			context.getChannel().close();
		}

	}

}

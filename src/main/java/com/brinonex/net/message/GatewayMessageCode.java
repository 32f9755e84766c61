/*
 * Maps each message id the gateway uses to the class an incoming message of that id becomes;
 * GameMessageService scans values() for the id and builds that class.
 */
package com.brinonex.net.message;

import com.brinonex.net.message.respone.ConfirmMsgResponse;
import com.brinonex.net.message.respone.HeartbeatMsgResponse;

/**
 * The gateway's message ids, each with the type of the gateway's answer.
 */
public enum GatewayMessageCode {
    /**
     * Ids must differ, since the lookup takes the first code whose id matches.
     */
    Confirm(1, ConfirmMsgResponse.class),
    Heartbeat(2, HeartbeatMsgResponse.class);

    private final int messageId;
    private final Class<? extends GatewayMessage> responseType;

    GatewayMessageCode(int messageId, Class<? extends GatewayMessage> responseType) {
        this.messageId = messageId;
        this.responseType = responseType;
    }

    public int getMessageId() {
        return messageId;
    }

    public Class<? extends GatewayMessage> getResponseType() {
        return responseType;
    }
}

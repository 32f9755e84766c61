package com.brinonex.net.message.request;

import com.brinonex.net.message.GatewayMessage;
import com.brinonex.net.message.GatewayMessageCode;

/**
 * A heartbeat: the message id alone, with an empty body.
 */
public class HeartbeatMsgRequest extends GatewayMessage {

    public HeartbeatMsgRequest() {
        super(GatewayMessageCode.Heartbeat.getMessageId(), new byte[0]);
    }
}

/*
 * The typed answer to a heartbeat, built by GameMessageService for message id 2.
 */
package com.brinonex.net.message.respone;

import com.brinonex.net.message.AbstractJsonGameMessage;
import com.brinonex.net.message.GatewayMessageCode;

/**
 * The gateway's answer to a heartbeat: its time in milliseconds.
 */
public class HeartbeatMsgResponse extends AbstractJsonGameMessage<HeartbeatMsgResponse.HeartbeatResponseBody> {

    public HeartbeatMsgResponse() {
        super(GatewayMessageCode.Heartbeat, HeartbeatResponseBody.class);
    }

    public static class HeartbeatResponseBody {
        /**
         * Gson fills this from the JSON body; it stays 0 when the field is absent.
         */
        private long serverTime;

        public long getServerTime() {
            return serverTime;
        }
    }
}

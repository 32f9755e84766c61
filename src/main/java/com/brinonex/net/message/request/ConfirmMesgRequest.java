package com.brinonex.net.message.request;

import com.brinonex.net.message.AbstractJsonGameMessage;
import com.brinonex.net.message.GatewayMessageCode;

/**
 * The first message on a connection: the gateway token that the account service handed out.
 */
public class ConfirmMesgRequest extends AbstractJsonGameMessage<ConfirmMesgRequest.ConfirmBody> {

    public ConfirmMesgRequest() {
        super(GatewayMessageCode.Confirm, ConfirmBody.class);
    }

    public static class ConfirmBody {
        private String token;

        public void setToken(String token) {
            this.token = token;
        }
    }
}

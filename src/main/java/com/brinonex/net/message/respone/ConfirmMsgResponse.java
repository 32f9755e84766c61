package com.brinonex.net.message.respone;

import com.brinonex.net.message.AbstractJsonGameMessage;
import com.brinonex.net.message.GatewayMessageCode;

/**
 * The gateway's answer to the confirm: the AES key, RSA-encrypted for the client's key pair and
 * in Base64.
 */
public class ConfirmMsgResponse extends AbstractJsonGameMessage<ConfirmMsgResponse.ConfirmResponseBody> {

    public ConfirmMsgResponse() {
        super(GatewayMessageCode.Confirm, ConfirmResponseBody.class);
    }

    public static class ConfirmResponseBody {
        private String secretKey;

        public String getSecretKey() {
            return secretKey;
        }
    }
}

package com.brinonex.net.message;

/**
 * A message to or from the gateway: its header (the message id) and its body as sent, before
 * the AES layer.
 */
public class GatewayMessage {
    private final Header header;
    private byte[] body;

    public GatewayMessage(int messageId, byte[] body) {
        this.header = new Header(messageId);
        this.body = body;
    }

    public Header getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public static class Header {
        private final int messageId;

        Header(int messageId) {
            this.messageId = messageId;
        }

        public int getMessageId() {
            return messageId;
        }
    }
}

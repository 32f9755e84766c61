package com.brinonex.net.service;

import com.brinonex.net.message.GatewayMessage;
import com.brinonex.net.message.GatewayMessageCode;

/**
 * Knows the gateway's answer type for each message id.
 */
public class GameMessageService {
    private static final GameMessageService INSTANCE = new GameMessageService();

    public static GameMessageService getInstance() {
        return INSTANCE;
    }

    /** The message as its answer type, its body read into it; a message of an unknown id as it is. */
    public GatewayMessage toResponse(GatewayMessage message) throws Exception {
        for (GatewayMessageCode code : GatewayMessageCode.values()) {
            if (code.getMessageId() == message.getHeader().getMessageId()) {
                GatewayMessage response = code.getResponseType().getDeclaredConstructor().newInstance();
                response.setBody(message.getBody());
                return response;
            }
        }
        return message;
    }
}

/*
 * Keeps the body as a typed object and turns it to and from UTF-8 JSON with Gson whenever the body
 * is read or set, so the byte body held by GatewayMessage stays null.
 */
package com.brinonex.net.message;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * A gateway message whose body is a JSON object.
 */
public abstract class AbstractJsonGameMessage<T> extends GatewayMessage {
    private static final Gson GSON = new Gson();
    private final Class<T> bodyType;
    private T bodyObj;

    protected AbstractJsonGameMessage(GatewayMessageCode code, Class<T> bodyType) {
        super(code.getMessageId(), null);
        this.bodyType = bodyType;
        // Parsing an empty JSON object gives a body with default fields, so getBody works before
        // any setBody.
        this.bodyObj = GSON.fromJson("{}", bodyType);
    }

    public T getBodyObj() {
        return bodyObj;
    }

    @Override
    public byte[] getBody() {
        return GSON.toJson(bodyObj).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void setBody(byte[] body) {
        // Replaces the whole body object; fields missing from the JSON keep their defaults.
        bodyObj = GSON.fromJson(new String(body, StandardCharsets.UTF_8), bodyType);
    }
}

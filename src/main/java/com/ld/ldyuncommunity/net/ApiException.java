/*
 * Unchecked exception that carries a message and an optional numeric error code.
 */
package com.ld.ldyuncommunity.net;

public class ApiException extends RuntimeException {

    /**
     * Stays 0 when only the message constructor is used.
     */
    private int code = 0;

    public ApiException(String message) {
        super(message);
    }

    public int getErrorCode() {
        return code;
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}

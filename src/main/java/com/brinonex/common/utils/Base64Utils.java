package com.brinonex.common.utils;

import java.util.Base64;

/**
 * Base64 as the gateway and the account service send keys.
 */
public class Base64Utils {

    public static byte[] decodeFromString(String text) {
        return Base64.getDecoder().decode(text);
    }
}

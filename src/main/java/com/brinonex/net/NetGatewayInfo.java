package com.brinonex.net;

/**
 * Where the game gateway listens, as the account service names it, with the token that confirms
 * the client and the RSA private key (PKCS#8, Base64) that opens the gateway's AES key.
 */
public class NetGatewayInfo {
    public String ip;
    public int port;
    public String token;
    public String rsaPrivateKey;
}

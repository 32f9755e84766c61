package com.brinonex.net;

/**
 * Where the game gateway listens, as the account service names it.
 */
public class NetGatewayInfo {
    public String ip;
    public int port;
}

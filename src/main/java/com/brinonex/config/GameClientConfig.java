package com.brinonex.config;

import com.brinonex.net.GameNetClientBoot;

/**
 * One connection's settings: where the gateway listens, the token that confirms the client, the
 * RSA private key that opens the gateway's AES key, and the boot that owns the connection.
 */
public class GameClientConfig {
    private String defaultGameGatewayHost;
    private int defaultGameGatewayPort;
    private String gatewayToken;
    private String rsaPrivateKey;
    private GameNetClientBoot boot;

    public String getDefaultGameGatewayHost() {
        return defaultGameGatewayHost;
    }

    public void setDefaultGameGatewayHost(String defaultGameGatewayHost) {
        this.defaultGameGatewayHost = defaultGameGatewayHost;
    }

    public int getDefaultGameGatewayPort() {
        return defaultGameGatewayPort;
    }

    public void setDefaultGameGatewayPort(int defaultGameGatewayPort) {
        this.defaultGameGatewayPort = defaultGameGatewayPort;
    }

    public String getGatewayToken() {
        return gatewayToken;
    }

    public void setGatewayToken(String gatewayToken) {
        this.gatewayToken = gatewayToken;
    }

    public String getRsaPrivateKey() {
        return rsaPrivateKey;
    }

    public void setRsaPrivateKey(String rsaPrivateKey) {
        this.rsaPrivateKey = rsaPrivateKey;
    }

    public GameNetClientBoot getBoot() {
        return boot;
    }

    public void setBoot(GameNetClientBoot boot) {
        this.boot = boot;
    }
}

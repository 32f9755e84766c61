package app.module.common.network;

import android.content.Context;

import app.net.ApiConfig;

/**
 * The network settings the app starts with. init() hands them to ApiConfig, which the
 * network layer reads. The system property "community.baseUrl", where set, replaces the base URL
 * (runs and tests point it at the stand-in server on this machine).
 */
public class HttpConfig {

    private final String baseUrl;
    private final int retryCount;
    private final int timeout;

    private HttpConfig(Builder builder) {
        baseUrl = builder.baseUrl;
        retryCount = builder.retryCount;
        timeout = builder.timeout;
    }

    public void init(Context context) {
        new ApiConfig.ApiConfigBuilder()
                .setBaseUrl(System.getProperty("community.baseUrl", baseUrl))
                .setTimeout(timeout)
                .build()
                .setContext(context);
    }

    public static class Builder {
        private String baseUrl;
        private int retryCount;
        private int timeout;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public HttpConfig build() {
            return new HttpConfig(this);
        }
    }
}

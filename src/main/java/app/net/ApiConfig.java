/*
 * Holds the network settings for the whole process in static fields, read through static getters
 * by RetrofitClient and ServiceCache. ApiConfigBuilder collects values, and build() runs the
 * private constructor, which copies them into those statics. Each build() therefore replaces the
 * earlier settings for every caller. build() must run before the first
 * RetrofitClient.getInstance(), because the client reads the timeout and interceptors only once.
 * The context is stored separately through the instance method setContext.
 */
package app.net;

import android.content.Context;

import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public class ApiConfig {

    private static String baseUrl;
    private static Context context;
    private static List<Interceptor> interceptors;
    /**
     * Seconds, used for both the read and connect timeouts. The 30 lasts only until build(), which
     * copies the builder's field, so it becomes 0 when setTimeout was never called.
     */
    private static int timeout = 30;
    private static int succeedCode;
    private static int tokenInvalidCode;
    private static String token="";
    private static String tokenInvalidAction;

    private static Map<String, String> headers;

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static Context getContext() {
        return context;
    }

    public static int getTimeout() {
        return timeout;
    }

    public static List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public static Map<String, String> getHeaders() {
        return headers;
    }

    public static int getSucceedCode() {
        return succeedCode;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String mToken) {

    }

    public static String getTokenInvalidAction() {
        return tokenInvalidAction;
    }

    public static int getTokenInvalidCode() {
        return tokenInvalidCode;
    }

    /**
     * This is an instance method that writes a static field, so it needs an ApiConfig object,
     * which only build() can create.
     */
    public void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * Assigns every static from the builder, including unset ones, so a setter left uncalled
     * writes null or 0 over any value from an earlier build().
     */
    private ApiConfig(ApiConfigBuilder builder) {
        baseUrl = builder.baseUrl;
        succeedCode = builder.succeedCode;
        tokenInvalidCode = builder.tokenInvalidCode;
        tokenInvalidAction = builder.tokenInvalidAction;
        headers = builder.headers;
        interceptors = builder.interceptors;
        timeout = builder.timeout;
    }

    /**
     * Fluent setters each store one value and return this, so calls chain before build(). The
     * builder keeps no defaults of its own.
     */
    public final static class ApiConfigBuilder {

        private String baseUrl;
        private List<Interceptor> interceptors;
        private Map<String, String> headers;
        private String tokenInvalidAction;

        private int timeout;
        private int succeedCode;
        private int tokenInvalidCode;

        /**
         * The returned instance is needed only to call setContext; the settings are already
         * applied once this returns.
         */
        public ApiConfig build() {
            return new ApiConfig(this);
        }

        /**
         * Set the base URL
         */
        public ApiConfigBuilder setBaseUrl(String ip) {
            this.baseUrl = ip;
            return this;
        }

        /**
         * Set the default time out
         */
        public ApiConfigBuilder setTimeout(int defaultTimeout) {
            this.timeout = defaultTimeout;
            return this;
        }

        /**
         * Add the interceptors
         */
        public ApiConfigBuilder setInterceptors(List<Interceptor> interceptors) {
            this.interceptors = interceptors;
            return this;
        }

        /**
         * Set the request heads here
         */
        public ApiConfigBuilder setHeaders(Map<String, String> requestHeadMap) {
            this.headers = requestHeadMap;
            return this;
        }

        public ApiConfigBuilder setSucceedCode(int succeedCode) {
            this.succeedCode = succeedCode;
            return this;
        }

        public ApiConfigBuilder setTokenInvalidAction(String action) {
            this.tokenInvalidAction = action;
            return this;
        }

        public ApiConfigBuilder setTokenInvalidCode(int code) {
            this.tokenInvalidCode = code;
            return this;
        }
    }

}

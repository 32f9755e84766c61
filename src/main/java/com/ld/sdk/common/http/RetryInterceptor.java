package com.ld.sdk.common.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends a request once more when it fails on the network, unless it was cancelled.
 */
public class RetryInterceptor implements Interceptor {
    private static final int MAX_RETRY = 1;

    @Override
    public Response intercept(Chain chain) throws IOException {
        IOException failure = null;
        for (int i = 0; i <= MAX_RETRY && !chain.call().isCanceled(); i++) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure != null ? failure : new IOException("Canceled");
    }
}

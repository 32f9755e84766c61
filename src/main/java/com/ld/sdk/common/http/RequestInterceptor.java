/*
 * OkHttp interceptor that logs one line per request: the method, the encoded path without the
 * query, and the response status.
 */
package com.ld.sdk.common.http;

import com.ld.sdk.account.utils.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request of the account service and its answer's status.
 */
public class RequestInterceptor implements Interceptor {
    private static final String TAG = "RequestInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The line is logged only after proceed returns, so a request that throws is never logged.
        Response response = chain.proceed(request);
        Logger.d(TAG, request.method() + " " + request.url().encodedPath() + " -> " + response.code());
        return response;
    }
}

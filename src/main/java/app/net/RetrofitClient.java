/*
 * Keeps one OkHttp client for the process, configured from ApiConfig, and builds Retrofit service
 * proxies on it with the project's Gson converter and the RxJava2 call adapter. getInstance()
 * creates the client lazily under double-checked locking. Each create call sets a base URL on one
 * shared Retrofit.Builder and builds from it, which is why both create methods are synchronized.
 * ServiceCache calls create(url, clazz) and caches the proxies per URL.
 */
package app.net;

import app.net.convert.GsonConverterFactory;
import app.util.CommonUtils;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.OkHttpClient;

/**
 * Retrofit client
 */
public class RetrofitClient {

    /**
     * Shared by both create methods and mutated by every call. A base URL set here stays in the
     * builder until the next create call sets another.
     */
    private Retrofit.Builder retrofitBuilder;
    /**
     * volatile so that a thread passing the unsynchronized null check sees a fully constructed
     * client, not a partly built one.
     */
    private static volatile RetrofitClient instance;
    private static final Object LOCK = new Object();

    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    /**
     * All settings are read from ApiConfig once, here. Building ApiConfig after the first
     * getInstance() does not change the timeout or interceptors of this client.
     */
    public RetrofitClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(ApiConfig.getTimeout(), TimeUnit.SECONDS);
        builder.connectTimeout(ApiConfig.getTimeout(), TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        // Interceptors are added in list order; a null or empty list adds none.
        if (ApiConfig.getInterceptors() != null && ApiConfig.getInterceptors().size() > 0) {
            int size = ApiConfig.getInterceptors().size();
            for (int i = 0; i < size; ++i) {
                builder.addInterceptor(ApiConfig.getInterceptors().get(i));
            }
        }
        okHttpClient = builder.build();
        retrofitBuilder = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.createDefault())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public synchronized <T> T create(final Class<T> clazz) {
        // Throws NullPointerException with this message while ApiConfig has no base URL.
        String baseUrl = CommonUtils.requireNonNullWithMessage(ApiConfig.getBaseUrl(), "please init baseUrl in your application ! ");
        retrofit = retrofitBuilder.baseUrl(baseUrl).build();
        return retrofit.create(clazz);
    }

    public synchronized <T> T create(String url, final Class<T> clazz) {
        // A null url throws NullPointerException with this message. Retrofit itself also rejects a
        // base URL whose path does not end in "/".
        CommonUtils.requireNonNullWithMessage(url, "url must not null, please set this! ");
        retrofit = retrofitBuilder.baseUrl(url).build();
        return retrofit.create(clazz);
    }
}

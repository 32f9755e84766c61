/*
 * Builds Retrofit clients for NetApiService. A host-type key from the constants below picks the
 * base URL from ApiConfig and the timeout. Each call to getApiService creates a new OkHttpClient
 * and Retrofit instance instead of reusing one, and the singleton holds no fields.
 */
package com.ld.sdk.common.http;

import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.account.api.ApiConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 访问Api的接口集合类
 */

public class NetApi {

    /**
     * Keys for getApiService: LOGIN_HOST, QRCODE_LOGIN_HOST and USER_DATA_HOST share getHostUrl,
     * and WELFARE_HOST and HUAWEI_IP share getWelfareUrl; within each group only the timeout can
     * differ.
     */
    public final static String LOGIN_HOST = "login_host";
    public final static String LOGIN_IP_HOST = "login_ip_host";
    public final static String DATA_HOST = "data_host";
    public static final String WELFARE_HOST = "welfare_host";
    public static final String FUNNEL_HOST = "funnel_host";
    public static final String SYNC_HOST = "sync_host";
    public static final String USER_DATA_HOST = "user_data_host";
    public static final String QRCODE_LOGIN_HOST = "qrcode_login_host";
    public static final String HUAWEI_IP = "huawei_ip";

    private static NetApi mInstance;

    public static NetApi getInstance() {
        if (mInstance == null) {
            synchronized (NetApi.class) {
                if (mInstance == null) {
                    mInstance = new NetApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取OKHttpClient,此client已经设置了请求拦截器
     *
     * @param timeOut 连接、读取以及写入超时的时间 单位:秒
     */
    private OkHttpClient getOkHttpClient(int timeOut) {
        // All three timeouts take the same value, so the 10-second clients retry failed
        // connections and the 2-second ones do not; RequestInterceptor runs before
        // RetryInterceptor, in the order they are added.
        return new OkHttpClient.Builder()
                .connectTimeout(timeOut, TimeUnit.SECONDS)
                .readTimeout(timeOut, TimeUnit.SECONDS)
                .writeTimeout(timeOut, TimeUnit.SECONDS)
                .retryOnConnectionFailure(timeOut >= 8)//超时不少于8秒时连接失败自动重试
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new RetryInterceptor())
                .build();
    }

    /**
     * hostType 是一种NetApi 中的常量标识
     */
    public NetApiService getApiService(String hostType) {

        // A host type that matches no case leaves baseUrl empty, and Retrofit's baseUrl rejects
        // that with IllegalArgumentException.
        String baseUrl = "";

        switch (hostType) {
            case LOGIN_IP_HOST:
                baseUrl = ApiConfig.getInstance().getLoginIpUrl();
                break;
            case LOGIN_HOST:
            case QRCODE_LOGIN_HOST:
                baseUrl = ApiConfig.getInstance().getHostUrl();
                break;
            case DATA_HOST:
                baseUrl = ApiConfig.getInstance().getData_host_url();
                break;
            case WELFARE_HOST:
            case HUAWEI_IP:
                baseUrl = ApiConfig.getInstance().getWelfareUrl();
                break;
            case FUNNEL_HOST:
                baseUrl = ApiConfig.getInstance().getFunnelUrl();
                break;
            case SYNC_HOST:
                baseUrl = ApiConfig.getInstance().getSyncUrl();
                break;
            // USER_DATA_HOST has no break and falls into default, which only breaks, so it ends
            // with the login host URL.
            case USER_DATA_HOST:
                baseUrl = ApiConfig.getInstance().getHostUrl();
            default:
                break;

        }

        // 扫码登录和华为接口只有2秒的超时时间
        int timeOut = 2;
        // Only QRCODE_LOGIN_HOST and HUAWEI_IP keep 2 seconds; every other type, including one
        // that matches no case, gets 10.
        if (!hostType.equals(QRCODE_LOGIN_HOST) && !hostType.equals(HUAWEI_IP)) {
            timeOut = 10;
        }
        Retrofit retrofit = new Retrofit.Builder()
                .client(getOkHttpClient(timeOut))
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // Answers reach the callers on the main thread, as Retrofit gives them on Android.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(NetApiService.class);
    }

}

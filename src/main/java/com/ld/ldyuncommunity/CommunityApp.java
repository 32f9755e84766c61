/*
 * Application entry point that stores itself in a static field for app-wide access, then sets up
 * utilities, crash reporting, the HTTP client and a global RxJava error handler. The setup in
 * onCreate runs in that fixed order before any activity code.
 */
package com.ld.ldyuncommunity;

import android.app.Application;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import app.module.common.network.HttpConfig;
import app.module.common.util.AppUtils;

import io.reactivex.plugins.RxJavaPlugins;

public class CommunityApp extends Application {

    private void initNetwork() {
        HttpConfig.Builder builder = new HttpConfig.Builder();
        // The client is built with no retries and a timeout of 30 and is then bound to this
        // application.
        builder.baseUrl("https://api.example/").retryCount(0).timeout(30).build().init(this);
    }


    /**
     * Stays null until onCreate runs, so getInstance returns null for any caller that runs
     * earlier.
     */
    private static CommunityApp instance;

    public static CommunityApp getInstance() {
        return instance;
    }

    public static void setInstance(CommunityApp app) {
        instance = app;
    }

    public void bindApp(CommunityApp app) {
        setInstance(app);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bindApp(this);
        AppUtils.init();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        initNetwork();
        // A handler already installed elsewhere is kept; otherwise RxJava errors are only logged,
        // and String.valueOf turns a null message into the text "null".
        if (RxJavaPlugins.getErrorHandler() == null) {
            RxJavaPlugins.setErrorHandler(throwable -> Log.e("smile", String.valueOf(throwable.getMessage())));
        }
    }
}

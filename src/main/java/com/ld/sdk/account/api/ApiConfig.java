package com.ld.sdk.account.api;

import com.ld.sdk.account.entry.info.InitInfo;

/**
 * The account service's hosts. The system property "sdk.baseUrl", where set, replaces every one
 * of them (runs and tests point it at the stand-in on this machine, e.g.
 * http://127.0.0.1:8080/sdk/); without it they are placeholders.
 */
public class ApiConfig {
    public static final String BASE_URL_PROPERTY = "sdk.baseUrl";
    /**
     * Where set, the vendor addresses the code names (authority, game info, app version) are
     * asked for with the same path below this URL instead.
     */
    public static final String VENDOR_URL_PROPERTY = "sdk.vendorUrl";

    private static ApiConfig instance;
    private String baseUrl;

    private ApiConfig() {
        baseUrl = System.getProperty(BASE_URL_PROPERTY);
    }

    public static synchronized ApiConfig getInstance() {
        if (instance == null) {
            instance = new ApiConfig();
        }
        return instance;
    }

    /**
     * Reads the setting again, so the one in force at init counts.
     */
    public void setApiConfig(InitInfo initInfo) {
        baseUrl = System.getProperty(BASE_URL_PROPERTY);
    }

    private String host(String placeholder) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            return placeholder;
        }
        return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public String vendorUrl(String url) {
        String vendor = System.getProperty(VENDOR_URL_PROPERTY);
        if (vendor == null || vendor.isEmpty()) {
            return url;
        }
        return (vendor.endsWith("/") ? vendor : vendor + "/") + url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1);
    }

    public String getHostUrl() {
        return host("https://login.sdk.example/");
    }

    /**
     * The address login and init fall back to when the login host times out.
     */
    public String getLoginIpUrl() {
        return host("http://203.0.113.12/");
    }

    public String getData_host_url() {
        return host("https://data.sdk.example/");
    }

    public String getWelfareUrl() {
        return host("https://welfare.sdk.example/");
    }

    public String getFunnelUrl() {
        return host("https://funnel.sdk.example/");
    }

    public String getSyncUrl() {
        return host("https://sync.sdk.example/");
    }

    /**
     * The shared account file, below the external storage directory.
     */
    public String getAccountFilePath() {
        return "/ldsdk/account.dat";
    }
}

/*
 * Builds, signs and sends the account SDK's HTTP requests through Retrofit services looked up by
 * host key from NetApi, and hands each result to a caller-supplied callback. Most account calls
 * post a JSON body made by getRequestBody, which merges a lazily cached set of device and game
 * fields, adds a timestamp and an MD5 signature over the sorted fields plus the app key. A few
 * calls use mapHandler or makeUrl/getSign instead, and some plain GETs are unsigned. setInit must
 * run before the first JSON request, because the common field map copies gameId, channelId and
 * sunChannelId once and keeps them. init, login and qrCodeLogin are tracked in callMap for
 * cancellation, and init and login can retry once over an IP-based service when the configured
 * host times out.
 */
package com.ld.sdk.account.api;

import android.content.Context;

import com.brinonex.net.NetGatewayInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LdBitResultInfo;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.api.result.VerifyCardIdResultInfo;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.VipInfo;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.utils.HashUtil;
import com.ld.sdk.account.utils.MapUtil;
import com.ld.sdk.common.http.NetApi;
import com.ld.sdk.common.http.NetApiService;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ApiClient {
    private static final String TAG = "ApiClient";
    public Context mContext;
    /**
     * Service used by most account calls. toCallInitData swaps it for the "login_ip_host" service
     * after a connect timeout against the configured host and swaps it back only on a later
     * failure, so every call made in between uses the IP-based service.
     */
    private NetApiService mLoginApiService;
    /**
     * Common device and game fields, built on the first getRequestBody call and merged into every
     * JSON body after that.
     */
    private Map<String, String> publicMap;
    /**
     * Shared instance created by getInstance from the first Context passed in.
     */
    private static ApiClient appClient;
    private String gameId;
    private String channelId;
    private String sunChannelId;
    /**
     * Set by setInit. It is hashed as "appkey" in the JSON signatures and as "key" in getSign, but
     * it is never placed in the map that is sent.
     */
    private String appSecret;

    /**
     * Keys under which toCallInitData stores calls in callMap, and which clearCall accepts.
     */
    public static final String QRCODE_LOGIN = "qrcode_login";
    public static final String INIT = "init";
    public static final String LOGIN = "login";
    public static final String LDBILL = "ldbill";

    /**
     * Holds the most recent Call per key from toCallInitData. A new request under the same key
     * replaces the stored one, so clearCall only reaches the latest.
     */
    private Map<String, Call> callMap = new HashMap<>();

    /**
     * Created lazily by qrCodeLogin on its first use.
     */
    private NetApiService mQrCodeLoginApiService;
    /**
     * Service for the coupon and package queries. It is not touched by the timeout fallback.
     */
    private NetApiService mDataApiService;

    /**
     * Looks up only the login and data services here. The QR login service and the per-call
     * services are fetched when they are used.
     */
    public ApiClient(Context context) {
        mContext = context;
        mLoginApiService = NetApi.getInstance().getApiService("login_host");
        mDataApiService = NetApi.getInstance().getApiService("user_data_host");
    }

    /**
     * Returns the shared instance, creating it on the first call. On later calls the context
     * argument has no effect.
     */
    public static ApiClient getInstance(Context context) {
        if (appClient == null)
            appClient = new ApiClient(context);
        return appClient;
    }

    /**
     * 功能：计算参数签名
     */
    private String getParamsSign(SortedMap<String, String> params) {
        params.remove("sign");
        String result = "";
        String access = new Gson().toJson(params);
        byte[] b = access.getBytes();
        result = HashUtil.md5Hex(b);
        if (result != null) {
            result = result.toUpperCase();
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Same steps as getParamsSign, but Gson is built with HTML escaping disabled, so a value such
     * as "a=b" is hashed as written. The two methods give different signatures only when a value
     * contains characters that Gson would escape.
     */
    private String getParamsSignUnescaped(SortedMap<String, String> params) {
        params.remove("sign");
        String result = "";
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        byte[] b = gson.toJson(params).getBytes();
        result = HashUtil.md5Hex(b);
        if (result != null) {
            result = result.toUpperCase();
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Signature for query-string requests. Keys are sorted, null or empty values are skipped,
     * values are URL-encoded, and pairs are joined as k=v&. Then "key=" plus appSecret is appended
     * and the whole string is MD5-hashed, without uppercasing. Example: {b:"2", a:"x y"} gives
     * "a=x+y&b=2&key=" followed by the secret.
     */
    private String getSign(Map<String, String> params) {
        Set<String> keysSet = params.keySet();
        List<String> keyList = new ArrayList<>(keysSet);
        Collections.sort(keyList);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keyList.size(); i++) {
            String tempKey = keyList.get(i);
            String tempValue = params.get(tempKey);
            if (tempValue != null && !tempValue.equals("")) {
                sb.append(tempKey).append("=").append(URLEncoder.encode(tempValue)).append("&");
            }
        }
        sb.append("key=").append(appSecret);
        return HashUtil.md5Hex(sb.toString().getBytes());
    }

    /**
     * Writes the pairs in the map's own iteration order, with the same null/empty skipping and
     * encoding as getSign, then appends the sign. Because getSign sorts the keys itself, the
     * signature does not depend on that order. Example: {uid:"5", token:""} becomes
     * "uid=5&sign=…", with token left out of both the string and the hash.
     */
    private String makeUrl(Map<String, String> paramsMap) {
        StringBuilder sb = new StringBuilder();
        for (String paramsKey : paramsMap.keySet()) {
            String v = paramsMap.get(paramsKey);
            if (v != null && !v.isEmpty()) {
                sb.append(paramsKey).append("=").append(URLEncoder.encode(v)).append("&");
            }
        }
        sb.append("sign=").append(getSign(paramsMap));
        return sb.toString();
    }

    /**
     * Signs the map in place for bindQQ and bindWX. Unlike getRequestBody it does not merge
     * publicMap, so those bodies carry only the fields they set themselves. The signature always
     * uses the unescaped Gson form and is built in a local TreeMap.
     */
    private void mapHandler(Map<String, String> map) {
        MapUtil.removeEmptyValues(map);
        // Added after the empty-value cleanup and before the sorted copy is taken, so the
        // timestamp is always present and always covered by the signature. It is epoch
        // milliseconds written as a decimal string.
        map.put("timestamp", System.currentTimeMillis() + "");
        SortedMap<String, String> stringSortedMap = new TreeMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            // Any null value still in the map is signed as an empty string.
            String value = entry.getValue() == null ? "" : entry.getValue();
            stringSortedMap.put(key, value);
        }
        // The app key is added only to the copy that is hashed, so it is signed but never sent.
        stringSortedMap.put("appkey", appSecret);
        map.put("sign", getParamsSignUnescaped(stringSortedMap));
    }

    /**
     * Runs the call asynchronously and always reports a String. On HTTP 200 the callback gets the
     * body text. Any other status (for example 201 or 404), an IOException while reading the body,
     * or a network failure all give "". Callers can therefore only tell success from failure by
     * checking for an empty result.
     */
    private void runThread(Call<ResponseBody> call, StringResultCallback stringResultCallback) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        stringResultCallback.onFinish(response.body().string());
                    } else {
                        stringResultCallback.onFinish("");
                    }
                } catch (IOException e) {
                    stringResultCallback.onFinish("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                stringResultCallback.onFinish("");
            }
        });
    }

    /**
     * Runs the call asynchronously and forwards response.body(). Retrofit returns a null body for
     * non-2xx responses, so HTTP errors and network failures both reach the callback as null.
     */
    private <T> void toCallData(Call call, RequestCallback requestCallback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                requestCallback.callback(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                requestCallback.callback(null);
            }
        });
    }

    /**
     * The call is stored under its key before it is enqueued, so clearCall can cancel it while it
     * is in flight.
     */
    private <T> void toCallInitData(final Call call, RequestCallback requestCallback, final LoginInfo loginInfo, String key) {
        callMap.put(key, call);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A response without a body, such as a non-2xx status, is passed on as null, the
                // same as in toCallData.
                if (response != null)
                    requestCallback.callback(response.body());
                else
                    requestCallback.callback(null);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A retry happens only when the throwable's text contains one of the two timeout
                // phrases and the request URL contains ApiConfig's host URL. The same-named login
                // or init method is then reissued, which goes through toCallInitData again and
                // replaces the callMap entry. Whether to call login or init is decided by "/login"
                // appearing in the URL. For init, loginInfo is null and not used.
                if (t != null) {
                    String error = t.toString();
                    if (error.contains("connect time out") || error.contains("connect timed out")) {
                        if (call.request().url().toString().contains(ApiConfig.getInstance().getHostUrl())) {
                            // 主域名连接超时，改用 IP 地址重试
                            mLoginApiService = NetApi.getInstance().getApiService("login_ip_host");
                            if (call.request().url().toString().contains("/login")) {
                                login(loginInfo, requestCallback);
                            } else {
                                init(requestCallback);
                            }
                            // The callback is not called here. The caller's callback receives the
                            // retried request's result instead.
                            return;
                        }
                    }
                    // Any other non-null failure, including a timeout whose URL does not match the
                    // host check, puts the default login service back before null is reported.
                    mLoginApiService = NetApi.getInstance().getApiService("login_host");
                }
                requestCallback.callback(null);
            }
        });
    }

    /**
     * Sorted copy reused by every getRequestBody call. It is cleared at the start of each use.
     */
    private SortedMap<String, String> stringSortedMap = new TreeMap<>();

    /**
     * The password is sent only as its MD5 string in "auth". There is no try/catch, so an
     * exception while building the body reaches the caller.
     */
    public void accountReg(AccountInfo accountInfo, RequestCallback<LoginResultInfo> requestCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("username", accountInfo.userName);
        params.put("auth", HashUtil.md5String(accountInfo.password));
        toCallData(mLoginApiService.accountReg(getRequestBody(params)), requestCallback);
    }

    // bindtype WX or QQ
    public String bindQQ(String uid, String token, String outopenid, String nickname, String portraiturl, RequestCallback<ApiResponse> requestCallback) {
        // Sends the QQ binding with the profile fields, signed through mapHandler rather than
        // getRequestBody. Exceptions are printed and swallowed, and the method always returns
        // null, so the outcome arrives only through the callback.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("gameid", gameId);
            params.put("uid", uid);
            params.put("token", token);
            params.put("bindtype", "QQ");
            params.put("outopenid", outopenid);
            params.put("nickname", nickname);
            params.put("portraiturl", portraiturl);
            // Device id is four device values joined by commas, in the same format getRequestBody
            // uses for "deviceid".
            String deviceId = DeviceInfo.getImeiCode(mContext) + "," + DeviceInfo.getBrand() + "," + DeviceInfo.getModel() + "," + DeviceInfo.getEmCmid(mContext);
            params.put("deviceid", deviceId);
            mapHandler(params);
            // The body is serialized unescaped, the same way mapHandler hashed the fields, so
            // characters such as '&' appear literally in both.
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String data = gson.toJson(params);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
            toCallData(mLoginApiService.bindWxQq(requestBody), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as bindQQ, but it sends auth and appid instead of openid, nickname and portrait.
     */
    public String bindWX(String uid, String token, String auth, String appid, RequestCallback<ApiResponse> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("gameid", gameId);
            params.put("uid", uid);
            params.put("token", token);
            params.put("bindtype", "WX");
            params.put("auth", auth);
            params.put("appid", appid);
            String deviceId = DeviceInfo.getImeiCode(mContext) + "," + DeviceInfo.getBrand() + "," + DeviceInfo.getModel() + "," + DeviceInfo.getEmCmid(mContext);
            params.put("deviceid", deviceId);
            mapHandler(params);
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String data = gson.toJson(params);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
            toCallData(mLoginApiService.bindWxQq(requestBody), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * auth is sent as given. Only password fields are MD5-hashed in this class.
     */
    public void bind_phone(String uid, String phone, String auth, RequestCallback<ApiResponse> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("phone", phone);
            params.put("auth", auth);
            toCallData(mLoginApiService.bindPhone(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the old and new passwords go through md5String before sending, the same way login
     * hashes the password for the username and quick modes.
     */
    public void byOldPwdModifyPws(String uid, String token, String oldpwd, String newPwd, RequestCallback<ApiResponse> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("token", token);
            params.put("newpwd", HashUtil.md5String(newPwd));
            params.put("oldpwd", HashUtil.md5String(oldpwd));
            toCallData(mLoginApiService.modifyPwd(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels whichever call toCallInitData last stored under the key, and does nothing if none is
     * stored. Retrofit reports a cancelled call through onFailure, so the callback still receives
     * null and mLoginApiService is reset to the login_host service.
     */
    public void clearCall(String key) {
        Call call = callMap.get(key);
        if (call != null)
            call.cancel();
    }

    /**
     * The only call that uses getRequestBodyGsonBuilder, so its signature is always computed
     * unescaped. Role and server names containing '=' or '&' are hashed as written. vipLevel and
     * powerNum are turned into strings by concatenation.
     */
    public void entry_game(String uid, String token, GameInfo gameInfo, RequestCallback<ApiResponse> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("token", token);
            params.put("level", gameInfo.level);
            params.put("roleid", gameInfo.roleId);
            params.put("rolename", gameInfo.roleName);
            params.put("partyname", gameInfo.partyName);
            params.put("serverid", gameInfo.serverId);
            params.put("money", gameInfo.money);
            params.put("servername", gameInfo.serverName);
            params.put("roletype", gameInfo.roleType);
            params.put("viplevel", gameInfo.vipLevel + "");
            params.put("powernum", gameInfo.powerNum + "");
            toCallData(mLoginApiService.roleinfo(getRequestBodyGsonBuilder(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new password is hashed before sending, but auth is sent as given. There is no try/catch
     * here.
     */
    public void find_password(String phone, String newpwd, String auth, RequestCallback<ApiResponse> requestCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("newpwd", HashUtil.md5String(newpwd));
        params.put("auth", auth);
        toCallData(mLoginApiService.forgetPwd(getRequestBody(params)), requestCallback);
    }

    /**
     * Sends empty params, so the body holds only the common fields, the timestamp and the sign.
     */
    public void generateUsername(RequestCallback<ApiResponse> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            toCallData(mLoginApiService.generateUsername(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unsigned GET of a fixed resource through a separately keyed service. The URL is first passed
     * through ApiConfig.vendorUrl.
     */
    public void getAuthority(StringResultCallback stringResultCallback) {
        NetApiService apiService = NetApi.getInstance().getApiService("huawei_ip");
        runThread(apiService.http_get_data(ApiConfig.getInstance().vendorUrl("https://res.vendor.example/sdkres/authority")), stringResultCallback);
    }

    public void getBirthday(String uid, String token, RequestCallback<ApiResponse> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            toCallData(mLoginApiService.getBirthday(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The int parameter shadows the gameId field and is appended straight into the query string,
     * for example 42 gives "...&gameid=42". No signature is added.
     */
    public void getGiftData(int gameId, StringResultCallback stringResultCallback) {
        String url = "https://appstore.vendor.example/menu_manager?action=game_info&gameid=" + gameId;
        NetApiService apiService = NetApi.getInstance().getApiService("welfare_host");
        runThread(apiService.http_get_data(ApiConfig.getInstance().vendorUrl(url)), stringResultCallback);
    }

    /**
     * Unsigned GET of a fixed resource through the "welfare_host" service, with the URL passed
     * through ApiConfig.vendorUrl.
     */
    public void getLDQVersionInfo(StringResultCallback stringResultCallback) {
        NetApiService apiService = NetApi.getInstance().getApiService("welfare_host");
        String url = "https://res.vendor.example/sdkres/ldphonestore";
        runThread(apiService.http_get_data(ApiConfig.getInstance().vendorUrl(url)), stringResultCallback);
    }

    /**
     * Posts uid and token to the ldbill endpoint, and the body is parsed as DetailsResult.
     */
    public void getLdBitDetails(String uid, String token, RequestCallback<DetailsResult> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            toCallData(mLoginApiService.ldbill(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parameters as getLdBitDetails, but sent to the ldbitInfo endpoint with an
     * LdBitResultInfo result.
     */
    public void getLdBitNum(String uid, String token, RequestCallback<LdBitResultInfo> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            toCallData(mLoginApiService.ldbitInfo(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends no fields of its own, only the common fields, the timestamp and the sign.
     */
    public void getLoginQRCode(RequestCallback<ApiResponse> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            toCallData(mLoginApiService.loginQRcode(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the message list parsed as a list of AccountMsgInfo.
     */
    public void getMsgList(String uid, String token, RequestCallback<ApiResponse<List<AccountMsgInfo>>> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            toCallData(mLoginApiService.myMsg(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through mDataApiService, so it is unaffected by the login service's IP fallback.
     */
    public void getMyCoupon(String uid, String token, RequestCallback<ApiResponse<CouponResultInfo>> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            toCallData(mDataApiService.myCoupon(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as getMyCoupon, also on the data service, but sent to the notifyCoupon endpoint.
     */
    public void getNotifyCoupon(String uid, String token, RequestCallback<ApiResponse<CouponResultInfo>> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            toCallData(mDataApiService.notifyCoupon(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parameters as getMsgList, but sent to the notifyMsg endpoint on the login service.
     */
    public void getNotifyMsg(String uid, String token, RequestCallback<ApiResponse<List<AccountMsgInfo>>> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            toCallData(mLoginApiService.notifyMsg(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts uid and token to the getServerTime endpoint.
     */
    public void getPlayTime(String uid, String token, RequestCallback<ApiResponse> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            toCallData(mLoginApiService.getServerTime(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty game id keeps the common "gameid". Signing is escaped unless loginmode is
     * "oneclickphone".
     */
    public RequestBody getRequestBody(Map<String, String> params) {
        return getRequestBody(params, "", false);
    }

    /**
     * Forces the unescaped signature whatever the loginmode is.
     */
    public RequestBody getRequestBodyGsonBuilder(Map<String, String> params) {
        return getRequestBody(params, "", true);
    }

    /**
     * Sent as a signed query string through makeUrl, reading gameId, channelId and sunChannelId
     * from the fields at call time rather than from publicMap. Null fields are left out of both
     * the query string and the signature.
     */
    public void getUserBespeakInfo(String uid, String token, StringResultCallback stringResultCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("action", "app_reser_list_useruid");
            params.put("gameid", gameId);
            params.put("channelid", channelId);
            params.put("pchannelid", sunChannelId);
            params.put("token", token);
            params.put("useruid", uid);
            params.put("ismnq", DeviceInfo.isEmulator(mContext) + "");
            runThread(NetApi.getInstance().getApiService("data_host").user_data(makeUrl(params)), stringResultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the result as ApiResponse of VipInfo.
     */
    public void getVipInfo(String uid, String token, RequestCallback<ApiResponse<VipInfo>> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            toCallData(mLoginApiService.getVipInfo(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes smstype through unchanged, together with phone and uid.
     */
    public void get_verify_code(String phone, String smstype, String uid, RequestCallback<ApiResponse> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("smstype", smstype);
            params.put("phone", phone);
            params.put("uid", uid);
            toCallData(mLoginApiService.sendSms(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isAdServing is sent as "1" or "0". The call is registered under INIT, and a host timeout
     * reissues this same method through the IP-based service.
     */
    public void init(final RequestCallback<ApiResponse<InitResult>> requestCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("isAdServing", AccountMgr.getInstance().isAdServing() ? "1" : "0");
        toCallInitData(mLoginApiService.init(getRequestBody(params)), requestCallback, null, INIT);
    }

    /**
     * Copies every LoginInfo field into the request. For the "username" and "quick" modes, auth is
     * then overwritten with the MD5 of the password, so for example loginmode "username" sends
     * md5String(password) while any other mode sends loginInfo.auth unchanged. newpwd is always
     * passed through md5String.
     */
    public void login(final LoginInfo loginInfo, final RequestCallback<LoginResultInfo> requestCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", loginInfo.appid);
        params.put("auth", loginInfo.auth);
        params.put("loginmode", loginInfo.loginmode);
        params.put("nickname", loginInfo.nickname);
        params.put("outopenid", loginInfo.outopenid);
        params.put("phone", loginInfo.phone);
        params.put("portraiturl", loginInfo.portraiturl);
        params.put("token", loginInfo.token);
        params.put("uid", loginInfo.uid);
        params.put("username", loginInfo.username);
        // This must come after the earlier put of "auth", because it replaces that value.
        if (loginInfo.loginmode.equals("username") || loginInfo.loginmode.equals("quick")) {
            params.put("auth", HashUtil.md5String(loginInfo.password));
        }
        params.put("isAdServing", loginInfo.isAdServing + "");
        params.put("newpwd", HashUtil.md5String(loginInfo.newpwd));
        // Registered under LOGIN. A loginmode of "oneclickphone" makes getRequestBody use the
        // unescaped signature.
        toCallInitData(mLoginApiService.login(getRequestBody(params)), requestCallback, loginInfo, LOGIN);
    }

    /**
     * The three QR code calls send the same uid, token and qrcode fields and differ only in their
     * endpoint.
     */
    public void loginQRcodeRefuse(String uid, String token, String qrcode, RequestCallback<ApiResponse> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            params.put("qrcode", qrcode);
            toCallData(mLoginApiService.loginQRcodeRefuse(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loginQRcodeScan(String uid, String token, String qrcode, RequestCallback<ApiResponse> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            params.put("qrcode", qrcode);
            toCallData(mLoginApiService.loginQRcodeScan(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loginQRcodeVerify(String uid, String token, String qrcode, RequestCallback<ApiResponse> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            params.put("qrcode", qrcode);
            toCallData(mLoginApiService.loginQRcodeVerify(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns null. The result arrives only through the callback.
     */
    public String loginout(String uid, String token, RequestCallback<ApiResponse> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("token", token);
            toCallData(mLoginApiService.loginout(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends both the current phone and the new one, along with auth and token.
     */
    public void modifyPhone(String uid, String token, String phone, String newphone, String auth, RequestCallback<ApiResponse> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("phone", phone);
            params.put("auth", auth);
            params.put("newphone", newphone);
            params.put("token", token);
            toCallData(mLoginApiService.modifyPhone(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the data service and always returns null.
     */
    public String myPackage(String uid, String token, RequestCallback<PackageResultInfo> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("token", token);
            toCallData(mDataApiService.myPackage(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The gameId parameter shadows the field. Unlike getUserBespeakInfo, no channel fields are
     * sent.
     */
    public void onBespeak(String gameId, String useruid, String token, StringResultCallback stringResultCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("action", "app_reser_game");
            params.put("token", token);
            params.put("useruid", useruid);
            params.put("gameid", gameId);
            params.put("ismnq", DeviceInfo.isEmulator(mContext) + "");
            runThread(NetApi.getInstance().getApiService("data_host").user_data(makeUrl(params)), stringResultCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent as a query string. Fields set to "" (oaid, useragent, androidmac) are skipped by both
     * makeUrl and getSign. The map already contains a fixed "sign" entry, so the query string
     * carries it and the computed sign is appended after it, with that fixed entry also included
     * in the hash.
     */
    public void onFunnelData(String mindex, String event, String mac, String pakName, StringResultCallback stringResultCallback) {
        String imei = DeviceInfo.getImeiCode(mContext);
        String osVerEx = DeviceInfo.getOsVerEx(mContext);
        String openId = DeviceInfo.getEmOpenId(mContext);
        String emCmid = DeviceInfo.getEmCmid(mContext);
        String mindexG = DeviceInfo.getPhoneIndex(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("openid", openId);
        params.put("mac", mac);
        params.put("mindex", mindex);
        params.put("version", osVerEx);
        params.put("imei", imei);
        params.put("appversion", "2470");
        params.put("mnqindex", mindexG);
        params.put("sign", "1010");
        params.put("oaid", "");
        params.put("useragent", "");
        params.put("androidmac", "");
        params.put("androidid", emCmid);
        params.put("pkaname", pakName);
        params.put("label", "ldsdk");
        params.put("event", event);
        runThread(NetApi.getInstance().getApiService("funnel_host").funnel(makeUrl(params)), stringResultCallback);
    }

    /**
     * Sends only auth and loginmode plus the common fields, through a service created on first
     * use, and registers the call under QRCODE_LOGIN.
     */
    public void qrCodeLogin(final LoginInfo loginInfo, final RequestCallback<LoginResultInfo> requestCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("auth", loginInfo.auth);
        params.put("loginmode", loginInfo.loginmode);
        if (null == mQrCodeLoginApiService) {
            mQrCodeLoginApiService = NetApi.getInstance().getApiService("qrcode_login_host");
        }
        toCallInitData(mQrCodeLoginApiService.login(getRequestBody(params)), requestCallback, loginInfo, QRCODE_LOGIN);
    }

    /**
     * gameid is passed as an argument rather than put into params, because getRequestBody applies
     * it after merging the common fields, which would otherwise overwrite it. An empty gameid
     * keeps the common value.
     */
    public void receivePackageCode(String packageid, String gameid, String code, String uid, String token, RequestCallback<ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>>> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("token", token);
            params.put("code", code);
            params.put("packageid", packageid);
            toCallData(mLoginApiService.receivePackage(getRequestBody(params, gameid, false)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectGameNetGateway(String uid, String token, RequestCallback<ApiResponse<NetGatewayInfo>> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            toCallData(mLoginApiService.selectGameNetGateway(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before the first JSON request. publicMap copies the game and channel ids
     * once, so later calls here change only the query-string requests and the app key.
     */
    public void setInit(String gameId, String channelId, String sunChannelId, String appkey) {
        this.gameId = gameId;
        this.channelId = channelId;
        this.sunChannelId = sunChannelId;
        this.appSecret = appkey;
    }


    /**
     * Sent as a signed query string. gameid is the fixed value shown, not the field set by
     * setInit.
     */
    public void syncUserInfo(String uid, String uname, String nickname, String portrait, String token, StringResultCallback stringResultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("channelid", channelId);
        params.put("gameid", "8888");
        params.put("pchannelid", sunChannelId);
        params.put("uid", uid);
        params.put("uname", uname);
        params.put("nickname", nickname);
        params.put("portrait", portrait);
        params.put("token", token);
        params.put("ismnq", DeviceInfo.isEmulator(mContext) + "");
        runThread(NetApi.getInstance().getApiService("sync_host").sync_user_info(makeUrl(params)), stringResultCallback);
    }

    /**
     * Always returns null, with the result delivered through the callback.
     */
    public String tovoidUser(String uid, String token, RequestCallback<ApiResponse> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("token", token);
            toCallData(mLoginApiService.tovoidUser(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * bindtype is passed through unchanged. bindQQ and bindWX send "QQ" and "WX" for this same
     * field.
     */
    public String unBindQQWX(String uid, String token, String bindtype, RequestCallback<ApiResponse> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("token", token);
            params.put("bindtype", bindtype);
            toCallData(mLoginApiService.unBindQqWx(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the new nickname and portrait URL together with uid and token.
     */
    public void updateUserInfo(String portraiturl, String nickName, String uid, String token, RequestCallback<ApiResponse> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("uid", uid);
            params.put("portraiturl", portraiturl);
            params.put("nickname", nickName);
            toCallData(mLoginApiService.modifyUser(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends no token, only uid, card number and real name. Always returns null.
     */
    public String verifyIdCard(String uid, String cardnum, String realname, RequestCallback<VerifyCardIdResultInfo> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("cardid", cardnum);
            params.put("realname", realname);
            toCallData(mLoginApiService.verifyIDCard(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends smstype, phone and auth as given, with nothing hashed.
     */
    public void verifySms(String phone, String auth, String smstype, RequestCallback<ApiResponse> requestCallback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("smstype", smstype);
            params.put("phone", phone);
            params.put("auth", auth);
            toCallData(mLoginApiService.verifySms(getRequestBody(params)), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds every JSON body for the getRequestBody callers. It mutates params by merging common
     * fields, adding a timestamp and adding a sign, then serializes the result.
     */
    private RequestBody getRequestBody(Map<String, String> params, String gameId, boolean isHtml) {
        // Built only when the map is null or empty. It always receives at least "deviceid", so in
        // practice it is built once per instance.
        if (publicMap == null || publicMap.size() == 0) {
            publicMap = new HashMap<>();
            String imei = DeviceInfo.getImeiCode(mContext);
            String brand = DeviceInfo.getBrand();
            String model = DeviceInfo.getModel();
            String deviceId = imei + "," + brand + "," + model + "," + DeviceInfo.getEmCmid(mContext);
            publicMap.put("deviceid", deviceId);
            publicMap.put("gameid", this.gameId);
            publicMap.put("channelid", this.channelId);
            publicMap.put("pchannelid", this.sunChannelId);
            publicMap.put("openid", DeviceInfo.getEmOpenId(mContext));
            publicMap.put("ismnq", DeviceInfo.isEmulator(mContext) + "");
            publicMap.put("sv", "2470");
            publicMap.put("mnqver", DeviceInfo.getEmVersion());
            publicMap.put("sdkVersion", "2470");
            publicMap.put("deviceMac", DeviceInfo.getMac(mContext));
            // oaid is read from the "SpUtil" preferences once, when the map is built. A value
            // stored after that is not picked up.
            String oaid = mContext.getSharedPreferences("SpUtil", Context.MODE_PRIVATE).getString("oaid", "");
            publicMap.put("deviceOaid", oaid);
            publicMap.put("deviceUuid", "");
            publicMap.put("deviceImei", imei);
            publicMap.put("deviceAndroid", DeviceInfo.getAndroidId(mContext));
            publicMap.put("deviceBrand", brand);
            publicMap.put("deviceModel", model);
        }
        // putAll runs after the caller's puts, so a common key overrides a caller value with the
        // same name.
        params.putAll(publicMap);
        if (gameId != null && !gameId.equals("")) {
            params.put("gameid", gameId);
        }
        // Cleanup runs before the timestamp is added, so the timestamp is always kept.
        MapUtil.removeEmptyValues(params);
        params.put("timestamp", System.currentTimeMillis() + "");
        // Clearing the shared map keeps fields from the previous request out of this signature.
        stringSortedMap.clear();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue() == null ? "" : entry.getValue();
            stringSortedMap.put(key, value);
        }
        stringSortedMap.put("appkey", appSecret);
        String logMode = params.get("loginmode");
        // Example: login with loginmode "oneclickphone" comes through getRequestBody with isHtml
        // false but still gets the unescaped signature. Every other non-entry_game call gets the
        // escaped one.
        if (isHtml || (null != logMode && logMode.equals("oneclickphone"))) {
            params.put("sign", getParamsSignUnescaped(stringSortedMap));
        } else {
            params.put("sign", getParamsSign(stringSortedMap));
        }
        // The sent body is serialized by JSONObject, separately from the Gson string that was
        // hashed. It includes "sign" and "timestamp" but not "appkey".
        JSONObject jsonObject = new JSONObject(params);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
    }
}

/*
 * Declares the Retrofit endpoints for account, SMS, phone binding, QR-code login, coupon, message,
 * gift package and membership calls. Paths are relative, so each one resolves against the base URL
 * of the host type passed to NetApi.getApiService. The same interface serves every host, and
 * callers must pair each method with the host that serves it. Most methods POST a prepared
 * RequestBody and get a Gson-typed result; the strFlag methods send their data as a query
 * parameter with no body argument, and http_get_data fetches whatever URL it is given.
 */
package com.ld.sdk.common.http;

import com.brinonex.net.NetGatewayInfo;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LdBitResultInfo;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.api.result.VerifyCardIdResultInfo;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.entry.info.VipInfo;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 网络请求接口定义
 */

public interface NetApiService {

    /**
     * 登录
     */
    @POST("user/login")
    Call<LoginResultInfo> login(@Body RequestBody body);

    /**
     * 創建賬號
     */
    @POST("user/regUser")
    Call<LoginResultInfo> accountReg(@Body RequestBody body);


    /**
     * 初始化
     */
    @POST("user/initGame")
    Call<ApiResponse<InitResult>> init(@Body RequestBody body);

    /**
     * 发送短信
     */
    @POST("user/sendSms")
    Call<ApiResponse> sendSms(@Body RequestBody body);

    /**
     * 绑定手机
     */
    @POST("user/bindPhone")
    Call<ApiResponse> bindPhone(@Body RequestBody body);

    /**
     * 修改手机号码
     */
    @POST("user/modifyPhone")
    Call<ApiResponse> modifyPhone(@Body RequestBody body);

    /**
     * 验证短信
     */
    @POST("user/verifySms")
    Call<ApiResponse> verifySms(@Body RequestBody body);

    /**
     * 忘记密码
     */
    @POST("user/forgetPwd")
    Call<ApiResponse> forgetPwd(@Body RequestBody body);

    /**
     * 修改用户信息
     */
    @POST("user/modifyUser")
    Call<ApiResponse> modifyUser(@Body RequestBody body);

    /**
     * Returns the raw ApiResponse, with no type argument for its payload, like the other untyped
     * user calls.
     */
    @POST("user/generateUsername")
    Call<ApiResponse> generateUsername(@Body RequestBody body);

    @POST("user/modifyPwd")
    Call<ApiResponse> modifyPwd(@Body RequestBody body);


    /**
     * 请求登录码
     */
    @POST("user/loginQRcode")
    Call<ApiResponse> loginQRcode(@Body RequestBody body);

    /**
     * On a service built with QRCODE_LOGIN_HOST, this and the other QR-code calls get the 2-second
     * timeout.
     */
    @POST("user/loginQRcodeVerify")
    Call<ApiResponse> loginQRcodeVerify(@Body RequestBody body);

    /**
     * 扫描登录码
     */
    @POST("user/loginQRcodeScan")
    Call<ApiResponse> loginQRcodeScan(@Body RequestBody body);

    /**
     * 查询游戏网关信息
     */
    @POST("user/selectGameNetGateway")
    Call<ApiResponse<NetGatewayInfo>> selectGameNetGateway(@Body RequestBody body);

    /**
     * 取消扫描登录登录码
     */
    @POST("user/loginQRcodeRefuse")
    Call<ApiResponse> loginQRcodeRefuse(@Body RequestBody body);

    @POST("user/tovoidUser")
    Call<ApiResponse> tovoidUser(@Body RequestBody body);

    /**
     * 退出
     */
    @POST("user/loginout")
    Call<ApiResponse> loginout(@Body RequestBody body);

    /**
     * 获取生日
     */
    @POST("user/getBirthday")
    Call<ApiResponse> getBirthday(@Body RequestBody body);


    /**
     * 验证身份证
     */
    @POST("user/verifyIDcard")
    Call<VerifyCardIdResultInfo> verifyIDCard(@Body RequestBody body);


    /**
     * 同步用户信息
     */
    @Headers({"content-type:application/x-www-form-urlencoded", "Cache-Control:no-cache"})
    @POST("api/rest/user/save")
    Call<ResponseBody> sync_user_info(@Query("strFlag") String query);

    /**
     * 获取用户账单详情记录
     */
    @POST("user/ldbill")
    Call<DetailsResult> ldbill(@Body RequestBody body);

    /**
     * 获取用户ldbit信息
     */
    @POST("user/ldbitInfo")
    Call<LdBitResultInfo> ldbitInfo(@Body RequestBody body);

    @POST("user/roleinfo")
    Call<ApiResponse> roleinfo(@Body RequestBody body);


    /**
     * 服务器时间
     */
    @POST("user/getServerTime")
    Call<ApiResponse> getServerTime(@Body RequestBody body);

    /**
     * 获取用户优惠券
     */
    @POST("coupon/myCoupon")
    Call<ApiResponse<CouponResultInfo>> myCoupon(@Body RequestBody body);

    /**
     * 优惠券通知
     */
    @POST("coupon/notifyCoupon")
    Call<ApiResponse<CouponResultInfo>> notifyCoupon(@Body RequestBody body);

    /**
     * 用户消息
     */
    @POST("msg/myMsg")
    Call<ApiResponse<List<AccountMsgInfo>>> myMsg(@Body RequestBody body);

    /**
     * 用户消息通知
     */
    @POST("msg/notifyMsg")
    Call<ApiResponse<List<AccountMsgInfo>>> notifyMsg(@Body RequestBody body);

    @GET
    Call<ResponseBody> http_get_data(@Url() String url);

    /**
     * Sends strFlag as a query parameter on a POST with no body argument; the reply stays a
     * ResponseBody, which the caller must read and close.
     */
    @POST("app_menu_manager")
    Call<ResponseBody> user_data(@Query("strFlag") String query);

    /**
     * 礼包查询
     */
    @POST("package/myPackage")
    Call<PackageResultInfo> myPackage(@Body RequestBody body);

    /**
     * 領取礼包
     */
    @POST("package/receivePackage")
    Call<ApiResponse<List<PackageResultInfo.DataBean.ReceivedlistBean>>> receivePackage(@Body RequestBody body);

    /**
     * 关联QQ微信接口
     */
    @POST("user/bindWxQq")
    Call<ApiResponse> bindWxQq(@Body RequestBody body);

    /**
     * 解除关联QQ微信
     */
    @POST("user/unBindQqWx")
    Call<ApiResponse> unBindQqWx(@Body RequestBody body);


    /**
     * 会员信息查询
     */
    @POST("user/getVipInfo")
    Call<ApiResponse<VipInfo>> getVipInfo(@Body RequestBody body);


    /**
     * As with sync_user_info, the form-urlencoded header is fixed while the data travels in the
     * strFlag query parameter, and caches on the way are asked not to serve a stored reply.
     */
    @Headers({"content-type:application/x-www-form-urlencoded", "Cache-Control:no-cache"})
    @POST("mnqadlog")
    Call<ResponseBody> funnel(@Query("strFlag") String query);

}

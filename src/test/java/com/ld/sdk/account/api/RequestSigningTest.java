/*
 * Tests ApiClient's request signing against the shared stub server. One test calls the private
 * getParamsSign by reflection and compares its result with an MD5 built here. The other test
 * builds a body with getRequestBody and posts it to the server's initGame path, first as built and
 * then altered. Before each test, init initialises AccountManager and then takes the ApiClient
 * instance the tests use.
 */
package com.ld.sdk.account.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.ld.ldyuncommunity.AppRun;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountManager;
import stub.server.StubServer;

/** ApiClient's request signing, and the sign-in stand-in refusing what it does not match. */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

    private static StubServer server;
    private ApiClient client;

    @BeforeClass
    public static void startServer() {
        // Fetched once for the class and shared by both tests, which only read its url.
        server = AppRun.server();
    }

    @Before
    public void init() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountManager.getInstance().initSdk(activity, (code, message) -> {
        });
        client = ApiClient.getInstance(activity);
    }

    @Test
    public void signIsTheUppercaseMd5OfTheSortedParamsWithTheAppkey() throws Exception {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("smstype", "login");
        params.put("phone", "13800138000");
        params.put("appkey", "ldq-community-8888");
        // The stale sign entry must stay out of the hash: the expected JSON below holds only
        // appkey, phone and smstype, in the TreeMap's key order and without spaces.
        params.put("sign", "stale");
        // getDeclaredMethod together with setAccessible reaches the method even though it is not
        // public.
        Method sign = ApiClient.class.getDeclaredMethod("getParamsSign", SortedMap.class);
        sign.setAccessible(true);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(
                "{\"appkey\":\"ldq-community-8888\",\"phone\":\"13800138000\",\"smstype\":\"login\"}".getBytes(StandardCharsets.UTF_8))) {
            // Each digest byte becomes two upper-case hex digits (0x0a gives 0A), so the 16-byte
            // MD5 yields 32 characters.
            hex.append(String.format("%02X", b));
        }
        assertEquals(hex.toString(), sign.invoke(client, params));
    }

    @Test
    public void theStandInTakesARightSignAndRefusesAWrongOrTamperedOne() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("isAdServing", "0");
        Buffer buffer = new Buffer();
        // Writing into an okio Buffer lets the JSON that would be sent be read back as text.
        client.getRequestBody(params).writeTo(buffer);
        String body = buffer.readUtf8();
        assertFalse(body.contains("appkey"));
        assertEquals("200 初始化成功", initGame(body));
        // Changing a signed field without signing again must be refused with code 1002.
        assertEquals("1002 签名错误", initGame(new JSONObject(body).put("isAdServing", "1").toString()));
        // A sign of the right shape (32 upper-case hex digits) that does not match the fields is
        // refused as well.
        assertEquals("1002 签名错误", initGame(new JSONObject(body).put("sign", "0123456789ABCDEF0123456789ABCDEF").toString()));
    }

    private static String initGame(String body) throws Exception {
        Request request = new Request.Builder().url(server.url() + "sdk/user/initGame")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build();
        // Each call uses a new OkHttpClient and blocks until the reply arrives. Joining code and
        // message lets one assertEquals check both.
        JSONObject reply = new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
        return reply.getInt("code") + " " + reply.getString("message");
    }
}

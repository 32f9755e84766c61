/*
 * Logs into the account SDK against the server from AppRun.server(), then checks the gateway
 * keep-alive. A token that was never issued, and a gateway info carrying another session's RSA
 * key, each end in a close with no online status. The SDK's own keep-alive goes online, gets a
 * heartbeat answer carrying a server time, and reports offline when the gateway stops. Statuses
 * reach the test through ServiceListener callbacks and OnlineEvents. The steps share one login and
 * one gateway, so their order matters.
 */
package com.brinonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brinonex.net.GameNetClientBoot;
import com.brinonex.net.NetGatewayInfo;
import com.brinonex.net.ServiceListener;
import com.brinonex.net.message.request.HeartbeatMsgRequest;
import com.brinonex.net.message.respone.HeartbeatMsgResponse;
import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.event.PushMsgEventListener;
import com.ld.ldyuncommunity.AppRun;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountMgr;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountManager;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.EventLoopGroup;
import stub.server.StubServer;

/**
 * The SDK's keep-alive, logged in against the sign-in stand-in, with the gateway stand-in on the
 * other end.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveJobTest {

    /**
     * Looks only at fields declared on the object's own class, because getDeclaredField does not
     * search superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A client whose service listener notes the statuses it hears: close 0, exception -1. */
    private static GameNetClientBoot client(List<Integer> heard) {
        GameNetClientBoot boot = new GameNetClientBoot();
        boot.setServiceListener(new ServiceListener() {
            public void onConnectClose() {
                heard.add(0);
            }

            public void onConnectException() {
                heard.add(-1);
            }

            public void onOnlineEvent(OnlineEvent event) {
                heard.add(event.getOnlinestatus());
            }
        });
        return boot;
    }

    @Test
    public void keepAliveGoesOnlineBeatsAndHearsTheGatewayClose() throws Exception {
        StubServer server = AppRun.server();
        // Clearing the static instance makes AccountMgr build a new SDK object instead of reusing
        // one from an earlier test in the same JVM.
        Field instance = AccountMgr.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> done = new AtomicReference<>();
        // Done is reset after init so the second wait sees only the login result, which must be
        // true.
        AccountManager.getInstance().initSdk(activity, (code, message) -> done.set(code));
        assertTrue(AppRun.await(() -> done.get() != null));
        done.set(null);
        AccountManager.getInstance().loginByPassword(activity, "test001", "123456", done::set, null);
        assertTrue(AppRun.await(() -> done.get() != null));
        assertEquals(true, done.get());

        // A token the sign-in stand-in never handed out: the gateway closes, no one goes online.
        List<Integer> heard = new CopyOnWriteArrayList<>();
        // The lists are CopyOnWriteArrayLists because listeners may add from network threads while
        // the test thread polls them.
        GameNetClientBoot stranger = client(heard);
        NetGatewayInfo wrong = new NetGatewayInfo();
        wrong.ip = "127.0.0.1";
        wrong.port = server.gateway().port();
        wrong.token = "never-handed-out";
        stranger.init(wrong);
        // Waits for the close (0), then requires that no online status 1 arrived before it.
        assertTrue(AppRun.await(() -> heard.contains(0)));
        assertFalse(heard.contains(1));
        stranger.stop();

        // A token handed out with the key of another: the client cannot decrypt the AES key and closes.
        List<NetGatewayInfo> gateways = new CopyOnWriteArrayList<>();
        // Two starts give two separate gateway infos. Waiting for both ensures neither callback is
        // still pending when the first one's key is overwritten.
        AccountMgr.getInstance().startKeepAlive(gateways::add);
        AccountMgr.getInstance().startKeepAlive(gateways::add);
        assertTrue(AppRun.await(() -> gateways.size() == 2));
        gateways.get(0).rsaPrivateKey = gateways.get(1).rsaPrivateKey;
        List<Integer> mismatched = new CopyOnWriteArrayList<>();
        GameNetClientBoot client = client(mismatched);
        client.init(gateways.get(0));
        assertTrue(AppRun.await(() -> mismatched.contains(0)));
        assertFalse(mismatched.contains(1));
        client.stop();

        List<OnlineEvent> events = new CopyOnWriteArrayList<>();
        // The push listener is left empty; only the online events are checked. The first must be
        // status 1, sourced from the TcpManager singleton.
        AccountApiImpl.getInstance().startKeepAlive(new PushMsgEventListener() {
        }, events::add);
        assertTrue(AppRun.await(() -> !events.isEmpty()));
        assertEquals(1, events.get(0).getOnlinestatus());
        assertSame(TcpManager.getInstance(), events.get(0).getSource());

        // Reaches into TcpManager's client and its channel to check the 20000 ms connect timeout
        // and to watch inbound traffic.
        GameNetClientBoot boot = (GameNetClientBoot) field(TcpManager.getInstance(), "boot");
        Channel channel = (Channel) field(boot, "channel");
        assertEquals(20000, channel.config().getConnectTimeoutMillis());
        AtomicLong serverTime = new AtomicLong();
        // Placed before the handler named HeartbeatHandler so it sees each heartbeat answer first.
        // It forwards every message with fireChannelRead, so the rest of the pipeline is
        // unchanged.
        channel.pipeline().addBefore("HeartbeatHandler", "seen", new ChannelInboundHandlerAdapter() {
            @Override
            public void channelRead(ChannelHandlerContext ctx, Object msg) {
                if (msg instanceof HeartbeatMsgResponse) {
                    serverTime.set(((HeartbeatMsgResponse) msg).getBodyObj().getServerTime());
                }
                ctx.fireChannelRead(msg);
            }
        });
        // Sent is taken before sending, so a serverTime at or after it shows the answer came for
        // this heartbeat and not an earlier one.
        long sent = System.currentTimeMillis();
        boot.sendMessage(new HeartbeatMsgRequest());
        assertTrue(AppRun.await(() -> serverTime.get() >= sent));

        // Stopping the gateway must produce a second event, with status 0.
        server.gateway().stop();
        assertTrue(AppRun.await(() -> events.size() == 2));
        assertEquals(0, events.get(1).getOnlinestatus());

        // After closeTcp the client's event loop group is shutting down. A later
        // onConnectException must add no event, so the count stays at 2.
        TcpManager.getInstance().closeTcp();
        assertTrue(((EventLoopGroup) field(boot, "eventGroup")).isShuttingDown());
        TcpManager.getInstance().onConnectException();
        assertEquals(2, events.size());
        AccountApiImpl.getInstance().logoutPage(2);
    }
}

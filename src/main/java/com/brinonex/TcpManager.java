/*
 * initTcp registers a keep-alive callback. Each time that callback gets gateway info, it creates
 * the client once and hands it the info. closeTcp drops all listeners and stops the client but
 * keeps it, so a later init reuses it. Listeners must be added again after each close.
 */
package com.brinonex;

import com.brinonex.net.GameNetClientBoot;
import com.brinonex.net.ServiceListener;
import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.event.OnlineEventListener;
import com.brinonex.net.service.event.PushMsgEventListener;
import com.ld.sdk.account.api.AccountMgr;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The keep-alive link to the game gateway: initTcp asks the account service where the gateway
 * is and connects the netty client there; the client's online, close and connect-exception
 * events reach the OnlineEventListeners (status 1, 0 and -1), on the client's thread.
 */
public class TcpManager implements ServiceListener {
    private static TcpManager instance;
    /**
     * CopyOnWriteArrayList lets listeners be added while onOnlineEvent iterates on the client's
     * thread; each loop sees a snapshot.
     */
    private final List<OnlineEventListener> onlineListeners = new CopyOnWriteArrayList<>();
    private final List<PushMsgEventListener> pushListeners = new CopyOnWriteArrayList<>();
    private GameNetClientBoot boot;

    public static synchronized TcpManager getInstance() {
        if (instance == null) {
            instance = new TcpManager();
        }
        return instance;
    }

    public void addListener(OnlineEventListener listener) {
        onlineListeners.add(listener);
    }

    public void addListener(PushMsgEventListener listener) {
        pushListeners.add(listener);
    }

    public void initTcp() {
        AccountMgr.getInstance().startKeepAlive(info -> {
            // Inside the lambda, this is the TcpManager, so this block shares closeTcp's monitor
            // and creation never interleaves with stop.
            synchronized (this) {
                if (boot == null) {
                    boot = new GameNetClientBoot();
                    boot.setServiceListener(this);
                }
                // Later keep-alive answers re-init the same client with the new info.
                boot.init(info);
            }
        });
    }

    public synchronized void closeTcp() {
        onlineListeners.clear();
        pushListeners.clear();
        if (boot != null) {
            boot.stop();
        }
    }

    @Override
    public void onConnectClose() {
        onOnlineEvent(status(0));
    }

    @Override
    public void onConnectException() {
        onOnlineEvent(status(-1));
    }

    @Override
    public void onOnlineEvent(OnlineEvent event) {
        for (OnlineEventListener listener : onlineListeners) {
            listener.onOnlineEvent(event);
        }
    }

    /**
     * Builds the close (0) and connect-exception (-1) events with this manager as their source.
     */
    private OnlineEvent status(int onlinestatus) {
        OnlineEvent event = new OnlineEvent(this);
        event.setOnlinestatus(onlinestatus);
        return event;
    }
}

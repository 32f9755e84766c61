package com.brinonex;

import com.brinonex.net.service.event.OnlineEventListener;
import com.brinonex.net.service.event.PushMsgEventListener;
import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The keep-alive link to the game gateway. The netty client that would hold the connection
 * (com.brinonex.net.*) is not part of this build: initTcp only asks the account service where the
 * gateway is, and closeTcp drops the listeners.
 */
public class TcpManager {
    private static final String TAG = "TcpManager";
    private static TcpManager instance;
    private final List<OnlineEventListener> onlineListeners = new ArrayList<>();
    private final List<PushMsgEventListener> pushListeners = new ArrayList<>();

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
        AccountMgr.getInstance().startKeepAlive(info -> Logger.d(TAG, "gateway " + info.ip + ":" + info.port
                + " for " + (onlineListeners.size() + pushListeners.size()) + " listeners; no client to connect"));
    }

    public void closeTcp() {
        onlineListeners.clear();
        pushListeners.clear();
    }
}

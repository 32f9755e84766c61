package com.brinonex.net;

import com.brinonex.net.service.event.OnlineEvent;

/**
 * Hears what happens to the gateway connection of a GameNetClientBoot.
 */
public interface ServiceListener {

    void onConnectClose();

    void onConnectException();

    void onOnlineEvent(OnlineEvent event);
}

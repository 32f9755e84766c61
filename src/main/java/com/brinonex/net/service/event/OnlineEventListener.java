package com.brinonex.net.service.event;

/**
 * Hears the gateway's online events; registered through TcpManager.
 */
public interface OnlineEventListener {

    void onOnlineEvent(OnlineEvent event);
}

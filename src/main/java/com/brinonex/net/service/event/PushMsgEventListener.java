package com.brinonex.net.service.event;

/**
 * Hears the gateway's pushed messages; registered through TcpManager.
 */
public interface PushMsgEventListener {
}

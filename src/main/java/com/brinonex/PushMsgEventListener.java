// Kept outside com/brinonex/net/ (the netty gateway client, left out of the build) so it builds.
package com.brinonex.net.service.event;

/**
 * Hears the gateway's pushed messages; registered through TcpManager.
 */
public interface PushMsgEventListener {
}

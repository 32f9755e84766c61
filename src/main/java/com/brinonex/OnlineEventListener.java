// Kept outside com/brinonex/net/ (the netty gateway client, left out of the build) so it builds.
package com.brinonex.net.service.event;

/**
 * Hears the gateway's online events; registered through TcpManager.
 */
public interface OnlineEventListener {
}

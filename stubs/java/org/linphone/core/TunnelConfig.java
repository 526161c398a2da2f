/*
 * Stand-in for the calling library (org.linphone.core, liblinphone), which no registry serves: a plain
 * model of a SIP stack and audio device, not a rebuild. It opens no socket and plays no sound; only
 * the members the app calls exist.
 */
package org.linphone.core;
/** Tunnel server settings: accepted and dropped, since no tunnel is dialled. */
public class TunnelConfig {
    public void setHost(String host) {
    }

    public void setPort(int port) {
    }

    public void setHost2(String host2) {
    }

    public void setPort2(int port2) {
    }

    public void setDelay(int delay) {
    }
}

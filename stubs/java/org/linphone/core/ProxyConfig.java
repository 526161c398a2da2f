/*
 * Stand-in for the calling library (org.linphone.core, liblinphone), which no registry serves: a plain
 * model of a SIP stack and audio device, not a rebuild. It opens no socket and plays no sound; only
 * the members the app calls exist.
 */
package org.linphone.core;

/** Account settings; done() applies them, and the core then reports the registration state. */
public class ProxyConfig {
    private final Core core;
    Address identity;
    int expires = 3600;
    boolean registerEnabled;

    ProxyConfig(Core core) {
        this.core = core;
    }

    public void setIdentityAddress(Address identity) {
        this.identity = identity;
    }

    public void setServerAddr(String serverAddr) {
    }

    public void setRoute(String route) {
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public void enableRegister(boolean enable) {
        registerEnabled = enable;
    }

    public void edit() {
    }

    public int done() {
        core.register(this);
        return 0;
    }
}

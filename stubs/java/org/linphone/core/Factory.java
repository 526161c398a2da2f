/*
 * Stand-in for the calling library (org.linphone.core, liblinphone), which no registry serves: a plain
 * model of a SIP stack and audio device, not a rebuild. It opens no socket and plays no sound; only
 * the members the app calls exist.
 */
package org.linphone.core;

/** Entry point: makes cores, addresses and tunnel configs. Log settings are accepted and ignored. */
public class Factory {
    private static final Factory INSTANCE = new Factory();

    public static Factory instance() {
        return INSTANCE;
    }

    public void enableLogCollection(LogCollectionState state) {
    }

    public void setLogCollectionPath(String path) {
    }

    public void setDebugMode(boolean enable, String tag) {
    }

    public Core createCore(String configPath, String factoryConfigPath, Object systemContext) {
        return new Core();
    }

    public Address createAddress(String uri) {
        return new Address(uri);
    }

    public TunnelConfig createTunnelConfig() {
        return new TunnelConfig();
    }
}

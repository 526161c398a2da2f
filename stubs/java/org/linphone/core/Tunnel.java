/*
 * Stand-in for the calling library (org.linphone.core, liblinphone), which no registry serves: a plain
 * model of a SIP stack and audio device, not a rebuild. It opens no socket and plays no sound; only
 * the members the app calls exist.
 */
package org.linphone.core;
/** The tunnel takes its settings and never connects. */
public class Tunnel {
    public enum Mode {
        Disable, Enable
    }

    public void enableDualMode(boolean enable) {
    }

    public void enableSip(boolean enable) {
    }

    public void addServer(TunnelConfig config) {
    }

    public void setMode(Mode mode) {
    }

    /** Always false: no socket is opened. */
    public boolean connected() {
        return false;
    }
}

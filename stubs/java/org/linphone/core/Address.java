/*
 * Stand-in for the calling library (org.linphone.core, liblinphone), which no registry serves: a plain
 * model of a SIP stack and audio device, not a rebuild. It opens no socket and plays no sound; only
 * the members the app calls exist.
 */
package org.linphone.core;

/** A SIP address as text, "sip:user@host[:port]". */
public class Address {
    private final String uri;

    Address(String uri) {
        this.uri = uri == null ? "" : uri.trim();
    }

    public void setTransport(TransportType transport) {
    }

    public String asStringUriOnly() {
        return uri;
    }

    /** The user part: between "sip:" and "@", empty when there is none. */
    String getUsername() {
        int at = uri.indexOf('@');
        return at < 0 ? "" : uri.substring(uri.startsWith("sip:") ? 4 : 0, at);
    }
}

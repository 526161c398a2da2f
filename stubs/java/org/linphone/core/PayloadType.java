/*
 * Stand-in for the calling library (org.linphone.core, liblinphone), which no registry serves: a plain
 * model of a SIP stack and audio device, not a rebuild. It opens no socket and plays no sound; only
 * the members the app calls exist.
 */
package org.linphone.core;

/** An audio codec of the core's list; enabling one changes only its flag. */
public class PayloadType {
    private final String mimeType;
    private final int clockRate;
    private boolean enabled = true;

    PayloadType(String mimeType, int clockRate) {
        this.mimeType = mimeType;
        this.clockRate = clockRate;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getRecvFmtp() {
        return "";
    }

    public String getSendFmtp() {
        return "";
    }

    public int getClockRate() {
        return clockRate;
    }

    public int enable(boolean enable) {
        enabled = enable;
        return 0;
    }

    @Override
    public String toString() {
        return mimeType + "/" + clockRate + (enabled ? "" : " (disabled)");
    }
}

/*
 * Stand-in for the calling library (org.linphone.core, liblinphone), which no registry serves: a plain
 * model of a SIP stack and audio device, not a rebuild. It opens no socket and plays no sound; only
 * the members the app calls exist.
 */
package org.linphone.core;

/** One outgoing call; the core moves it through its states. */
public class Call {
    public enum State {
        OutgoingInit, OutgoingRinging, OutgoingEarlyMedia, Connected, End, Error
    }

    final Address remote;
    State state = State.OutgoingInit;
    private final CallLog callLog = new CallLog(java.util.UUID.randomUUID().toString());
    private Reason reason = Reason.None;

    Call(Address remote) {
        this.remote = remote;
    }

    public CallLog getCallLog() {
        return callLog;
    }

    public Reason getReason() {
        return reason;
    }

    void setReason(Reason reason) {
        this.reason = reason;
    }

    boolean isOver() {
        return state == State.End || state == State.Error;
    }
}

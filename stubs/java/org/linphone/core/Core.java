/*
 * Stand-in for the calling library (org.linphone.core, liblinphone), which no registry serves: a plain
 * model of a SIP stack and audio device, not a rebuild. It opens no socket and plays no sound; only
 * the members the app calls exist.
 */
package org.linphone.core;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * The core. Nothing happens by itself: the app calls iterate() on a timer, and each iterate() runs the
 * steps queued before it, so listeners are called from iterate() on the caller's thread (only
 * invite's OutgoingInit comes at once). A call goes OutgoingInit, then one iterate() later
 * OutgoingRinging, one later Connected; a call to an address whose user part holds no digit goes
 * Error (Reason.AddressIncomplete) instead. terminateAllCalls ends calls with End at the next
 * iterate(). A proxy config with register enabled goes Progress, then Ok, or Failed when its
 * identity has no user or no auth info with a password is added for that user; with expires 0 it
 * goes Cleared; with register disabled nothing is reported.
 */
public class Core {
    public enum LogCollectionUploadState {
        InProgress, Delivered, NotDelivered
    }

    private final List<CoreListener> listeners = new ArrayList<>();
    private final List<AuthInfo> authInfos = new ArrayList<>();
    private final List<ProxyConfig> proxyConfigs = new ArrayList<>();
    private final List<Call> calls = new ArrayList<>();
    private final Queue<Runnable> steps = new ArrayDeque<>();
    private final Tunnel tunnel = new Tunnel();
    private boolean micEnabled = true;
    private final PayloadType[] audioPayloadTypes = {
            new PayloadType("opus", 48000), new PayloadType("PCMU", 8000), new PayloadType("PCMA", 8000)};

    Core() {
    }

    public void addListener(CoreListener listener) {
        listeners.add(listener);
    }

    public void start() {
    }

    public void enableKeepAlive(boolean enable) {
    }

    public void setNetworkReachable(boolean reachable) {
    }

    public void enableEchoCancellation(boolean enable) {
    }

    public void enableMic(boolean enable) {
        micEnabled = enable;
    }

    public boolean micEnabled() {
        return micEnabled;
    }

    public boolean hasBuiltinEchoCanceller() {
        return false;
    }

    public void setUploadPtime(int ptime) {
    }

    public void setDownloadPtime(int ptime) {
    }

    public PayloadType[] getAudioPayloadTypes() {
        return audioPayloadTypes;
    }

    public Tunnel getTunnel() {
        return tunnel;
    }

    /** Runs the steps queued before this call; the steps they queue wait for the next one. */
    public void iterate() {
        for (int n = steps.size(); n > 0; n--) {
            steps.poll().run();
        }
    }

    public AuthInfo createAuthInfo(String username, String userid, String passwd, String ha1, String realm,
                                   String domain) {
        return new AuthInfo(username, passwd);
    }

    public void addAuthInfo(AuthInfo info) {
        authInfos.add(info);
    }

    public ProxyConfig createProxyConfig() {
        return new ProxyConfig(this);
    }

    public int addProxyConfig(ProxyConfig cfg) {
        proxyConfigs.add(cfg);
        return 0;
    }

    public void setDefaultProxyConfig(ProxyConfig cfg) {
    }

    public void removeProxyConfig(ProxyConfig cfg) {
        proxyConfigs.remove(cfg);
    }

    public int refreshRegisters() {
        for (ProxyConfig cfg : proxyConfigs) {
            register(cfg);
        }
        return 0;
    }

    /** Called by ProxyConfig.done(). */
    void register(final ProxyConfig cfg) {
        if (!cfg.registerEnabled) {
            return;
        }
        if (cfg.expires == 0) {
            steps.add(() -> registrationState(cfg, RegistrationState.Cleared, "Unregistration done"));
            return;
        }
        steps.add(() -> {
            registrationState(cfg, RegistrationState.Progress, "Refreshing");
            steps.add(() -> {
                if (credentialsFor(cfg)) {
                    registrationState(cfg, RegistrationState.Ok, "Registration successful");
                } else {
                    registrationState(cfg, RegistrationState.Failed, "Unauthorized");
                }
            });
        });
    }

    private boolean credentialsFor(ProxyConfig cfg) {
        String user = cfg.identity == null ? "" : cfg.identity.getUsername();
        for (AuthInfo info : authInfos) {
            if (!user.isEmpty() && user.equals(info.username) && info.password != null && !info.password.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private void registrationState(ProxyConfig cfg, RegistrationState state, String message) {
        for (CoreListener listener : new ArrayList<>(listeners)) {
            listener.onRegistrationStateChanged(this, cfg, state, message);
        }
    }

    public Call invite(String url) {
        final Call call = new Call(new Address(url));
        calls.add(call);
        callState(call, Call.State.OutgoingInit, "Starting outgoing call");
        if (!call.remote.getUsername().matches(".*[0-9].*")) {
            call.setReason(Reason.AddressIncomplete);
            steps.add(() -> {
                if (!call.isOver()) {
                    callState(call, Call.State.Error, "Address incomplete");
                }
            });
            return call;
        }
        steps.add(() -> {
            if (call.state == Call.State.OutgoingInit) {
                callState(call, Call.State.OutgoingRinging, "Remote ringing");
                steps.add(() -> {
                    if (call.state == Call.State.OutgoingRinging) {
                        callState(call, Call.State.Connected, "Connected");
                    }
                });
            }
        });
        return call;
    }

    public int terminateAllCalls() {
        for (final Call call : new ArrayList<>(calls)) {
            if (!call.isOver()) {
                call.state = Call.State.End;
                steps.add(() -> callState(call, Call.State.End, "Call terminated"));
            }
        }
        return 0;
    }

    private void callState(Call call, Call.State state, String message) {
        call.state = state;
        if (call.isOver()) {
            calls.remove(call);
        }
        for (CoreListener listener : new ArrayList<>(listeners)) {
            listener.onCallStateChanged(this, call, state, message);
        }
    }
}

/*
 * Stand-in for the calling library (org.linphone.core, liblinphone), which no registry serves: a plain
 * model of a SIP stack and audio device, not a rebuild. It opens no socket and plays no sound; only
 * the members the app calls exist.
 */
package org.linphone.core;
/** The core's events, called from Core.iterate() (or from invite for OutgoingInit). */
public interface CoreListener {
    /**
     * This stub's Core only ever calls this method and onRegistrationStateChanged, from iterate()
     * or, for OutgoingInit, from invite. None of the other events here is ever raised in the stub,
     * unlike the real library, which also reports events such as onCallCreated when a call is
     * made.
     */
    void onCallStateChanged(Core core, Call call, Call.State state, String message);

    void onRegistrationStateChanged(Core core, ProxyConfig cfg, RegistrationState state, String message);

    void onAuthenticationRequested(Core core, AuthInfo authInfo, AuthMethod method);

    void onCallCreated(Core core, Call call);

    void onTransferStateChanged(Core core, Call transfered, Call.State state);

    void onBuddyInfoUpdated(Core core, Friend friend);

    void onNotifyPresenceReceived(Core core, Friend friend);

    void onNewSubscriptionRequested(Core core, Friend friend, String url);

    void onNotifyPresenceReceivedForUriOrTel(Core core, Friend friend, String uriOrTel, PresenceModel model);

    void onCallStatsUpdated(Core core, Call call, CallStats stats);

    void onInfoReceived(Core core, Call call, InfoMessage message);

    void onSubscriptionStateChanged(Core core, Event event, SubscriptionState state);

    void onPublishStateChanged(Core core, Event event, PublishState state);

    void onConfiguringStatus(Core core, ConfiguringState status, String message);

    void onNetworkReachable(Core core, boolean reachable);

    void onLogCollectionUploadStateChanged(Core core, Core.LogCollectionUploadState state, String info);

    void onLogCollectionUploadProgressIndication(Core core, int offset, int total);

    void onFriendListCreated(Core core, FriendList list);

    void onFriendListRemoved(Core core, FriendList list);

    void onCallEncryptionChanged(Core core, Call call, boolean on, String authenticationToken);

    void onMessageReceivedUnableDecrypt(Core core, ChatRoom room, ChatMessage message);

    void onMessageReceived(Core core, ChatRoom room, ChatMessage message);

    void onIsComposingReceived(Core core, ChatRoom room);

    void onCallLogUpdated(Core core, CallLog callLog);

    void onChatRoomStateChanged(Core core, ChatRoom room, ChatRoom.State state);

    void onVersionUpdateCheckResultReceived(Core core, VersionUpdateCheckResult result, String version, String url);

    void onReferReceived(Core core, String referTo);

    void onDtmfReceived(Core core, Call call, int dtmf);

    void onGlobalStateChanged(Core core, GlobalState state, String message);

    void onNotifyReceived(Core core, Event event, String notifiedEvent, Content body);

    void onSubscribeReceived(Core core, Event event, String subscribeEvent, Content body);

    void onQrcodeFound(Core core, String result);

    void onEcCalibrationResult(Core core, EcCalibratorStatus status, int delayMs);

    void onEcCalibrationAudioUninit(Core core);

    void onEcCalibrationAudioInit(Core core);
}

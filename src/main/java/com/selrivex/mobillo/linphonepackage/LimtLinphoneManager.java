/*
 * Wraps one Linphone SIP core for the app behind a lazily created static instance holding the
 * factory, the core, the proxy config and the listeners the screens pass in. Setup runs in order:
 * start() sets up log collection on the factory, createLinphoneCore() builds and starts the core
 * and drives it with a timer, and registerUserMyApp() configures the tunnel, credentials and proxy
 * from the stored signup data. makeCall and hangUpCall place and end calls and keep the current
 * call row on the BaseActivity's connectionService and the AppConstant statics in step. Core
 * events return through CoreListener. Only call-state and registration-state changes are passed
 * on, to the listeners last given to makeCall and registerUserMyApp.
 */
package com.selrivex.mobillo.linphonepackage;

import android.content.Context;
import android.util.Log;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.appinterface.ICallInterface;
import com.selrivex.mobillo.appinterface.IUserRegisterCallbacks;
import com.selrivex.mobillo.flowdb.TableCall;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.signup.SignupResponse;
import com.selrivex.mobillo.views.EventBus;
import com.selrivex.mobillo.views.Logging;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.linphone.core.Address;
import org.linphone.core.AuthInfo;
import org.linphone.core.AuthMethod;
import org.linphone.core.Call;
import org.linphone.core.CallLog;
import org.linphone.core.CallStats;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.ConfiguringState;
import org.linphone.core.Content;
import org.linphone.core.Core;
import org.linphone.core.CoreListener;
import org.linphone.core.EcCalibratorStatus;
import org.linphone.core.Event;
import org.linphone.core.Factory;
import org.linphone.core.Friend;
import org.linphone.core.FriendList;
import org.linphone.core.GlobalState;
import org.linphone.core.InfoMessage;
import org.linphone.core.LogCollectionState;
import org.linphone.core.PayloadType;
import org.linphone.core.PresenceModel;
import org.linphone.core.ProxyConfig;
import org.linphone.core.PublishState;
import org.linphone.core.RegistrationState;
import org.linphone.core.SubscriptionState;
import org.linphone.core.TransportType;
import org.linphone.core.Tunnel;
import org.linphone.core.TunnelConfig;
import org.linphone.core.VersionUpdateCheckResult;

public class LimtLinphoneManager implements CoreListener {

    /**
     * The single shared manager; getInstance creates it and destroyLib clears it, so a later
     * getInstance builds a fresh one.
     */
    private static LimtLinphoneManager limtLinphoneManager;
    /*linphone core*/
    private Core linphoneCore;
    /*proxy config*/
    private ProxyConfig proxyConfig;
    /*base app starting place(linphone)*/
    private String basePath;
    /*linphone factory*/
    private Factory factory;
    /*local context*/
    private static Context context;
    /**
     * Must be set through setBaseActivity before start or createLinphoneCore: it supplies the
     * files directory, the UI thread the core is iterated on, and the connectionService that holds
     * the current call.
     */
    private static BaseActivity baseActivity;
    /**
     * Runs the iterate task every 20 ms once the core exists; destroyLib cancels it.
     */
    private Timer mTimer;
    private ILibCoreCreateCallback iLibCoreCreateCallback;

    /*calls to get instance of this class*/
    public static LimtLinphoneManager getInstance(Context context) {
        LimtLinphoneManager.context = context;
        if (limtLinphoneManager == null) {
            limtLinphoneManager = new LimtLinphoneManager();
        }
        return limtLinphoneManager;
    }

    public static void setBaseActivity(BaseActivity baseActivity){
        LimtLinphoneManager.baseActivity = baseActivity;
    }

    /**
     * Throws until createLinphoneCore has succeeded, and again after destroyLib has cleared the
     * core.
     */
    public Core getLinphoneCoreInstace() {
        if (linphoneCore == null) {
            throw new RuntimeException("First initialize linphone manager and init linphone Core");
        }
        return linphoneCore;
    }

    /**
     * Told once, at the end of a successful createLinphoneCore.
     */
    public interface ILibCoreCreateCallback{
        void onLibsCoreReady();
    }

    /**
     * Told at the end of start, after the factory has been configured.
     */
    public  interface  StartCall{
        void  onStartLimTManager();
    }

    /**
     * Creates a linphonelogs folder under the app's files directory, points the factory's log
     * collection there with debug output tagged LimtLinphoneManager, then runs startCall. Any
     * exception, including one from a null baseActivity, is only logged, and startCall is then
     * skipped.
     */
    public void start(StartCall startCall) {
        try {
            basePath = baseActivity.getFilesDir().getAbsolutePath();
            File logDirectory = new File(basePath, "linphonelogs");

            // The folder is created first so the collection path handed to the factory exists.
            if (!logDirectory.exists()) {
                logDirectory.mkdirs();
            }
            factory = Factory.instance();
            factory.enableLogCollection(LogCollectionState.Enabled);
            factory.setLogCollectionPath(logDirectory.getAbsolutePath());
            factory.setDebugMode(true, "LimtLinphoneManager");
            startCall.onStartLimTManager();

        }catch (Exception e){
            Logging.error(e.toString());
        }

    }

    /**
     * Requires start() to have set factory first. Otherwise createCore throws, the error is only
     * logged, and linphoneCore stays null. The callback, when given, hears once the core runs.
     */
    public void createLinphoneCore(final ILibCoreCreateCallback createCallback,Context context) {
        iLibCoreCreateCallback = createCallback;
        try {
            linphoneCore = factory.createCore(null, null, context);
            // The listener is added before start() so events the core raises while starting
            // already reach this class.
            linphoneCore.addListener(this);
            // The task only posts work; iterate itself runs on the UI thread, where the rest of
            // this class talks to the core.
            TimerTask lTask = new TimerTask() {
                @Override
                public void run() {
                    //iterate the core on the UI thread
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // destroyLib clears the core while runnables that were already posted
                            // may still run, and this check makes them do nothing.
                            if (linphoneCore != null) {
                               linphoneCore.iterate();
                            }
                        }
                    });
                }
            };

            linphoneCore.start();
            linphoneCore.enableKeepAlive(false);
            linphoneCore.setNetworkReachable(true);
            mTimer = new Timer("Linphone scheduler");
            // No initial delay and a 20 ms period, so about 50 iterations a second.
            mTimer.schedule(lTask, 0, 20);
            //disabling Echo cancellation
            linphoneCore.enableEchoCancellation(false);
            if (createCallback != null) {
                createCallback.onLibsCoreReady();
            }
        } catch (Exception e) {
            Logging.error(e.toString());
        }
    }

    /**
     * Asks the core to register again only when AppConstant.IS_USER_REGISTER is false; any
     * exception, including one from a core that does not exist yet, is only printed.
     */
    public void refreshRegister() {
        try {
            if (!AppConstant.IS_USER_REGISTER) {
                linphoneCore.refreshRegisters();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*User registration method to register user with his credentials*/
    private IUserRegisterCallbacks iUserRegisterCallbacks;

    /**
     * Builds the SIP account from the username, the password and the stored SignupResponse,
     * creating the factory and the core first when they are missing. Registration results arrive
     * later through onRegistrationStateChanged. Any failure is only printed and logged, leaving
     * the account unconfigured.
     */
    public void registerUserMyApp(String username, String password, IUserRegisterCallbacks iUserRegisterCallbacks,Context context) {
        this.iUserRegisterCallbacks = iUserRegisterCallbacks;

        if(factory==null){
            start(null);
        }
        if(linphoneCore == null){
           this.createLinphoneCore(null,context);
        }

        SignupResponse signupResponse = TableProvion.getApplicationData();
        String sipDomain = signupResponse.getDomain();

        try {
            String strDomain;
            strDomain = "sip:" + username + "@" + sipDomain;
            Address address = factory.createAddress(strDomain);
            TransportType transport = TransportType.Udp;
            address.setTransport(transport);

            // The tunnel's dual mode follows the signup flag, and SIP is always sent through the
            // tunnel.
            Tunnel tunnel = linphoneCore.getTunnel();
            if(signupResponse.isDualModeEnable()){
                tunnel.enableDualMode(true);
            }else {
                tunnel.enableDualMode(false);
            }

            tunnel.enableSip(true);


            // Both tunnel servers use port 443. The second host is only added in dual mode.
            TunnelConfig config = factory.createTunnelConfig();
            config.setHost(signupResponse.getTunnelIp());
            config.setPort(443);

            if(signupResponse.isDualModeEnable()){
                config.setHost2(signupResponse.getTunnelIp2());
                config.setPort2(443);
            }
            config.setDelay(500);
            tunnel.addServer(config);

            // The tunnel is switched on in every case once its server has been added.
            tunnel.setMode(Tunnel.Mode.Enable);

            tunnel.connected();

            // Without a ':' in the domain, indexOf returns -1 and substring throws, so the catch
            // below is reached and no proxy is added.
            String Domain = sipDomain.substring(0, sipDomain.indexOf(":"));

            // In Linphone's argument order these are the username, user id, password, ha1, realm
            // and domain, so only the username, the password and the bare host are given.
            AuthInfo authInfo = linphoneCore.createAuthInfo(
                    username,
                    null,
                    password,
                    null,
                    null,
                    Domain
            );


            // Both the server address and the route point at the domain itself, so every request
            // goes to it.
            String proxyAddr = "sip:" + sipDomain;
            String identity = "sip:" + username + "@" + sipDomain;
            Address proxy = Factory.instance().createAddress(proxyAddr);
            proxyConfig = linphoneCore.createProxyConfig();
            proxyConfig.setIdentityAddress(Factory.instance().createAddress(identity));
            proxyConfig.setServerAddr(proxy.asStringUriOnly());
            proxyConfig.setRoute(proxy.asStringUriOnly());
            // The registration lifetime is 20000 seconds.
            proxyConfig.setExpires(20000);

            proxyConfig.enableRegister(signupResponse.getRegisterEnable());

            // The proxy and the credentials are added and made the default before done() applies
            // the configuration.
            linphoneCore.addProxyConfig(proxyConfig);
            linphoneCore.addAuthInfo(authInfo);
            linphoneCore.setDefaultProxyConfig(proxyConfig);
            proxyConfig.done();

            // When registration is turned off, the core is not asked to register, so success is
            // reported here directly instead of through onRegistrationStateChanged.
            if(!signupResponse.getRegisterEnable()) {
                iUserRegisterCallbacks.onUserRegisteredSuccess();
                Logging.log(1,"callback will receive registration disable...");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logging.error(e.toString());
        }

    }

    /**
     * Enables only the audio payloads that match the configured codec name and disables all the
     * others. On each match it also sets the upload and download ptime to the configured value.
     * Errors are printed per codec, so one failure does not stop the loop.
     */
    public void setCodec() {
        try {
            Logging.log(1, "Setting codec core class");
            PayloadType[] codecs = linphoneCore.getAudioPayloadTypes();
            SignupResponse signupResponse = TableProvion.getApplicationData();
            for (PayloadType codec : codecs){
                Logging.log(Log.ASSERT,
                        "========================" + "\n"
                                + codec.toString() + ":\n"
                                + codec.getMimeType() + ":\n"
                                + codec.getRecvFmtp() + ":\n"
                                + codec.getSendFmtp() + ":\n"
                                + codec.getClockRate() + "\n"
                                + "========================" + "\n");

                // The match is case-insensitive containment in either direction. A configured
                // "pcmu" matches the mime type "PCMU", while "G729" against "PCMA" does not, so
                // PCMA is disabled.
                if (codec.getMimeType().toLowerCase().contains(signupResponse.getCodec().toLowerCase()) ||
                        signupResponse.getCodec().toLowerCase().contains(codec.getMimeType().toLowerCase())) {

                    try {
                        codec.enable(true);

                        // When several payloads match, the same ptime is simply set again each
                        // time.
                        linphoneCore.setUploadPtime(signupResponse.getPtime());
                        linphoneCore.setDownloadPtime(signupResponse.getPtime());

                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        codec.enable(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses software echo cancellation only when the device reports no built-in canceller.
     */
    private void enableEchoCanclerIfRequired() {
        if (linphoneCore.hasBuiltinEchoCanceller()) {
            Logging.log(1, "Device has built in echo canceler, disabling software echo canceler");
            linphoneCore.enableEchoCancellation(false);
        } else {
            Logging.log(1, "Device has no  echo canceler, enabling software echo canceler");
            linphoneCore.enableEchoCancellation(true);
        }
    }

    /**
     * Setting expires to 0 and refreshing the registers asks the server to drop the registration
     * before the config is removed from the core.
     */
    public void deleteAcoount() {
        if (proxyConfig != null) {
            proxyConfig.edit();
            proxyConfig.setExpires(0);
            proxyConfig.done();
            linphoneCore.refreshRegisters();
        }
        linphoneCore.removeProxyConfig(proxyConfig);
    }

    /**
     * Stops the timer and drops the instance and the core, so getLinphoneCoreInstace throws until
     * the core is created again.
     */
    public void destroyLib() {
        if (limtLinphoneManager == null) {
            return;
        }
        if (linphoneCore != null) {
            try {
                mTimer.cancel();
                limtLinphoneManager = null;
            }finally {
                limtLinphoneManager = null;
                linphoneCore=null;
            }
        }
    }

    /**
     * The call screen's listener; each makeCall replaces it and onCallStateChanged reports to it.
     */
    private ICallInterface iCallInterface;

    public void makeCall(Object phoneNumber, ICallInterface iCallInterface) {
        this.iCallInterface = iCallInterface;
        SignupResponse signupResponse = TableProvion.getApplicationData();
        String sipDomain = signupResponse.getDomain();

        Call call = linphoneCore.invite("sip:" + phoneNumber.toString() + "@" + sipDomain);
        // The library gives no call when the invite cannot be sent: the caller hears of it as an error.
        if (call == null) {
            iCallInterface.onErrorCall("invite failed");
            return;
        }
        CallLog callLog = call.getCallLog();
        AppConstant.LAST_CALL_ID = callLog.getCallId();
        AppConstant.LAST_CALL_DESTINATION_NUMBER = phoneNumber + "";
        // A new call is unanswered until Connected sets the flag again.
        AppConstant.IS_LAST_CALL_PICKED = false;

        TableCall tableCall = new TableCall();
        tableCall.setNumber(phoneNumber.toString());
        // hangUpCall writes this AppConstant value into the row, replacing the time set on the
        // next line.
        AppConstant.LAST_CALL_START_TIME = System.currentTimeMillis() + "";
        tableCall.setStartTime(System.currentTimeMillis() + "");
        UUID uuid = UUID.randomUUID();
        tableCall.setId(uuid.toString());
        baseActivity.connectionService.setCurrentCall(tableCall);
    }

    /**
     * Terminates the calls first, then saves the call row when a current call exists. The start
     * time is taken again from AppConstant, so it reflects the last makeCall. The current call is
     * always cleared.
     */
    public void hangUpCall() {
        try {
            linphoneCore.terminateAllCalls();
            // The calls are ended first; the row is only saved when makeCall left a current call.
            TableCall tableCall = baseActivity.connectionService.getCurrentCall();
            if(tableCall!=null) {
                long endTime = System.currentTimeMillis();
                tableCall.setStartTime(AppConstant.LAST_CALL_START_TIME);
                tableCall.setEndTime(System.currentTimeMillis() + "");
                // The picked flag is whatever AppConstant holds at hang-up time.
                tableCall.setPicked(AppConstant.IS_LAST_CALL_PICKED);
                AppConstant.LAST_CALL_END_TIME = endTime + "";
                tableCall.save();
                // The history screens refresh on this event.
                EventBus.getInstance().publish(AppConstant.ADDCALL, tableCall);
            }
            // Cleared even when there was no row, so the next hang-up saves nothing twice.
            baseActivity.connectionService.setCurrentCall(null);
        }catch (Exception e){
          e.printStackTrace();
        }
    }

    /**
     * States reach the screen that makeCall was given; before any makeCall there is none, and they
     * are not passed on.
     */
    @Override
    public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
        if(iCallInterface == null){
            return;
        }
        // OutgoingInit maps to trying and Connected to accepted. Ringing and early media both map
        // to ringing, End maps to hangup, and Error passes the call's reason text. All other
        // states are ignored.
        if(state == Call.State.OutgoingInit){
            iCallInterface.onTrying();
        }else if(state == Call.State.Connected){
            iCallInterface.onAccepted();
        }else if(state == Call.State.OutgoingRinging || state == Call.State.OutgoingEarlyMedia){
            iCallInterface.onRinging();
        }else if(state == Call.State.End){
            iCallInterface.onHangup();
        }else if(state == Call.State.Error){
            iCallInterface.onErrorCall(call.getReason().toString());
        }
    }

    /**
     * Ok, Failed and Progress are mapped to the listener given to registerUserMyApp; other
     * registration states are ignored.
     */
    @Override
    public void onRegistrationStateChanged(Core core, ProxyConfig cfg, RegistrationState cstate,
                                           String smessage) {
        if (cstate == RegistrationState.Ok) {
            iUserRegisterCallbacks.onUserRegisteredSuccess();
        }else if(cstate == RegistrationState.Failed){
            iUserRegisterCallbacks.onUserRegisteredFailed();
        }else if(cstate == RegistrationState.Progress){
           iUserRegisterCallbacks.onUserRegisteredConnecting();
        }
    }

    /**
     * This and the listener methods below have empty bodies, so the core events they receive are
     * ignored.
     */
    @Override
    public void onAuthenticationRequested(Core lc, AuthInfo authInfo, AuthMethod method) {

    }

    @Override
    public void onCallCreated(Core lc, Call call) {

    }

    @Override
    public void onTransferStateChanged(Core lc, Call transfered, Call.State s) {

    }

    @Override
    public void onBuddyInfoUpdated(Core lc, Friend lf) {

    }

    @Override
    public void onNotifyPresenceReceived(Core lc, Friend lf) {

    }

    @Override
    public void onNewSubscriptionRequested(Core lc, Friend lf, String url) {

    }

    @Override
    public void onNotifyPresenceReceivedForUriOrTel(Core lc, Friend lf, String uri, PresenceModel model) {

    }

    @Override
    public void onCallStatsUpdated(Core lc, Call call, CallStats stats) {

    }

    @Override
    public void onInfoReceived(Core lc, Call call, InfoMessage message) {

    }

    @Override
    public void onSubscriptionStateChanged(Core lc, Event ev, SubscriptionState state) {

    }

    @Override
    public void onPublishStateChanged(Core lc, Event ev, PublishState state) {

    }

    @Override
    public void onConfiguringStatus(Core lc, ConfiguringState status, String message) {

    }

    @Override
    public void onNetworkReachable(Core lc, boolean reachable) {

    }

    @Override
    public void onLogCollectionUploadStateChanged(Core lc, Core.LogCollectionUploadState state, String info) {

    }

    @Override
    public void onLogCollectionUploadProgressIndication(Core lc, int offset, int total) {

    }

    @Override
    public void onFriendListCreated(Core lc, FriendList list) {

    }

    @Override
    public void onFriendListRemoved(Core lc, FriendList list) {

    }

    @Override
    public void onCallEncryptionChanged(Core lc, Call call, boolean on, String authenticationToken) {

    }

    @Override
    public void onMessageReceivedUnableDecrypt(Core core, ChatRoom room, ChatMessage message) {

    }

    @Override
    public void onMessageReceived(Core core, ChatRoom room, ChatMessage message) {

    }

    @Override
    public void onIsComposingReceived(Core lc, ChatRoom cr) {

    }

    @Override
    public void onCallLogUpdated(Core lc, CallLog newcl) {

    }

    @Override
    public void onChatRoomStateChanged(Core core, ChatRoom room, ChatRoom.State state) {

    }

    @Override
    public void onVersionUpdateCheckResultReceived(Core lc, VersionUpdateCheckResult result, String version, String url) {

    }

    @Override
    public void onReferReceived(Core lc, String referTo) {

    }

    @Override
    public void onDtmfReceived(Core core, Call call, int dtmf) {

    }

    @Override
    public void onGlobalStateChanged(Core core, GlobalState state, String message) {

    }

    @Override
    public void onNotifyReceived(Core core, Event ev, String notifiedEvent, Content body) {

    }
    @Override
    public void onSubscribeReceived(Core core, Event linphoneEvent, String subscribeEvent, Content body) {

    }

    @Override
    public void onQrcodeFound(Core core, String result) {

    }

    @Override
    public void onEcCalibrationResult(Core lc, EcCalibratorStatus status, int delayMs) {

    }

    @Override
    public void onEcCalibrationAudioUninit(Core core) {

    }

    @Override
    public void onEcCalibrationAudioInit(Core core) {

    }
}

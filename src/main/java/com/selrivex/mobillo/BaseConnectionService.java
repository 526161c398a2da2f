/*
 * Bound, sticky Android service that keeps the calling library running and passes app-wide events
 * to whichever screen has registered a global callback. onCreate sets up the request, logging and
 * constant helpers, subscribes to the event bus and to connectivity changes, then starts the
 * library, whose start hook calls back into onStartLimTManager to build its core. Connectivity
 * changes flow through onInternetStatusChanges into the global callback, and a disconnect seen
 * before any callback is registered is held in a flag and replayed by setGlobalCallback.
 * Activities reach the service through the binder to run provisioning, version checks and logout,
 * and logout tears the library down and clears isLibsStarted.
 */
package com.selrivex.mobillo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.selrivex.mobillo.appinterface.ICallInterface;
import com.selrivex.mobillo.appinterface.IGlobalCallback;
import com.selrivex.mobillo.appinterface.IUserLogout;
import com.selrivex.mobillo.appinterface.IUserRegisterCallbacks;
import com.selrivex.mobillo.appinterface.IprovisionCallBack;
import com.selrivex.mobillo.appservice.NetworkConnectionChecker;
import com.selrivex.mobillo.flowdb.TableCall;
import com.selrivex.mobillo.flowdb.TableProvisionsList;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.httprequest.ShukranRequestClass;
import com.selrivex.mobillo.linphonepackage.LimtLinphoneManager;
import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.signup.SignupResponse;
import com.selrivex.mobillo.views.EventBus;
import com.selrivex.mobillo.views.Logging;
import com.selrivex.mobillo.views.ShukranLogger;
import com.selrivex.mobillo.volleyrequest.SignupRequest;
import com.selrivex.mobillo.volleyrequest.VersionCheckerRequest;
import com.selrivex.mobillo.volleyresponse.versionchecker.Versionchecker;

public class BaseConnectionService extends Service implements EventBus.PookieEventReceiver, NetworkConnectionChecker.OnInternetConnected, LimtLinphoneManager.StartCall, LimtLinphoneManager.ILibCoreCreateCallback {
    /**
     * Set true once startLibs has handed the library this service as its start listener; logout
     * sets it back to false after destroying the library, so callers can tell whether startLibs
     * must run again.
     */
    public boolean isLibsStarted;
    private final IBinder mBinder = new BaseConnectionServiceBinder();
    private IUserRegisterCallbacks iUserRegisterCallbacks;
    private LimtLinphoneManager linphoneManager;
    /**
     * Remembers a disconnect that arrived while no global callback was set, so it can be delivered
     * as soon as one is registered.
     */
    private boolean isInternetIssueOccured = false;
    private ICallInterface iCallInterface;
    private IGlobalCallback globalCallback;
    /**
     * Call record shared between the screens bound to this service; it is only written and read
     * through the two accessors below.
     */
    private TableCall currentCall;

    public void setCurrentCall(TableCall currentCall) {
        this.currentCall = currentCall;
    }

    public TableCall getCurrentCall() {
        return currentCall;
    }


    /**
     * Returned from onBind so a client in the same process can cast the binder and call getService
     * to reach this exact instance.
     */
    public class BaseConnectionServiceBinder extends Binder {
        public BaseConnectionService getService() {
            return BaseConnectionService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onInternetConnect() {
        onInternetStatusChanges(NetworkConnectionChecker.InternetState.CONNECTED);
    }

    @Override
    public void onInternetDisconnect() {
        onInternetStatusChanges(NetworkConnectionChecker.InternetState.DISCONNECTED);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Hangs up any active call when the app's task is removed, so the call does not stay open
        // with no screen left to control it.
        LimtLinphoneManager.getInstance(this).hangUpCall();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logging.log(1, "on create base connection service");
        // The helpers are set up before the event subscription and startLibs, so any work those
        // trigger can already use the request client, the logger and the constants.
        ShukranRequestClass.init(this);
        ShukranLogger.init(this);
        EventBus.getInstance().subscribe(this, AppConstant.SESSIONERROR, AppConstant.ICEGETHER, "internetstatus");
        // Registers this service as the connectivity listener; the returned instance is not kept,
        // because changes arrive through onInternetConnect and onInternetDisconnect.
        NetworkConnectionChecker.getInstance(getApplicationContext(), this);
        AppConstant.init(this);
        startLibs();
    }

    @Override
    public void onDestroy() {
        // A recreated service subscribes anew; this instance stops hearing events.
        EventBus.getInstance().unSubscribe(this);
        super.onDestroy();
    }

    public void startLibs() {
        Logging.log(1, "on Start Libs");
        linphoneManager = LimtLinphoneManager.getInstance(this);
        // Passing this service as the listener makes the library call onStartLimTManager, which
        // then creates the core with the application context.
        linphoneManager.start(this);
        isLibsStarted = true;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and so startLibs again.
        return START_STICKY;
    }

    @Override
    public void onStartLimTManager() {
        LimtLinphoneManager.getInstance(this).createLinphoneCore(this, getApplicationContext());
    }

    @Override
    public void onLibsCoreReady() {

    }

    /**
     * When AppConstant.IS_SETTING_REFRESH is false, no request is sent: the callback gets success
     * with a null response at once and the tunnel flag is cleared. Otherwise the callback sees
     * onProvisionRequestExecute first, then the outcome, and both outcomes clear the refresh flag,
     * so the next call short-circuits until something sets it again.
     */
    public void getProvisionDataFromServer(final BaseActivity baseActivity, final IprovisionCallBack iprovisionCallBack) {
        if (AppConstant.IS_SETTING_REFRESH == false) {
            iprovisionCallBack.onProvisionRequestSuccess(null);
            AppConstant.TUNNEL_REQUEST_REQUIRED = false;
            return;
        }
        Logging.log(1, "provision request has been execued in BaseConnection service!");
        SignupRequest signupRequest;
        // The device ID is read only when the activity reports the read permission; without it an
        // empty string is sent, so the request goes out either way.
        String uuidiOrImei = (baseActivity.checkForReadDevicePermission()) ? ((TelephonyManager) baseActivity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId() : "";

        baseActivity.showToast("" + TableProvisionsList.getProvisionUrlToHit());

        signupRequest = new SignupRequest(TableProvisionsList.getProvisionUrlToHit(), new LimeResponse.Listener<SignupResponse>() {
            @Override
            public void onResponse(SignupResponse signupResponse, Object extraData) {
                iprovisionCallBack.onProvisionRequestSuccess(signupResponse);
                AppConstant.TUNNEL_REQUEST_REQUIRED = false;
                AppConstant.IS_SETTING_REFRESH = false;
            }

            @Override
            public void onError(LimeException limeException, Object extraData) {
                iprovisionCallBack.onProvisionRequestFailed(limeException.getMessage());
                // The flag is still true at this point, so a failed refresh delivers both the
                // failure message and a success with a null response to the caller.
                if (AppConstant.IS_SETTING_REFRESH) {
                    iprovisionCallBack.onProvisionRequestSuccess(null);
                }
                AppConstant.IS_SETTING_REFRESH = false;
            }

            @Override
            public void onFinish(Object responseJson) {
            }
        }, baseActivity);
        signupRequest.setInternetType(AppConstant.getConnectedNetworkType(getApplicationContext()));
        signupRequest.setUuid(uuidiOrImei);
        // The execute callback fires before the request is sent, so the caller is told before any
        // response callback can arrive.
        iprovisionCallBack.onProvisionRequestExecute();
        signupRequest.execute();
        ShukranLogger.logIntoFile(getClass().getSimpleName() + "_execute Sign up Request");
    }

    public void stopPresenceChecker() {

    }

    /**
     * Deletes the account, destroys the library and clears isLibsStarted before notifying the
     * caller; an exception while deleting the account is printed and does not stop the teardown.
     */
    public void logout(IUserLogout iUserLogout) {
        stopPresenceChecker();
        LimtLinphoneManager instance = LimtLinphoneManager.getInstance(this);
        try {
            instance.deleteAcoount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (instance != null)
            instance.destroyLib();

        isLibsStarted = false;
        iUserLogout.onUserLogout();

    }

    public void checkApplicationVersion(BaseActivity baseActivity) {
        // Set before the request is sent, so the flag is raised whether or not an update is
        // reported.
        AppConstant.updatePopupShown = true;
        // Pref "version_check_url" overrides the fixed address (runs and tests point it here).
        String versionUrl = AppConstant.getSharedPrefData(this, "version_check_url");
        VersionCheckerRequest versionCheckerRequest = new VersionCheckerRequest(versionUrl != null ? versionUrl : "http://203.0.113.10/shukran_api/api_version_mobillo.php", new LimeResponse.Listener<Versionchecker>() {
            @Override
            public void onResponse(Versionchecker versionchecker, Object extraData) {
                // Only a successful response whose data marks an update triggers
                // onApplicationUpdate; errors and null responses are ignored.
                if (versionchecker != null && versionchecker.isSuccess()) {
                    if (versionchecker.getData().getUpdated()) {
                        globalCallback.onApplicationUpdate();
                    }
                }
            }

            @Override
            public void onError(LimeException limeException, Object extraData) {
            }

            @Override
            public void onFinish(Object responseJson) {
            }

        }, baseActivity);
        // If the package lookup fails, the version stays null and is still passed to the request.
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionCheckerRequest.setCurrentVersion(versionName);
        versionCheckerRequest.execute();
    }

    /**
     * Reports whether the active network is connected right now; a null active network counts as
     * offline.
     */
    public boolean hasInternetConnection() {
        return AppConstant.hasInternetConnection(getApplicationContext());
    }

    /**
     * CONNECTED is forwarded only when a callback is set; DISCONNECTED goes through
     * callBackForNoInternetError, which rechecks the network first.
     */
    private void onInternetStatusChanges(NetworkConnectionChecker.InternetState state) {

        switch (state) {
            case CONNECTED:
                if (globalCallback != null)
                    globalCallback.onInternetConnect();
                break;

            case DISCONNECTED:
                callBackForNoInternetError();
        }
    }

    private void callBackForNoInternetError() {
        // A disconnect event is dropped if the device is already connected again by the time it is
        // handled, so no false offline notice reaches the screen.
        if (hasInternetConnection()) return;
        if (globalCallback != null) {
            globalCallback.onInternetDisconnect();
        } else {
            isInternetIssueOccured = true;
        }
        // Calls getInstance again with this service as the listener once the outage has been
        // handled.
        NetworkConnectionChecker.getInstance(getApplicationContext(), this);
    }


    /**
     * Stores the callback and, if a disconnect was recorded while none was set, delivers it once
     * and clears the flag so it is not repeated. Example: offline before the first screen binds
     * sets the flag to true; then setGlobalCallback(screen) calls screen.onInternetDisconnect()
     * exactly once.
     */
    public void setGlobalCallback(IGlobalCallback globalCallback) {
        this.globalCallback = globalCallback;
        if (isInternetIssueOccured) {
            isInternetIssueOccured = false;
            globalCallback.onInternetDisconnect();
        }
    }

    public void connectAccount() {

    }

    public void finishLastSession() {

    }

    @Override
    public void onEvent(String eventName, Object data) {
        // A session error asks the registered screen, if any, for an observable request and marks
        // the user as no longer registered.
        if (eventName.equalsIgnoreCase(AppConstant.SESSIONERROR)) {
            if (globalCallback != null)
                globalCallback.onObservableRequest();
            AppConstant.isRegister = false;
        }
    }


}

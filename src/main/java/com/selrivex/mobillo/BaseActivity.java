/*
 * Base of every screen. It starts and binds BaseConnectionService (after handing itself to the
 * calling library), runs the subclass hooks in order (onLayoutCreated once the subclass's onCreate
 * has set the layout, onBackendConnected once the service is bound and the layout exists), and
 * offers the shared helpers the screens and fragments call: toast, progress, alert dialog,
 * network and permission checks, and placing a call. It is the service's global callback, so it
 * shows and dismisses the no-internet dialog, and it reports provisioning and logout results.
 * Permission results are published on the event bus for the fragments that wait for them.
 */
package com.selrivex.mobillo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.selrivex.mobillo.appfragments.FragmentInterNetConnection;
import com.selrivex.mobillo.appfragments.FragmentJanusNull;
import com.selrivex.mobillo.appinterface.IDIalogClick;
import com.selrivex.mobillo.appinterface.IGlobalCallback;
import com.selrivex.mobillo.appinterface.IUserLogout;
import com.selrivex.mobillo.appinterface.IprovisionCallBack;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.linphonepackage.LimtLinphoneManager;
import com.selrivex.mobillo.signup.SignupResponse;
import com.selrivex.mobillo.views.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements EventBus.PookieEventReceiver, IGlobalCallback, IprovisionCallBack, IUserLogout {
    private static final int PERMISSION_REQUEST = 101;

    public BaseConnectionService connectionService;
    private boolean isBound;
    private boolean isLayoutCreated;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null binder means the service was not reached; the screen then stays unconnected.
            if (service == null) return;
            connectionService = ((BaseConnectionService.BaseConnectionServiceBinder) service).getService();
            connectionService.setGlobalCallback(BaseActivity.this);
            if (!connectionService.isLibsStarted) {
                connectionService.startLibs();
            }
            // Once per run: checkApplicationVersion raises updatePopupShown.
            if (!AppConstant.updatePopupShown) {
                connectionService.checkApplicationVersion(BaseActivity.this);
            }
            // Before the layout exists the call waits for onPostCreate.
            if (isLayoutCreated) {
                onBackendConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    abstract void onLayoutCreated();

    abstract void onBackendConnected();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The library reads its files folder from this activity when the service starts it.
        LimtLinphoneManager.setBaseActivity(this);
        Intent intent = new Intent(this, BaseConnectionService.class);
        startService(intent);
        isBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate (so after setContentView) and before the first resume.
        isLayoutCreated = true;
        onLayoutCreated();
        if (connectionService != null) {
            onBackendConnected();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen in front is the one the library and the service report to.
        LimtLinphoneManager.setBaseActivity(this);
        if (connectionService != null) {
            connectionService.setGlobalCallback(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unSubscribe(this);
        hideProgress();
        if (alertDialog != null) alertDialog.dismiss();
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }
        super.onDestroy();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showError() {
        showToast("Something went wrong! please try after some time.");
    }

    public void showProgress() {
        showProgress("Please wait...");
    }

    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        if (!isFinishing()) progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideProgressDialog() {
        hideProgress();
    }

    public boolean isProgessing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * OK runs the click callback; isCancelable adds a Cancel button that only closes the dialog.
     * A new dialog replaces one still showing.
     */
    public void showAlertDialog(String title, String message, boolean isCancelable, final IDIalogClick click) {
        if (alertDialog != null) alertDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setCancelable(isCancelable)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.okClick();
                    }
                });
        if (isCancelable) builder.setNegativeButton("Cancel", null);
        alertDialog = builder.show();
    }

    public boolean isNetConnected() {
        return AppConstant.hasInternetConnection(this);
    }

    /**
     * Whether this screen shows the shared dialogs (no internet, session end).
     */
    public boolean isDialogRequested() {
        return true;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the permissions not yet granted and returns whether all were already granted.
     */
    private boolean checkAndRequest(String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
                return false;
            }
        }
        return true;
    }

    public boolean checkForReadDevicePermission() {
        return checkAndRequest(Manifest.permission.READ_PHONE_STATE);
    }

    public boolean checkForReadDevicePermissionTF() {
        return isGranted(Manifest.permission.READ_PHONE_STATE);
    }

    public boolean checkForMicPermissionTF() {
        return isGranted(Manifest.permission.RECORD_AUDIO);
    }

    public boolean checkForReadContactPermissionTF() {
        return isGranted(Manifest.permission.READ_CONTACTS);
    }

    public boolean checkForReadMessagePermission() {
        return checkAndRequest(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
    }

    /**
     * Opens this app's page in the system settings, where the user can grant permissions.
     */
    public void openPermissionScreen() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
    }

    /**
     * Places a call: the call screen reads the number from the "nhumb" extra.
     */
    public void openCallDetailActivity(String number) {
        startActivity(new Intent(this, InCallActivity.class).putExtra("nhumb", number));
    }

    /**
     * Pops the fragment back stack, or closes the screen when it is empty.
     */
    public void goBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Publishes the grants that fragments wait for: "DeviceInfoPermission" and "contactpermission"
     * when granted, "RECORD_AUDIO" with whether it was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            // Phone state answers only checkForReadDevicePermission's request, not the first screen's notice.
            if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE) && granted && requestCode == PERMISSION_REQUEST) {
                EventBus.getInstance().publish("DeviceInfoPermission", "");
            } else if (permissions[i].equals(Manifest.permission.READ_CONTACTS) && granted) {
                EventBus.getInstance().publish("contactpermission", "");
            } else if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                EventBus.getInstance().publish("RECORD_AUDIO", granted);
            }
        }
    }

    @Override
    public void onEvent(String eventName, Object data) {
    }

    private boolean canShowDialog() {
        return isDialogRequested() && !isFinishing() && !getSupportFragmentManager().isStateSaved();
    }

    @Override
    public void onInternetConnect() {
        DialogFragment dialog = FragmentInterNetConnection.getFragmentInterNetConnection();
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onInternetDisconnect() {
        DialogFragment dialog = FragmentInterNetConnection.getFragmentInterNetConnection();
        if (canShowDialog() && (dialog == null || !dialog.isAdded())) {
            FragmentInterNetConnection.getInstance().show(getSupportFragmentManager(), "internet");
        }
    }

    @Override
    public void onApplicationUpdate() {
        showToast("A new version of the application is available, please update.");
    }

    /**
     * The session ended: the dialog sends the user back to registration.
     */
    @Override
    public void onObservableRequest() {
        if (canShowDialog()) {
            new FragmentJanusNull().show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onProvisionRequestExecute() {
        showProgress();
    }

    @Override
    public void onProvisionRequestFailed(String message) {
        hideProgress();
        showToast(message);
    }

    @Override
    public void onProvisionRequestSuccess(SignupResponse response) {
        hideProgress();
        if (response != null) {
            showToast("settings reloaded!");
        }
    }

    /**
     * The account is gone: registration starts again on a fresh task.
     */
    @Override
    public void onUserLogout() {
        Intent intent = new Intent(this, RegisterUserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}

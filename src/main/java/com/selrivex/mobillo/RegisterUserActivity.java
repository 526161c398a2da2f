/*
 * Hosts the registration flow in the container R.id.home_frame. SignupFragment is shown when the
 * backend connects, EnterNumberFragment follows a SIGNUP mode change, and OtpVerifyFragment
 * follows an ENTER_NUMBER change. Every switch goes through switchFragment, which pushes the
 * transaction onto the back stack and keeps the header in step with the current fragment. A
 * REGISTRATION_TIME_OUT event restarts the flow at signup. Creating the layout stores false under
 * "isvaliduser_app_data".
 */
package com.selrivex.mobillo;

import android.Manifest;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;

import com.selrivex.mobillo.appinterface.IDIalogClick;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.views.EventBus;
import com.selrivex.mobillo.views.ShukranPermissionChecker;

public class RegisterUserActivity extends BaseActivity implements BaseFragment.ModeListener {
    /**
     * The log tag is the runtime class name.
     */
    private String LOG = getClass().getSimpleName();
    private EnterNumberFragment enterNumberFragment;
    private OtpVerifyFragment otpVerifyFragment;
    /** The first screen; its registration callbacks also serve the OTP screen's new user. */
    SignupFragment signupFragment;
    /**
     * Guards onBackendConnected, so a repeated call does not push another signup screen. The event
     * subscription below still runs on each call.
     */
    private boolean isSignupLoaded = false;
    /** Set once the back-stack listener below is added, so switchFragment adds it only once. */
    private boolean isBackStackListenerAdded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }


    @Override
    void onBackendConnected() {
        if (!isSignupLoaded) {
            signupFragment = new SignupFragment();
            signupFragment.setModeListener(this);
            showHeader(true);
            switchFragment(signupFragment);
            isSignupLoaded = true;

        }
        EventBus.getInstance().subscribe(this, AppConstant.REGISTRATION_TIME_OUT, "app_upgrade");

    }

    @Override
    void onLayoutCreated() {
        findViewById(R.id.home_frame);
        AppConstant.insertIntoSharedPref(RegisterUserActivity.this, "isvaliduser_app_data", false);


    }


    @Override
    public void onBackPressed() {
        // Back is routed to BaseActivity.goBack instead of the default activity handling.
        goBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the four permissions on every resume. While any is missing, the dialog returns
        // each time, and its OK button starts the permission requests.
        final ShukranPermissionChecker checker = new ShukranPermissionChecker(this);
        checker.setAppPermissionsList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        if (!checker.isAllPermissionsGranted()) {
            showAlertDialog("", getString(R.string.permission_text), false, new IDIalogClick() {
                @Override
                public void okClick() {
                    checker.checkAllPermssions();
                }
            });

        }
    }

    public void switchFragment(BaseFragment fragment) {
        try {
            FragmentTransaction fragment_transaction = getSupportFragmentManager().beginTransaction();
            // Adds to an empty container and replaces the current fragment otherwise. Both cases
            // push an unnamed back-stack entry, so even the first screen can be popped.
            if (getSupportFragmentManager().findFragmentById(R.id.home_frame) == null) {
                fragment_transaction.add(R.id.home_frame, fragment);
            } else {
                fragment_transaction.replace(R.id.home_frame, fragment);
            }
            fragment_transaction.addToBackStack(null);
            // Allowing state loss keeps a switch made after the state was saved from throwing. The
            // transaction may then be lost if the activity is restored.
            fragment_transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first call adds the one listener that keeps the header in step on every back-stack
        // change; later calls add none.
        if (isBackStackListenerAdded) return;
        isBackStackListenerAdded = true;
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The cast assumes the container only ever holds BaseFragment subclasses.
                BaseFragment current = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.home_frame);
                if (current != null) {
                    if (current instanceof SignupFragment) {
                        showHeader(true);

                    } else {
                        showHeader(false);


                    }
                    Log.d(LOG, current.getClass().getSimpleName());
                } else {
                    Log.d(LOG, "Nothing");
                    showHeader(true);
                }

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    public void showHeader(boolean isSignup) {


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                // Since every screen is on the back stack, the count is 0 only after all entries
                // are popped. The task then moves to the background instead of finishing.
                if(getSupportFragmentManager().getBackStackEntryCount() == 0){
                    moveTaskToBack(false);
                }else {
                    getSupportFragmentManager().popBackStack();
                }

                break;

        }
        // Returns false even after handling home, so the event is not reported as consumed.
        return false;
    }


    @Override
    public void onModeChanged(boolean proceed, BaseFragment.MODE nextMode) {
        if (proceed) {
            switch (nextMode) {
                case SIGNUP:
                    showHeader(false);
                    enterNumberFragment = EnterNumberFragment.getInstance();
                    enterNumberFragment.setModeListener(this);
                    switchFragment(enterNumberFragment);
                    break;
                case ENTER_NUMBER:
                    showHeader(false);
                    otpVerifyFragment = OtpVerifyFragment.getInstance();
                    switchFragment(otpVerifyFragment);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onModeChanged(boolean proceed, BaseFragment.MODE nextMode, Object object) {
        if (proceed) {
            switch (nextMode) {


                case ENTER_NUMBER:
                    showHeader(false);
                    otpVerifyFragment = OtpVerifyFragment.getInstance();
                    otpVerifyFragment.addBundleBoolean("facebookVerify", (Boolean) object);
                    switchFragment(otpVerifyFragment);
                    Log.d("FacebookKit", "yes8");
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Both fields are set only by onModeChanged, so calling this before both screens were shown
     * throws NullPointerException.
     */
    public void setModeChangeListnerInCaseOfError() {
        enterNumberFragment.setModeListener(this);
        otpVerifyFragment.setModeListener(this);

    }

    @Override
    public void onEvent(String eventName, Object o) {
        // The comparison ignores case. A time-out pushes a new SignupFragment on top of whatever
        // screen is showing.
        if (eventName.equalsIgnoreCase(AppConstant.REGISTRATION_TIME_OUT)) {
            showHeader(true);
            switchFragment(new SignupFragment());
        }
        eventName.equalsIgnoreCase("app_upgrade");

    }


}

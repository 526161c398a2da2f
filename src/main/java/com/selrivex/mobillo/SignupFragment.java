/*
 * Runs the sign-up screen: the button leads to a provisioning request to the server, and the
 * answer decides whether the user is registered for calls or the host activity is told to move on.
 * A click checks the device permission and then calls hitSignInRequest, which sends a
 * SignupRequest with this fragment as listener. On success onResponse stores the returned
 * provision URLs. A user already logged in is then registered through LimtLinphoneManager, whose
 * success callback opens HomeActivity; otherwise the SIGNUP mode change is reported. On error the
 * emergency link appears; it opens FragmentUnblock, and that dialog's success callback dismisses
 * it and clicks the button again to retry. EventBus topics can also retry the request or trigger
 * that same success path.
 */
package com.selrivex.mobillo;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selrivex.mobillo.appfragments.FragmentInterNetConnection;
import com.selrivex.mobillo.appfragments.FragmentUnblock;
import com.selrivex.mobillo.appinterface.ILibsInitCallbacks;
import com.selrivex.mobillo.appinterface.ITunnelRequestCallBacks;
import com.selrivex.mobillo.appinterface.IUserRegisterCallbacks;
import com.selrivex.mobillo.apputils.ParamsInitLibs;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvisionsList;
import com.selrivex.mobillo.flowdb.TableUserDetails;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.httprequest.RequestLogExecute;
import com.selrivex.mobillo.linphonepackage.LimtLinphoneManager;
import com.selrivex.mobillo.httprequest.SignUpRequest;
import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.signup.SignupResponse;
import com.selrivex.mobillo.views.EventBus;
import com.selrivex.mobillo.views.ShukranLogger;
import com.selrivex.mobillo.volleyrequest.SignupRequest;
import com.selrivex.mobillo.volleyresponse.otp.OtpResponse;

import java.util.Collections;
import java.util.List;

public class SignupFragment extends BaseFragment implements View.OnClickListener, EventBus.PookieEventReceiver,LimeResponse.Listener<SignupResponse>,FragmentUnblock.EmergencyCallback,ITunnelRequestCallBacks,ILibsInitCallbacks,IUserRegisterCallbacks {

    private Button bSignUp;
    private TextView emergancy;
    /**
     * Set only when the emergency link is clicked; the dismiss calls are wrapped in try blocks, so
     * reaching them through the "settingsChange" event before any dialog exists does not crash.
     */
    private FragmentUnblock fragmentUnblock;
    private void init(View rootView) {

        bSignUp=(Button)rootView.findViewById(R.id.signupbutton);
        emergancy=(TextView)rootView.findViewById(R.id.emergancy);
        TextView tvname=(TextView)rootView.findViewById(R.id.name);

        bSignUp.setOnClickListener(this);
        // Removed in BaseFragment.onDestroy, so a closed sign-up screen no longer answers these events.
        EventBus.getInstance().subscribe(this,"DeviceInfoPermission","settingsChange");

        emergancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is made on each click; the field keeps the latest one so the
                // callbacks dismiss that one.
                fragmentUnblock=new FragmentUnblock();
                fragmentUnblock.show(getChildFragmentManager(),"");
                fragmentUnblock.setEmergencyCallback(SignupFragment.this);

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

        // A user already logged in sees the button labelled as sign-in rather than sign-up.
        if(TableUserDetails.isUserLoggedIn())
            {
                bSignUp.setText(R.string.sign_in);
                ShukranLogger.logIntoFile(getClass().getSimpleName()+"_back to sign up fragment after requestForTunnel/failure in register user failure");
            }
      }


    /**
     * Hides the button for a logged-in user and shows it otherwise.
     */
    private void showingInitView()
    {

        if(TableUserDetails.isUserLoggedIn())
        {
            bSignUp.setVisibility(View.GONE);
        }else
        {
            bSignUp.setVisibility(View.VISIBLE);
        }
    }





    @Override
    public void onClick(View view) {

        if(view.getId()==R.id.signupbutton)
        {
            // Without the permission the activity is asked to request it; onEvent also starts the
            // request when the "DeviceInfoPermission" topic arrives.
            if(!baseActivity.checkForReadDevicePermissionTF())
            {
                baseActivity.checkForReadDevicePermission();
            }else
                {
                    hitSignInRequest();
                }

        }

    }

    private void hitSignInRequest()
    {
        // Offline, the button stays visible so the user can try again, and no request is sent.
        if(!isNetConnected())
        {

            bSignUp.setVisibility(View.VISIBLE);
            return;
        }

        // Stays empty when the permission check fails, so the request is then sent without a
        // device ID.
        String uuid="";
        boolean isphonepermission  = baseActivity.checkForReadDevicePermission();
        if(isphonepermission)
        {
            TelephonyManager telephonyManager = (TelephonyManager)baseActivity.getSystemService(Context.TELEPHONY_SERVICE);
           uuid=telephonyManager.getDeviceId();
        }

        baseActivity.showProgress();
        // The target URL comes from TableProvisionsList; since this fragment is the listener, the
        // result arrives at onResponse or onError.
        SignupRequest signUpRequest =new SignupRequest(TableProvisionsList.getProvisionUrlToHit(),this,baseActivity);
        signUpRequest.setInternetType(AppConstant.getConnectedNetworkType(baseActivity));
        signUpRequest.setUuid(uuid);
        signUpRequest.execute();
        ShukranLogger.logIntoFile(getClass().getSimpleName()+"_execute Sign up Request");

    }


    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signup;
    }

    @Override
    public void onLayoutCreated(View rootView) {
        init(rootView);
    }

    @Override
    public void onNoNetworkConnectionFound() {

    }

    @Override
    public void onEvent(String topic, Object data) {

        // Topics are matched ignoring case; "DeviceInfoPermission" repeats the request and
        // "settingsChange" takes the same path as a successful emergency provision.
        if(topic.equalsIgnoreCase("DeviceInfoPermission"))
        {
            hitSignInRequest();

        }

        if(topic.equalsIgnoreCase("settingsChange"))
        {
            onEmergancyProvisionSuccess();
        }

    }

    /**
     * everything goes right
     * @param response
     */
    @Override
    public void onResponse(SignupResponse response,Object tag) {


        // A null response stores and logs nothing and leaves the mode as it is.
        baseActivity.hideProgressDialog();
        hideProgress();


        if(response!=null)
        {
            List<String> provisionurls=response.getProvisionArray();
            Gson gson=new GsonBuilder().create();
            String provisionurl=gson.toJson(Collections.singletonMap("provision_array", provisionurls));
            TableProvisionsList provisionsList=new TableProvisionsList();
            // Provision URLs are stored as {"provision_array":[...]}, the form getProvisionsList reads,
            // replacing the stored value from the TableProvisionsList that setProvisionUrls returns.
            provisionsList= provisionsList.setProvisionUrls(provisionurl);
            provisionsList.save();

            // Reports the successful provision through AppConstant before the next step is chosen.
            AppConstant.getUnblockLogs(baseActivity,"Provision", SignupRequest.URL,"success","");

            ShukranLogger.logIntoFile(getClass().getSimpleName()+"_Tag : "+tag+" onResponseSuccess");
            // A stored user signs in: the calling account is registered; its callbacks open HomeActivity.
            OtpResponse user = TableOtp.getOtpTable();
            // Both a logged-in flag and a stored OTP record are needed; if either is missing,
            // control falls through to the mode change below.
            if (TableUserDetails.isUserLoggedIn() && user != null) {
                LimtLinphoneManager.getInstance(baseActivity).registerUserMyApp(user.getUsername(), user.getPassword(), this, baseActivity);
                return;
            }


            // When no listener was set, the host activity is cast to RegisterUserActivity, so
            // hosting this fragment in any other activity throws a ClassCastException here.
            if(modeListener!=null)
            {modeListener.onModeChanged(true, BaseFragment.MODE.SIGNUP);
            }else
            {
                modeListener= (RegisterUserActivity) getActivity();
                if(modeListener!=null)
                modeListener.onModeChanged(true, BaseFragment.MODE.SIGNUP);

            }
        }
    }

    /**
     * error occurs
     * @param limeException
     * @param tag
     */
    @Override
    public void onError(LimeException limeException,Object tag)
    {

        baseActivity.hideProgressDialog();


        // Every step sits in one try block, so if a logging step throws, the later steps are
        // skipped, including showing the emergency link.
        try {

            AppConstant.getUnblockLogs(baseActivity,"Provision", SignupRequest.URL,"failure",limeException.getMessage());
            RequestLogExecute.requestForErrorLogs(AppConstant.addUserLogs("Provision", SignupRequest.URL,"failure",limeException.getMessage()));
            SignUpRequest.addIntoBlock();
            SignUpRequest.createErrorLogs(baseActivity, limeException);


            hideProgress();
            caseForProvisionError();
            ShukranLogger.logIntoFile(getClass().getSimpleName()+"_caseForProvisionError showing unblock emerency link");
        } catch (Exception e)
        {
            e.printStackTrace();

        }

    }

    private void caseForProvisionError()
    {

        // Posted with runOnUiThread so the view change runs on the main thread, whichever thread
        // delivers onError.
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emergancy.setVisibility(View.VISIBLE);

            }
        });

    }










    @Override
    public void onEmergancyProvisionSuccess() {

        try {
            fragmentUnblock.dismiss();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        emergancy.setVisibility(View.GONE);
        // performClick runs onClick again, so the permission check and the provisioning request
        // are repeated.
        bSignUp.performClick();
    }

    @Override
    public void onEmergancyProvisionFailure() {

        try {
            fragmentUnblock.dismiss();

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // The link stays visible after a failure so the user can open the dialog again.
        emergancy.setVisibility(View.VISIBLE);
        showToast("Please Contact to our support members!");
    }


    @Override
    public void onTunnelRequestExecute() {

    }

    @Override
    public void onUserNotLoggedIn() {

    }

    @Override
    public void onTunnelRequestSuccess(ParamsInitLibs paramsInitLibs) {

    }

    @Override
    public void onTunnelRequestFail(String errorMSg) {

    }

    @Override
    public void onFinish(Object o) {

    }

    /**
     * Only a false result acts: progress is hidden and the toast ends in (1), telling it apart
     * from the onLibsInit message.
     */
    @Override
    public void onLibsCreate(boolean isInitized) {

        if(!isInitized)
        {
            baseActivity.hideProgress();
            showToast("please Try again. restart the device as we need some permissions(1).");
        }
    }

    @Override
    public void onLibsInit(boolean isInitized) {


        // Same handling as onLibsCreate, with (2) marking that this step failed.
        if(!isInitized)
        {
            baseActivity.hideProgress();
            showToast("please Try again. restart the device as we need some permissions(2).");
        }
    }

    @Override
    public void onLibsInitized() {

    }

    @Override
    public void onUserRegisteredConnecting() {

    }

    @Override
    public void onAccountCreateOnOurEnd() {

    }

    @Override
    public void onUserRegisteredSuccess() {
        baseActivity.hideProgress();
        /**
         * dismiss internet connection fragment
         */
        if(FragmentInterNetConnection.getFragmentInterNetConnection() != null && FragmentInterNetConnection.getFragmentInterNetConnection().isVisible())
        {
            FragmentInterNetConnection.getFragmentInterNetConnection().dismiss();
        }

        Intent intentForMain = new Intent(baseActivity, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task, so Back from HomeActivity does not
        // return to sign-up.
        intentForMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentForMain);
    }

    @Override
    public void onUserRegisteredFailed() {
        // On failure the user stays on this screen with the button available to retry.
        baseActivity.hideProgress();
        baseActivity.showToast("error while registering.. please try again!");


    }

    @Override
    public void onEditBasicData() {

    }
}

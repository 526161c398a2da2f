/*
 * Main screen after registration: the dialer, contacts, history and settings pages in a pager,
 * with a row of tabs below and a status bar above that the dialer drives while it re-provisions.
 * An edit-number event brings the dialer page forward, and a push message passed under
 * "messageToshow" is shown in the prompt dialog. Back from a call, it shows the call's charges and,
 * after a call of six minutes or more, the rate-the-app dialog.
 */
package com.selrivex.mobillo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrivex.mobillo.appadapter.FragmentPagerAdapter;
import com.selrivex.mobillo.appfragments.FragmentAllPhoneContact;
import com.selrivex.mobillo.appfragments.FragmentCDR;
import com.selrivex.mobillo.appfragments.FragmentDialer;
import com.selrivex.mobillo.appfragments.FragmentHistory;
import com.selrivex.mobillo.appfragments.FragmentRateUsApp;
import com.selrivex.mobillo.appfragments.FragmentSettings;
import com.selrivex.mobillo.appfragments.PromptNotification;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.signup.SignupResponse;
import com.selrivex.mobillo.views.EventBus;
import com.selrivex.mobillo.volleyrequest.VolleyBalanceRequest;
import com.selrivex.mobillo.volleyrequest.VolleyCallChargeRequest;
import com.selrivex.mobillo.volleyresponse.balance.BalanceResponse;
import com.selrivex.mobillo.volleyresponse.callcharges.CallChargesMessage;
import com.selrivex.mobillo.volleyresponse.callcharges.Datum;
import com.selrivex.mobillo.volleyresponse.otp.OtpResponse;

public class HomeActivity extends BaseActivity {
    public View connectingStatusView;
    public TextView connectingStatus;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }

    @Override
    void onLayoutCreated() {
        connectingStatusView = findViewById(R.id.home_connecting_status);
        connectingStatus = (TextView) findViewById(R.id.home_connecting_text);
        viewPager = (ViewPager) findViewById(R.id.home_pager);
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addPage(new FragmentDialer());
        pagerAdapter.addPage(new FragmentAllPhoneContact());
        pagerAdapter.addPage(new FragmentHistory());
        pagerAdapter.addPage(new FragmentSettings());
        // All four pages stay created: history and settings touch their views when they become
        // the shown page.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        ViewGroup tabs = (ViewGroup) findViewById(R.id.home_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final int page = i;
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
        }
        EventBus.getInstance().subscribe(this, AppConstant.EDITNUMBER, AppConstant.REFRESH_BAL);
        showPushMessage(getIntent());
    }

    @Override
    void onBackendConnected() {
        refreshBalance();
    }

    /** Keeps the provisioned balance_link's answer in CURRENT_BAL_USER (the minutes estimates). */
    private void refreshBalance() {
        // Only a provisioned, signed-in user has a balance to ask for.
        SignupResponse settings = TableProvion.getApplicationData();
        OtpResponse user = TableOtp.getOtpTable();
        if (settings == null || user == null) return;
        VolleyBalanceRequest request = new VolleyBalanceRequest(settings.getBalanceLink(), new LimeResponse.Listener<BalanceResponse>() {
            @Override
            public void onResponse(BalanceResponse response, Object tag) {
                if ("success".equalsIgnoreCase(response.getStatus())) {
                    AppConstant.CURRENT_BAL_USER = Float.parseFloat(response.getBalance());
                }
            }

            @Override
            public void onError(LimeException errorResponse, Object tag) {
            }

            @Override
            public void onFinish(Object tag) {
            }
        }, this);
        request.setUserName(user.getUsername());
        request.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A call ended since the last visit (the end time is set where the call is saved).
        if (AppConstant.LAST_CALL_END_TIME != null) {
            AppConstant.LAST_CALL_END_TIME = null;
            showLastCallCharges();
        }
        // The dialog stores "neverrateus" or "ratedtoplaystor" once the user has decided.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (AppConstant.rateAppEnable && !prefs.contains("neverrateus") && !prefs.contains("ratedtoplaystor")) {
            AppConstant.rateAppEnable = false;
            new FragmentRateUsApp().show(getSupportFragmentManager(), "");
        }
    }

    /** Asks the provisioned call_charges address for the last call's charges and shows them. */
    private void showLastCallCharges() {
        SignupResponse settings = TableProvion.getApplicationData();
        OtpResponse user = TableOtp.getOtpTable();
        if (settings == null || user == null) return;
        final String number = AppConstant.LAST_CALL_DESTINATION_NUMBER;
        VolleyCallChargeRequest request = new VolleyCallChargeRequest(settings.getCall_charges(), new LimeResponse.Listener<CallChargesMessage>() {
            @Override
            public void onResponse(CallChargesMessage response, Object tag) {
                if (!"success".equalsIgnoreCase(response.getStatus()) || response.getData() == null || response.getData().isEmpty()) return;
                Datum charge = response.getData().get(0);
                Bundle arguments = new Bundle();
                arguments.putString("lastcalldetatails", "Number: " + number + "\nDuration: " + charge.getDuration()
                        + " sec\nCharges: $ " + charge.getCallCharges());
                FragmentCDR report = new FragmentCDR();
                report.setArguments(arguments);
                report.show(getSupportFragmentManager(), "");
            }

            @Override
            public void onError(LimeException errorResponse, Object tag) {
            }

            @Override
            public void onFinish(Object tag) {
            }
        }, this);
        request.setusername(user.getUsername());
        request.setdestination_number(number);
        request.setcall_id(AppConstant.LAST_CALL_ID);
        request.execute();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showPushMessage(intent);
    }

    /**
     * The prompt dialog reads the pushed prompt from the "prompt_message", "title" and "image_url"
     * preferences and clears them, so a prompt waiting there is shown once when the app is opened.
     */
    private void showPushMessage(Intent intent) {
        String message = intent.getStringExtra("messageToshow");
        if (message != null) {
            AppConstant.insertIntoSharedPref(this, "prompt_message", message);
        }
        if (AppConstant.getSharedPrefData(this, "prompt_message") != null || AppConstant.getSharedPrefData(this, "image_url") != null) {
            new PromptNotification(this).show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onEvent(String eventName, Object data) {
        super.onEvent(eventName, data);
        // The dialer fills in the number itself; this brings its page forward.
        if (eventName.equalsIgnoreCase(AppConstant.EDITNUMBER)) {
            viewPager.setCurrentItem(0);
        } else if (eventName.equalsIgnoreCase(AppConstant.REFRESH_BAL)) {
            refreshBalance();
        }
    }
}

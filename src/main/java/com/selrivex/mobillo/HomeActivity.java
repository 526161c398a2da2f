/*
 * Main screen after registration: the dialer, contacts, history and settings pages in a pager,
 * with a row of tabs below and a status bar above that the dialer drives while it re-provisions.
 * An edit-number event brings the dialer page forward, and a push message passed under
 * "messageToshow" is shown in the prompt dialog.
 */
package com.selrivex.mobillo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrivex.mobillo.appadapter.FragmentPagerAdapter;
import com.selrivex.mobillo.appfragments.FragmentAllPhoneContact;
import com.selrivex.mobillo.appfragments.FragmentDialer;
import com.selrivex.mobillo.appfragments.FragmentHistory;
import com.selrivex.mobillo.appfragments.FragmentSettings;
import com.selrivex.mobillo.appfragments.PromptNotification;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.views.EventBus;
import com.selrivex.mobillo.volleyrequest.VolleyBalanceRequest;
import com.selrivex.mobillo.volleyresponse.balance.BalanceResponse;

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
        if (TableProvion.getApplicationData() == null || TableOtp.getOtpTable() == null) return;
        VolleyBalanceRequest request = new VolleyBalanceRequest(TableProvion.getApplicationData().getBalanceLink(), new LimeResponse.Listener<BalanceResponse>() {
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
        request.setUserName(TableOtp.getOtpTable().getUsername());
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

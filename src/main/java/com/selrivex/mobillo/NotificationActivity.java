/*
 * Shows the notification screen with a tab bar: once the backend connects, the transactions
 * fragment is loaded into a frame, and choosing the transactions tab loads it again while the
 * offers tab does nothing. Back, from the hardware key or the back icon, closes the whole screen.
 */
package com.selrivex.mobillo;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.selrivex.mobillo.appfragments.FragmentTransactions;
import com.selrivex.mobillo.httprequest.AppConstant;

public class NotificationActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    void onBackendConnected() {
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        AppConstant.lastActivity= AppConstant.Activities.NOTIFICATION;
    }

    @Override
    void onLayoutCreated() {

    }

    private void init() {
        switchFragment(FragmentTransactions.getInstance());
        ((RadioGroup) findViewById(R.id.notification_tabs)).setOnCheckedChangeListener(this);

        ImageView gotoBack=(ImageView)findViewById(R.id.gotoback);
        gotoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void switchFragment(BaseFragment fragment) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The first fragment is added to the empty frame and later ones replace it, each entry
            // going on the back stack; an exception, such as committing after state is saved, is
            // only printed.
            if (getSupportFragmentManager().findFragmentById(R.id.notification_frame) == null) {
                ft.add(R.id.notification_frame, fragment);
            } else {
                ft.replace(R.id.notification_frame, fragment);
            }
            ft.addToBackStack(null);
            ft.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){

           case R.id.offers: {
           } break;

           case R.id.transactions:{
               switchFragment(FragmentTransactions.getInstance());
           }break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen instead of popping stacked fragments one by one.
        finish();
    }
}

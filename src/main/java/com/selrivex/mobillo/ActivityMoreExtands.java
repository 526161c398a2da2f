/*
 * Hosts a single fragment, picked by a position number that arrives in the launching intent.
 * Callers start it through startActivityWithParams, which stores the position under
 * "listofmoreextands". In onCreate the activity reads that number back and asks
 * DrawerFragmentsFactory for the matching fragment. It closes itself on back press or when a
 * fragment reports completion through onWorkDone.
 */
package com.selrivex.mobillo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.selrivex.mobillo.appinterface.FragmentWorkDone;
import com.selrivex.mobillo.apputils.DrawerFragmentsFactory;

public class ActivityMoreExtands extends BaseActivity implements FragmentWorkDone {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_extands);
        
        Intent intent= getIntent();
        // If the extra is missing, position 0 is used, so the factory's first fragment is shown.
        int fragmentNumberToGo=intent.getIntExtra("listofmoreextands",0);
        addFragment(DrawerFragmentsFactory.getInstance().getAppropriateFragment(fragmentNumberToGo,this));
    }
    @Override
    protected void onLayoutCreated() {
        
    }

    @Override
    void onBackendConnected() {
        
    }
    /**
     * The extra key must match the one read in onCreate, or the activity falls back to position 0.
     */
    public static void startActivityWithParams(Context context,int position){
        Intent intent=new Intent(context, ActivityMoreExtands.class);
        intent.putExtra("listofmoreextands",position);
        context.startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        // This finishes the activity outright, so the back-stack entries added in addFragment are
        // never popped one by one.
        finish();
    }
    public void addFragment(BaseFragment fragment){
        try {
            FragmentTransaction fr =getSupportFragmentManager().beginTransaction();
            fr.setCustomAnimations(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
            Fragment baseFragment =getSupportFragmentManager().findFragmentById(R.id.more_extands_frame);
             // The first fragment is added into the empty frame, and later ones replace whatever
             // the frame already holds.
             if (baseFragment==null){
                 fr.add(R.id.more_extands_frame,fragment);
             }else {
                 fr.replace(R.id.more_extands_frame,fragment);
             }
            fr.addToBackStack(null);
            // This still commits after the state has been saved, so the change can be lost on
            // restore. Any failure here is only printed.
            fr.commitAllowingStateLoss();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onWorkDone() {
           finish();
    }
}

/*
 * Builds the settings screen: the rows in the layout route their clicks to the one onClick switch.
 * Each click either opens a screen in ActivityMoreExtands by an integer code, starts an activity
 * directly, shows the sign-out dialog, or asks the connection service to reload provisioning data.
 * A banner ad is loaded when the layout is created and reloaded by a Timer until onDestroy cancels
 * it. The logout label is rebuilt from the stored username whenever the fragment becomes visible,
 * which depends on init having already found that TextView.
 */
package com.selrivex.mobillo.appfragments;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selrivex.mobillo.AboutAppActivity;
import com.selrivex.mobillo.ActivityMoreExtands;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.NotificationActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.views.PookieLabelView;

import java.util.Timer;
import java.util.TimerTask;

public class FragmentSettings extends BaseFragment implements View.OnClickListener 
{
    private AdView mAdView;
    private AdRequest adRequest;
    private TextView settingsignout;
    /**
     * Created in init and cancelled in onDestroy; the null check there covers a fragment destroyed
     * before its layout was built, which would otherwise leave the timer thread running.
     */
    private Timer timer;
	   
@Override
public void onLayoutCreated(View view) 
{
	init(view);
}
/**
 * Requests a garbage collection each time the screen stops; System.gc is only a hint to the VM.
 */
@Override
    public void onStop() {
        super.onStop();
        System.gc();
    }
@Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
/**
 * Framework callback for visibility changes; on becoming visible the label is read fresh from the
 * OTP table, so a stored username 5551234 gives "Logout ( 5551234)".
 */
@Override
public void setMenuVisibility(boolean menuVisible) {
    super.setMenuVisibility(menuVisible);
    if (menuVisible) {
    String username= TableOtp.getOtpTable().getUsername();
    settingsignout.setText("Logout ( "+username+")");
}
}
/**
 * Looks up the clickable rows and sends all of them to this fragment's onClick, hides the
 * unread-message badge, then starts ad loading.
 */
private void init(View view) 
	{
		
		final LinearLayout aboutButton 			= (LinearLayout) view.findViewById(R.id.settingabout);
	    settingsignout =(TextView) view.findViewById(R.id.settingsignout);
		final BaseActivity activity 		  = (BaseActivity)getActivity();
		aboutButton.setOnClickListener(this);
		((LinearLayout)view.findViewById(R.id.settingchangenuber)).setOnClickListener(this);
		((LinearLayout)view.findViewById(R.id.settingsharelogs)).setOnClickListener(this);
		((LinearLayout)view.findViewById(R.id.settinreloadsettings)).setOnClickListener(this);
		((LinearLayout)view.findViewById(R.id.settingscouponrecharg)).setOnClickListener(this);
		((LinearLayout)view.findViewById(R.id.settingstransfercreadit)).setOnClickListener(this);
		((LinearLayout)view.findViewById(R.id.settingcheckrates)).setOnClickListener(this);
		((LinearLayout)view.findViewById(R.id.settingssigout)).setOnClickListener(this);
		((LinearLayout)view.findViewById(R.id.settingshare)).setOnClickListener(this);
		((LinearLayout)view.findViewById(R.id.settingshowpassword)).setOnClickListener(this);
		((LinearLayout)view.findViewById(R.id.settingnotification)).setOnClickListener(this);
		
		((PookieLabelView)view.findViewById(R.id.unreadmessage)).setVisibility(View.GONE);
		( (LinearLayout)view.findViewById(R.id.settingmessagecenter)).setOnClickListener(this);
		
		mAdView = (AdView)view.findViewById(R.id.adView);
        adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // A TimerTask runs on the Timer's own background thread, so each reload is posted to the
        // UI thread with runOnUiThread, building a fresh AdRequest every time.
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                baseActivity.runOnUiThread(new Runnable() {
                    public void run() {
                                     adRequest = new AdRequest.Builder()
                                       .build();
                               mAdView.loadAd(adRequest);
                    }
                });
            }
        };
        // reload the ad every 30 seconds, until the screen is destroyed
        timer.scheduleAtFixedRate(timerTask, 0, 30000);
 		
	}
	@Override
	public void onClick(View v) 
	{
		// The rows that open ActivityMoreExtands differ only in the integer code passed to
		// startActivityWithParams.
		switch (v.getId()) 
		{
		case R.id.settingsharelogs:
			ActivityMoreExtands.startActivityWithParams(baseActivity, 7);
			break;
		case R.id.settingchangenuber:
			ActivityMoreExtands.startActivityWithParams(baseActivity, 0);
			break;
		case R.id.settingcheckrates:
			ActivityMoreExtands.startActivityWithParams(baseActivity, 2);
			break;
		case R.id.settingscouponrecharg:
			ActivityMoreExtands.startActivityWithParams(baseActivity, 1);
			break;
		case R.id.settingstransfercreadit:
			ActivityMoreExtands.startActivityWithParams(baseActivity, 3);
			break;
		// Logout is only confirmed here: a FragmentSignOut dialog is shown through the child
		// fragment manager, and the logout call itself happens in that dialog.
		case R.id.settingssigout:
			FragmentSignOut signOut=new FragmentSignOut();
			signOut.show(getChildFragmentManager(), "");
			break;
		case R.id.settingabout:
			Intent i =new Intent(getActivity(),AboutAppActivity.class);
			startActivity(i);
				break;
		case R.id.settingshare:
			ActivityMoreExtands.startActivityWithParams(baseActivity, 6);
				break;
		// The refresh flag is set before the provisioning request starts; any exception while
		// starting it is caught and turned into a toast instead of reaching the caller.
		case R.id.settinreloadsettings:
			boolean isError=false;
			try {
				AppConstant.IS_SETTING_REFRESH =true;
				baseActivity.connectionService.getProvisionDataFromServer(baseActivity, baseActivity);
			} catch (Exception e1)
			{
				isError=true;
			}
			if(isError==true){
				
				showToast("Please reopen application then reload settings will work!");
			}
			break;
		case R.id.settingshowpassword:
			ActivityMoreExtands.startActivityWithParams(baseActivity, 5);
				break;
		case R.id.settingnotification:
		{
			baseActivity.startActivity(new Intent(baseActivity, NotificationActivity.class));
				break;
		}
		case R.id.settingmessagecenter:
		{
			ActivityMoreExtands.startActivityWithParams(baseActivity, 8);
				break;
		}
		
		
		}
	}
	@Override
	public int getLayoutId() {
		return R.layout.fragcallsettings;
	}

}

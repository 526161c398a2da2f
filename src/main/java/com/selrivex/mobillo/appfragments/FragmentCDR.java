/*
 * A dialog that shows the details of the last call, passed as the "lastcalldetatails" argument,
 * with a banner ad below. A Timer requests a new ad every 30 seconds, hopping to the UI thread for
 * each load, and onDestroy cancels it. Both buttons just close the dialog.
 */
package com.selrivex.mobillo.appfragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selrivex.mobillo.BaseDialogFragment;
import com.selrivex.mobillo.R;

import java.util.Timer;
import java.util.TimerTask;

public class FragmentCDR extends BaseDialogFragment implements View.OnClickListener {


    private AdRequest adRequest;
    private AdView mAdView;
    private Timer timer;

    private void init(View v) {


        Button cancelButton = v.findViewById(R.id.updatecancel);
        cancelButton.setOnClickListener(this);
        Button okButton = v.findViewById(R.id.updateok);
        TextView call = v.findViewById(R.id.call_cdr);

        okButton.setOnClickListener(this);
        call.setText(getArguments().getString("lastcalldetatails"));
        mAdView = v.findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Reload the banner ad every 30 seconds, until the dialog is destroyed
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the timer's own thread, so the ad load is posted to the UI
                // thread.
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);
                    }
                });
            }
        };

        // A delay of 0 makes the first reload run at once, right after the load above.
        timer.scheduleAtFixedRate(task, 0, 30000);


    }

    @Override
    public void onLayoutCreated(View v) {
        init(v);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_last_call_cdr;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.updatecancel:
                dismiss();
                break;
            case R.id.updateok:
                dismiss();
                break;

        }
    }
}

/*
 * Rating dialog with a star bar and three buttons. Rate sends ratings above three to the Play
 * Store listing, Later just closes, and Never records a preference before closing.
 */
package com.selrivex.mobillo.appfragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.selrivex.mobillo.BaseDialogFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.httprequest.AppConstant;

/**
 * this class is use for rating to application by using DialogFagment.
 */

public class FragmentRateUsApp extends BaseDialogFragment implements View.OnClickListener {
    private RatingBar ratingBar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rateus;
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);

    }

    /**
     * This method is used to initialise all UI and object
     *
     * @param view
     */
    private void init(View view) {
        Button rate = (Button) view.findViewById(R.id.rateus);
        Button never = (Button) view.findViewById(R.id.never);
        Button later = (Button) view.findViewById(R.id.later);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        rate.setOnClickListener(this);
        never.setOnClickListener(this);
        later.setOnClickListener(this);
    }

    /**
     * Requests garbage collection on stop
     */
    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rateus:
                // openShukranInPlayStore decides from the stars whether the store opens; the
                // dialog closes either way.
                openShukranInPlayStore();
                dismiss();
                break;
            case R.id.later:
                dismiss();
                break;
            case R.id.never:
                // Stores false under the "neverrateus" preference key before dismissing.
                AppConstant.insertIntoSharedPref(baseActivity, "neverrateus", false);
                dismiss();
                break;
            case R.id.cross:
                dismiss();
                break;
        }

    }

    /**
     * Open the application on Google play store if ratting is more then 3.
     */
    private void openShukranInPlayStore() {
        // Three stars or fewer only thanks the user, so 3.0 stays in the app while 3.5 opens the
        // store.
        if (ratingBar.getRating() <= 3) {
            showToast("Thanks For Your valuable FeedBack to us.");
            AppConstant.insertIntoSharedPref(baseActivity, "ratedtoplaystor", false);
            return;
        }
        // The package name identifies this app's store listing.
        String shukran = getActivity().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + shukran)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + shukran)));
        }
        // Reached after either launch, so both store paths and the low-rating path store the same
        // flag.
        AppConstant.insertIntoSharedPref(baseActivity, "ratedtoplaystor", false);
    }
}

/*
 * Lets the user pick a destination country, fetches the per-minute call rate for it and shows how
 * many whole minutes the current balance buys. The pick goes through a full-screen country dialog
 * whose callback stores the chosen CountryCode in itemSelected, and getCode reads it back. The
 * request is built from the check-rates endpoint in the stored application data, the dial code
 * without its plus and the rate-sheet id from the stored OTP record. The response fills the rates
 * panel, shows a toast, or shows an error and closes the screen.
 */
package com.selrivex.mobillo.appfragments;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivex.mobillo.ActivityMoreExtands;
import com.selrivex.mobillo.AllCountryFragment;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.SelectCountryFragment;
import com.selrivex.mobillo.apputils.CountryCode;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.signup.SignupResponse;
import com.selrivex.mobillo.volleyrequest.VolleyCheckRatesRequest;
import com.selrivex.mobillo.volleyresponse.checkrates.CheckRatesResponse;
import com.selrivex.mobillo.volleyresponse.otp.OtpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FragmentCheckRates extends BaseFragment implements View.OnClickListener, LimeResponse.Listener<CheckRatesResponse>, SelectCountryFragment.CountryCodeSelect, SelectCountryFragment.CountryCodeTollBar, SelectCountryFragmentFull.CountryCodeSelect {

    private TextView countryCode;
    private TextView checkrate_rate;
    private TextView avaliableminues;
    private ArrayList<CountryCode> codeArrayList;
    /**
     * Null until the picker returns a country; getCode treats that as an empty code.
     */
    private CountryCode itemSelected;
    private String json_string;
    private SelectCountryFragmentFull codeFragment;
    private AllCountryFragment selectCountryFragment;
    private LinearLayout ratesview;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_rates;
    }

    private void init(View view) {
        countryCode = (TextView) view.findViewById(R.id.etcountrycode);
        checkrate_rate = (TextView) view.findViewById(R.id.checkrate_rate);
        avaliableminues = (TextView) view.findViewById(R.id.avaliableminues);
        LinearLayout check = (LinearLayout) view.findViewById(R.id.check);
        ratesview = (LinearLayout) view.findViewById(R.id.ratesview);
        check.setOnClickListener(this);
        countryCode.setOnClickListener(this);
        LinearLayout cancle = (LinearLayout) view.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
    }

    /**
     * Reads the whole "county.json" asset as UTF-8, sizing the buffer by available(), and returns
     * null after printing the stack trace if the asset can't be read.
     */
    public static String loadJSONFromAsset(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("county.json");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    @Override
    public void onStop() {

        super.onStop();
        // Only asks the runtime to collect garbage; the VM may ignore the request.
        System.gc();
    }

    @Override
    public void onFinish(Object data) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back)
            ((ActivityMoreExtands) baseActivity).onBackPressed();
        // Cancel leaves the screen and returns, so it never reaches the request below.
        if (v.getId() == R.id.cancle) {
            ((ActivityMoreExtands) baseActivity).onBackPressed();
            return;
        }
        // Opening the picker returns as well; the chosen country comes back through
        // onCountryCodeSelect.
        if (v.getId() == R.id.etcountrycode) {
            codeFragment = new SelectCountryFragmentFull();
            codeFragment.show(getChildFragmentManager(), "tag");
            codeFragment.setCountryCodeSelect(this);
            return;
        }
        if (v.getId() == R.id.check) {
            BaseActivity activity = (BaseActivity) getActivity();
            // With no country picked the check click stops here with a toast; any click that
            // passes the branches above, the check row included, goes on to send the request.
            if (getCode().length() == 0) {
                activity.showToast("please provide country code");
                return;
            }
        }
        baseActivity.showProgress();
        OtpResponse otpTable = TableOtp.getOtpTable();
        SignupResponse signupResponse = TableProvion.getApplicationData();
        VolleyCheckRatesRequest checkRatesRequest = new VolleyCheckRatesRequest(signupResponse.getCheckRates(), this, baseActivity);
        // The plus is stripped, so "+44" is sent as "44".
        checkRatesRequest.setCountryCode(getCode().replace("+", ""));
        checkRatesRequest.setRateSheet(otpTable.getRatesheetId());
        checkRatesRequest.execute();
    }

    private String getCode() {
        // No country picked yet counts as an empty code
        if (itemSelected == null) {
            return "";
        }
        return itemSelected.getDial_code();
    }

    @Override
    public void onResponse(CheckRatesResponse volleyResponse, Object tag) {
        baseActivity.hideProgressDialog();
        if (volleyResponse != null) {
            // A successful response shows the rates panel, which stays visible for later checks.
            if (volleyResponse.isScuess()) {
                ratesview.setVisibility(View.VISIBLE);
                checkrate_rate.setText(volleyResponse.getRate() + " usd per minutes");
                try {
                    // The whole balance is divided by the rate, and the cast truncates: a balance
                    // of 5 at rate "0.3" gives about 16.67 and shows 16 minutes.
                    float minutes = AppConstant.CURRENT_BAL_USER / Float.parseFloat(volleyResponse.getRate());
                    avaliableminues.setVisibility(View.VISIBLE);
                    avaliableminues.setText("you have " + ((int) minutes) + " minutes left.");
                } catch (Exception e) {
                    // A rate that is null or not a number makes parseFloat throw, and only the
                    // minutes line is hidden; the rate text stays.
                    avaliableminues.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            } else {
                showToast(volleyResponse.getMessage());
            }
        } else {
            // A null response shows the generic error and also closes this screen.
            baseActivity.showError();
            dismiss();
        }
    }

    @Override
    public void onError(LimeException exception, Object tag) {
        baseActivity.hideProgressDialog();
        showToast(exception.getMessage());
    }

    @Override
    public void onCountryCodeSelect(CountryCode countryCode) {
        try {
            // The try also absorbs a null codeFragment, so the selection below is still stored.
            if (codeFragment.isVisible()) {
                codeFragment.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemSelected = countryCode;
        this.countryCode.setText("");
        // Dial code "+1" with name "Canada" shows "+1( Canada )"; the request later uses only the
        // dial code.
        this.countryCode.setText(countryCode.getDial_code() + "( " + countryCode.getName() + " )");
    }

    @Override
    public void onCountryCodeTollBar(View view) {
        // Picker callback that hides the toolbar view it passes in.
        view.setVisibility(View.GONE);
    }

    /**
     * Empty, so calling it has no effect.
     */
    public void addPopulerCountry(BaseFragment baseFragment) {

    }

    /**
     * Empty, so calling it has no effect.
     */
    public void switchFragment(BaseFragment baseFragment) {

    }

    @Override
    public String getTitle() {
        return "Check Rates";
    }
}

/*
 * Screen where the user picks a dial code, types a new phone number and asks the server to send a
 * change-number OTP. A click on the change control checks the code button and the number field,
 * then builds a request from the stored application data's change-number endpoint. The response
 * either opens the OTP dialog with the joined number or shows the server message or a generic
 * error. Dial codes arrive through the country picker's callback or a "selectcode" event on the
 * shared EventBus, and both go through setCode. The button text is the state that checkForCorrect
 * and getNumber both read.
 */
package com.selrivex.mobillo.appfragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.mobillo.ActivityMoreExtands;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.SelectCountryFragment;
import com.selrivex.mobillo.apputils.CountryCode;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.signup.SignupResponse;
import com.selrivex.mobillo.views.EditTextChecker;
import com.selrivex.mobillo.views.EventBus;
import com.selrivex.mobillo.volleyrequest.VolleyChangeNumberOtpRequest;
import com.selrivex.mobillo.volleyresponse.changenumber.ChangeNumberResponse;

public class FragmentChangeNumber extends BaseFragment implements View.OnClickListener, EventBus.PookieEventReceiver, SelectCountryFragment.CountryCodeSelect, LimeResponse.Listener<ChangeNumberResponse> {
    /**
     * Last country picked, written by setCode; validation and getNumber read the button text
     * instead of this object.
     */
    public CountryCode countryCode;
    private Button btnCountryCode;
    private SelectCountryFragment codeFragment;
    private EditText newnumber;
    private BaseActivity activity;
    private VolleyChangeNumberOtpRequest volleyChangeNumberOtpRequest;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_number;
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }


    private void init(View view) {
        // Subscribes this fragment to the two event names that onEvent tells apart.
        EventBus.getInstance().subscribe(this, "selectcode", "CHANGE_NUMBER_OTP");
        TextView ChangeNumber = (TextView) view.findViewById(R.id.chnagenumber);
        newnumber = (EditText) view.findViewById(R.id.newnumber);
        ChangeNumber.setOnClickListener(this);
        ImageView goBack = (ImageView) view.findViewById(R.id.go_back);
        goBack.setOnClickListener(this);
        btnCountryCode = (Button) view.findViewById(R.id.countrycode);
        btnCountryCode.setOnClickListener(this);
        // The shared EditTextChecker watches the number field; its isError flag is checked in
        // onClick before any request is sent.
        EditTextChecker.getInstance().startWatcher(newnumber);
    }


    @Override
    public void onFinish(Object data) {

    }

    @Override
    public void onEvent(String event, Object data) {
        // The data of a "selectcode" event must be a CountryCode, or the cast throws.
        if (event.equalsIgnoreCase("selectcode")) {
            setCode((CountryCode) data);
        }
        if (event.equalsIgnoreCase("CHANGE_NUMBER_OTP")) {
            // A "CHANGE_NUMBER_OTP" event closes this fragment and then runs the input check,
            // which may show a toast.
            dismiss();
            activity = (BaseActivity) getActivity();
            if (checkForCorrect()) return;
        }

    }

    public void setCode(CountryCode countryCode) {
        this.countryCode = countryCode;
        // The button shows the dial code with any leading plus, for example "+1"; readers strip
        // the plus.
        btnCountryCode.setText(countryCode.getDial_code());

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back)
            ((ActivityMoreExtands) baseActivity).onBackPressed();

        if (v.getId() == R.id.countrycode) {
            codeFragment = new SelectCountryFragment();
            codeFragment.addBundleSting("enterpage","start");
            codeFragment.setCountryCodeSelect(this);
            codeFragment.show(getChildFragmentManager(), "");
        }
        if (v.getId() == R.id.chnagenumber) {
            // Code and number are checked first and the field checker's error flag second; either
            // one stops the click before a request is built.
            if (!checkForCorrect()) {
                return;
            }
            if (EditTextChecker.getInstance().isError) {
                return;
            }
            // The progress shown here is hidden in onResponse or onError.
            baseActivity.showProgress();
            SignupResponse signupResponse = TableProvion.getApplicationData();
            VolleyChangeNumberOtpRequest volleyChangeNumberOtpRequest = new VolleyChangeNumberOtpRequest(signupResponse.getChangeNumberOtp(), this, baseActivity);
            volleyChangeNumberOtpRequest.setMobile(getNumber());
            volleyChangeNumberOtpRequest.execute();


        }
    }

    private boolean checkForCorrect() {
        String code = btnCountryCode.getText().toString().trim();
        code = code.replace("+", "");

        // "+00" becomes "00" once the plus is stripped and is rejected, as is an empty button
        // text.
        if (code.equals("00") || code.equalsIgnoreCase("")) {
            showToast("please enter valid Country code!");
            return false;
        }
        int length = newnumber.getText().toString().trim().length();
        if (length == 0) {
            showToast("please enter valid Number!");
            return false;
        }
        return true;
    }

    public String getNumber() {
        String code = btnCountryCode.getText().toString().trim();
        code = code.replace("+", "");
        // Button "+1" and field " 5550100 " give "15550100", with no plus and no spaces.
        return (code + newnumber.getText().toString().trim());
    }

    @Override
    public void onCountryCodeSelect(CountryCode countryCode) {
        setCode(countryCode);
        // codeFragment was set in onClick before the picker was shown, so the picker can be closed
        // here.
        codeFragment.dismiss();
    }

    @Override
    public void onResponse(ChangeNumberResponse volleyResponse, Object tag) {
        baseActivity.hideProgressDialog();
        if (volleyResponse != null && volleyResponse.isSuccess()) {
            FragmentChangeNumberOTP changeNumberOTP = new FragmentChangeNumberOTP();
            Bundle bundle = new Bundle();
            // The number is read again from the views at response time, so it reflects the fields
            // as they are then.
            bundle.putString("OTPNumber", getNumber());
            changeNumberOTP.setArguments(bundle);
            changeNumberOTP.show(baseActivity.getSupportFragmentManager(), "");
        } else {
            if (volleyResponse != null) {
                baseActivity.showToast(volleyResponse.getMessage());
            } else {
                baseActivity.showError();
            }
        }
        // Runs after every response that reaches this method, so the screen closes on success and
        // on failure alike.
        dismiss();
    }

    @Override
    public void onError(LimeException exception, Object tag) {
        // On a network error the progress is hidden but the screen stays open for another try.
        baseActivity.hideProgressDialog();
        baseActivity.showToast(exception.getMessage());
    }

    @Override
    public String getTitle() {
        return "Change Number";
    }


}

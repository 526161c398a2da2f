/*
 * A click checks the code field, shows progress and posts the code with the stored credentials and
 * the new number. The reply hides progress and toasts its message, and only a success publishes
 * the number and closes the dialog, while an error toasts the exception text.
 */
package com.selrivex.mobillo.appfragments;

import android.view.View;
import android.widget.EditText;

import com.selrivex.mobillo.BaseDialogFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.views.EventBus;
import com.selrivex.mobillo.volleyrequest.VolleyChangeNumberOtpRequest;
import com.selrivex.mobillo.volleyresponse.changenumber.ChangeNumberResponse;
import com.selrivex.mobillo.volleyresponse.otp.OtpResponse;

/**
 * Takes the OTP sent to the new number ("OTPNumber" argument) and posts it, with the user's
 * credentials, to the provisioned change_number URL. A success publishes "CHANGE_NUMBER_OTP".
 */
public class FragmentChangeNumberOTP extends BaseDialogFragment implements View.OnClickListener, LimeResponse.Listener<ChangeNumberResponse> {
    private EditText otp;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_number_otp;
    }

    @Override
    public void onLayoutCreated(View view) {
        otp = (EditText) view.findViewById(R.id.changeotp);
        view.findViewById(R.id.changeotpverify).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Whitespace-only input counts as empty, and no request is sent for it.
        if (otp.getText().toString().trim().isEmpty()) {
            showToast("please enter OTP!");
            return;
        }
        showProgress();
        OtpResponse user = TableOtp.getOtpTable();
        // Both provisioning and the signed-in user must already be stored, as neither lookup is
        // checked for null before use.
        VolleyChangeNumberOtpRequest request = new VolleyChangeNumberOtpRequest(TableProvion.getApplicationData().getChangeNumber(), this, baseActivity);
        // The same "OTPNumber" argument is published on success, so the creator must put it in the
        // arguments bundle.
        request.setMobile(getArguments().getString("OTPNumber"));
        request.addParams("otp", otp.getText().toString().trim());
        request.addParams("username", user.getUsername());
        request.addParams("password", user.getPassword());
        request.execute();
    }

    @Override
    public void onResponse(ChangeNumberResponse response, Object tag) {
        hideProgress();
        // Shown whether or not the change succeeded; on failure the dialog stays open so the user
        // can retype the code.
        baseActivity.showToast(response.getMessage());
        if (response.isSuccess()) {
            EventBus.getInstance().publish("CHANGE_NUMBER_OTP", getArguments().getString("OTPNumber"));
            dismiss();
        }
    }

    @Override
    public void onError(LimeException exception, Object tag) {
        hideProgress();
        showToast(exception.getMessage());
    }

    @Override
    public void onFinish(Object tag) {
    }
}

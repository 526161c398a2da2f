/*
 * Screen where the user enters a recharge coupon code and redeems it. A non-empty code is
 * confirmed in an alert; on yes, a VolleyRechargeCoupon request is built from the stored
 * provisioning data and login credentials and executed, with this fragment as its listener. The
 * reply arrives in onResponse, which shows the outcome in a GenaricDilaog, or in onError, which
 * shows a toast; Cancel goes back through the hosting activity.
 */
package com.selrivex.mobillo.appfragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrivex.mobillo.ActivityMoreExtands;
import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appinterface.IDIalogClick;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.signup.SignupResponse;
import com.selrivex.mobillo.views.EventBus;
import com.selrivex.mobillo.volleyrequest.VolleyRechargeCoupon;
import com.selrivex.mobillo.volleyresponse.otp.OtpResponse;
import com.selrivex.mobillo.volleyresponse.rechargecoupon.RechargeCouponResponse;

public class FragmentRechargCoupon extends BaseFragment implements View.OnClickListener
        , LimeResponse.Listener<RechargeCouponResponse> {

    private EditText etRechargeCode;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge_coupon;
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    private void init(View view) {
        TextView rechargTabBtn = (TextView) view.findViewById(R.id.rechargbutton);
        TextView calcle = (TextView) view.findViewById(R.id.calcle);
        etRechargeCode = (EditText) view.findViewById(R.id.etrechargcode);
        rechargTabBtn.setOnClickListener(this);
        calcle.setOnClickListener(this);

    }

    @Override
    public String getTitle() {
        return "Recharge Coupon";
    }

    @Override
    public void onClick(View view) {
        // Cancel goes back through the host's back handling; the cast requires the host to be an
        // ActivityMoreExtands.
        if (view.getId() == R.id.calcle) {
            ((ActivityMoreExtands) baseActivity).onBackPressed();
        }
        if (view.getId() == R.id.rechargbutton) {
            // Declared final so the confirmation callback can read it; the untrimmed text is what
            // gets sent.
            final String couponCode = etRechargeCode.getText().toString();

            // A code of only whitespace counts as empty, so "  " is refused with a toast and no
            // request is made.
            if (couponCode.trim().length() == 0) {
                showToast("please enter your recharge code!");
                return;
            }

            baseActivity.showAlertDialog("Entered recharge Coupon is ( " + couponCode + " )"
                    , "please press yes to confirm.", true
                    , new IDIalogClick() {
                        @Override
                        public void okClick() {
                            baseActivity.showProgress();
                            // Both records come from local tables: the request URL is the recharge
                            // number field of the provisioning data, and the username and password
                            // come from the OTP table.
                            OtpResponse otpResponse = TableOtp.getOtpTable();
                            SignupResponse signupResponse = TableProvion.getApplicationData();
                            VolleyRechargeCoupon rechargeCoupon = new VolleyRechargeCoupon(signupResponse.getRechargeNo()
                                    , FragmentRechargCoupon.this, baseActivity);
                            rechargeCoupon.setUserName(otpResponse.getUsername());
                            rechargeCoupon.setPassword(otpResponse.getPassword());
                            rechargeCoupon.setCouponCode(couponCode);
                            rechargeCoupon.execute();
                        }
                    });
        }
    }

    @Override
    public void onResponse(RechargeCouponResponse response, Object object) {
        // Hides the progress dialog, then shows the result dialog; its title, type and message are
        // set after show.
        baseActivity.hideProgressDialog();
        GenaricDilaog dilaog = new GenaricDilaog(baseActivity);
        dilaog.show();
        // A success is shown with its message, and a balance refresh is published. A refusal is
        // shown as an error with its message, and a null response with the generic error text.
        if (response != null && response.isSuccess()) {
            // Publishing REFRESH_BAL lets event-bus subscribers reload the balance after a
            // successful recharge.
            EventBus.getInstance().publish(AppConstant.REFRESH_BAL, "");
            dilaog.setTitle("Recharge Coupon!");
            dilaog.setDialogtype(GenaricDilaog.GenType.SUCCESS);
            dilaog.setMessage(response.getMessage());
        } else {
            dilaog.setTitle("Recharge Coupon!");
            dilaog.setDialogtype(GenaricDilaog.GenType.ERROR);
            dilaog.setMessage(response != null ? response.getMessage() : "Something went wrong! please try after some time.");
        }

    }

    @Override
    public void onError(LimeException error, Object object) {
        baseActivity.hideProgressDialog();
        // A failed call shows only a toast with the error message; no result dialog is opened.
        showToast(error.getMessage());
    }

    @Override
    public void onFinish(Object object) {

    }
}

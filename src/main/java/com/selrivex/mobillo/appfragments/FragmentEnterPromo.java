/*
 * Takes a promo code from the user and sends it, with a mobile number set by the caller, to the
 * promo-code endpoint from the stored application data. On success it stores the referrer and the
 * accepted code in the user-details table, tells the PromoCodeSucceed listener and goes back;
 * other outcomes only show a message. setUserNumber and setPromoCodeSucceed must be called before
 * a request is sent and answered, since the click and success paths read those fields.
 */
package com.selrivex.mobillo.appfragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.flowdb.TableUserDetails;
import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.signup.SignupResponse;
import com.selrivex.mobillo.volleyrequest.VolleyPromoCodeRequest;
import com.selrivex.mobillo.volleyresponse.promocode.PromocodeResponse;

public class FragmentEnterPromo extends BaseFragment implements View.OnClickListener, LimeResponse.Listener<PromocodeResponse> {
    private EditText promoCode;
    private PromoCodeSucceed promoCodeSucceed;
    private String userNumber;
    /**
     * Written by isPromoCodeValid on each click, so it holds the code of the last request sent and
     * is what is saved on success.
     */
    private String enteredPromoCode;

    public void setPromoCodeSucceed(PromoCodeSucceed promoCodeSucceed) {
        this.promoCodeSucceed = promoCodeSucceed;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_promo;
    }

    private void init(View view) {
        promoCode = (EditText) view.findViewById(R.id.promocodeenter);
        Button promook = (Button) view.findViewById(R.id.promook);
        promook.setOnClickListener(this);
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    @Override
    public void onStop() {

        super.onStop();
        System.gc();
    }

    @Override
    public void onFinish(Object data) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.promook) {
            if (isPromoCodeValid()) {
                // The keyboard is hidden before the progress is shown.
                hideKeyBord(promoCode);
                baseActivity.showProgress();
                SignupResponse signupResponse = TableProvion.getApplicationData();
                VolleyPromoCodeRequest volleyPromoCodeRequest = new VolleyPromoCodeRequest(signupResponse.getPromoCode(), this, baseActivity);
                volleyPromoCodeRequest.setMobileNumber(userNumber);
                volleyPromoCodeRequest.setReferenceCode(enteredPromoCode);
                volleyPromoCodeRequest.execute();
            }
        }
    }

    private boolean isPromoCodeValid() {
        enteredPromoCode = promoCode.getText().toString().trim();
        // True only for non-empty trimmed text: "  " trims to "" and is rejected.
        return !(enteredPromoCode.equalsIgnoreCase("") || enteredPromoCode.length() == 0);
    }

    @Override
    public void onResponse(PromocodeResponse volleyResponse, Object tag) {
        baseActivity.hideProgress();
        if (volleyResponse != null) {
            if (volleyResponse.isScuess()) {
                showToast(volleyResponse.getMessage());
                // Loads the user-details record to update, sets the referrer and the accepted
                // code, and persists both in one save.
                TableUserDetails userDetails = TableUserDetails.getUserDetailsToSaveOrUpdate();
                userDetails.setReferenceBy(volleyResponse.getReferencedBy());
                userDetails.setOldPromoCode(enteredPromoCode);
                userDetails.saveOrUpdate();
                promoCodeSucceed.onPromoCodeSuccess();
                // Only a successful response leaves the screen; failures keep it open for another
                // code.
                baseActivity.goBack();
            } else {
                showToast(volleyResponse.getMessage());
            }
        } else {
            baseActivity.showError();
        }

    }

    @Override
    public void onError(LimeException exception, Object tag) {
        // On a network error the progress is hidden and the screen stays open.
        baseActivity.hideProgress();
        baseActivity.showToast(exception.getMessage());
    }

    /**
     * Callback the host supplies to learn that a code was accepted and saved.
     */
    public interface PromoCodeSucceed {
        void onPromoCodeSuccess();
    }
}

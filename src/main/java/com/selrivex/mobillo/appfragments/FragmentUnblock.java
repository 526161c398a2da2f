/*
 * Gives a blocked user two ways out: a request to the emergency URL, whose outcome goes to the
 * optional callback, or the mail screen; cancel just closes. The static helpers resolve each
 * setting first from the stored provisioning, then from a preference of the same key. They are
 * public static, so they work without an instance of the dialog.
 */
package com.selrivex.mobillo.appfragments;

import android.content.Intent;
import android.view.View;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.BaseDialogFragment;
import com.selrivex.mobillo.GmailOptionActvity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.signup.SignupResponse;
import com.selrivex.mobillo.volleyrequest.VolleyEmergancyRequest;
import com.selrivex.mobillo.volleyresponse.emergancy.EmergancyResponse;

/**
 * Emergency unblock dialog, opened when provisioning fails. "Unblock" asks the emergency URL for a
 * fresh list of provisioning URLs (the request stores it), "Mail" opens the Gmail unblock screen.
 * The emergency URL and dial code come from the stored provisioning, else from the preferences.
 */
public class FragmentUnblock extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Optional; when unset the request still runs but its outcome only hides the progress.
     */
    private EmergencyCallback emergencyCallback;

    public interface EmergencyCallback {
        void onEmergancyProvisionSuccess();

        void onEmergancyProvisionFailure();
    }

    public void setEmergencyCallback(EmergencyCallback emergencyCallback) {
        this.emergencyCallback = emergencyCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_unblock;
    }

    @Override
    public void onLayoutCreated(View view) {
        view.findViewById(R.id.unblockrequest).setOnClickListener(this);
        view.findViewById(R.id.unblockmail).setOnClickListener(this);
        view.findViewById(R.id.unblockcancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other click, the cancel button in this layout, closes the dialog.
        if (v.getId() == R.id.unblockrequest) {
            showProgress();
            requestForEmergency(baseActivity, new LimeResponse.Listener<EmergancyResponse>() {
                @Override
                public void onResponse(EmergancyResponse response, Object tag) {
                    hideProgress();
                    // The reply's content is not read here, so any response counts as success for
                    // the callback.
                    if (emergencyCallback != null) emergencyCallback.onEmergancyProvisionSuccess();
                }

                @Override
                public void onError(LimeException error, Object tag) {
                    hideProgress();
                    if (emergencyCallback != null) emergencyCallback.onEmergancyProvisionFailure();
                }

                @Override
                public void onFinish(Object tag) {
                }
            });
        } else if (v.getId() == R.id.unblockmail) {
            // The dialog stays open under the mail screen.
            startActivity(new Intent(baseActivity, GmailOptionActvity.class));
        } else {
            dismiss();
        }
    }

    /**
     * The provisioned value, else the preference of the same name, else "".
     */
    private static String getProvisioned(BaseActivity baseActivity, String value, String key) {
        // For example a missing provisioned value with the preference "x" gives "x", and both
        // missing gives "", so callers never get null.
        if (value == null) value = AppConstant.getSharedPrefData(baseActivity, key);
        return value == null ? "" : value;
    }

    /**
     * True when the dialed "*...#" code carries the provisioned emergency number, e.g. "*4455#" for
     * emergency_no "4455".
     */
    public static boolean checkForValid(BaseActivity baseActivity, String dialedText) {
        SignupResponse data = TableProvion.getApplicationData();
        // The stored code and the dialed text pass through the same getOnlyDigits, so they are
        // compared in one form.
        String code = AppConstant.getOnlyDigits(getProvisioned(baseActivity, data == null ? null : data.getEmergencyNo(), "emergency_no"));
        // An empty code never matches, so with no emergency number stored anywhere no dialed text
        // is accepted.
        return !code.isEmpty() && code.equals(AppConstant.getOnlyDigits(dialedText));
    }

    public static void requestForEmergency(BaseActivity baseActivity, LimeResponse.Listener<EmergancyResponse> listener) {
        SignupResponse data = TableProvion.getApplicationData();
        // With no URL in either place the request is still built, with an empty string.
        String url = getProvisioned(baseActivity, data == null ? null : data.getEmergencyUrl(), "emergency_url");
        VolleyEmergancyRequest request = new VolleyEmergancyRequest(url, listener, baseActivity);
        request.setDeviceType();
        request.execute();
    }
}

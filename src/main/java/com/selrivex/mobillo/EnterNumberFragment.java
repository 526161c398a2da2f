/*
 * Collects a country dial code and a local number for registration. The number is confirmed either
 * by sending an OTP request to the backend or by a secure-login flow through FbActivity. The
 * country comes from the device default, from SelectCountryFragment through onCountryCodeSelect,
 * or from a "selectcode" EventBus event, and all three go through setCode. Each path checks the
 * code (with "+" removed) and the number, stores the joined number in TableUserDetails on success,
 * and tells modeListener that the ENTER_NUMBER step is done. The field code is set when a button
 * is clicked and is reused by the request and the result handlers.
 */
package com.selrivex.mobillo;

import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivex.mobillo.appfragments.FragmentEnterPromo;
import com.selrivex.mobillo.appinterface.IDIalogClick;
import com.selrivex.mobillo.apputils.CountryCode;
import com.selrivex.mobillo.fbkit.FbActivity;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.flowdb.TableUserDetails;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.httprequest.httpresponcehendler.ILoopJCallback;
import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.views.EditTextChecker;
import com.selrivex.mobillo.views.EventBus;
import com.selrivex.mobillo.volleyrequest.VolleyEnterNumberRequest;
import com.selrivex.mobillo.volleyresponse.enternumber.EnterNumberResponse;

import org.json.JSONObject;

public class EnterNumberFragment extends BaseFragment implements View.OnClickListener, EventBus.PookieEventReceiver, ILoopJCallback, LimeResponse.Listener<EnterNumberResponse>, SelectCountryFragment.CountryCodeSelect, FragmentEnterPromo.PromoCodeSucceed {

    private EditText etnumber;
    private TextView countryName;
    private ImageView countryFlag;
    private LinearLayout countryButton;
    private Button bEnterNumber, countrycode;
    private TextView promoCheck;
    private Button btnSecureLogin;
    CountryCode countryCode;
    private String code;
    /**
     * Holds the most recent instance created by getInstance; each call replaces it.
     */
    static EnterNumberFragment enterNumberFragment;


    public static EnterNumberFragment getInstance() {
        enterNumberFragment = new EnterNumberFragment();
        return enterNumberFragment;
    }


    private void init(View view) {
        bEnterNumber =    (Button) view.findViewById(R.id.enternumberbutton);
        countrycode =     (Button) view.findViewById(R.id.countrycode);
        countryName =     (TextView) view.findViewById(R.id.countryname);
        countryButton =   (LinearLayout) view.findViewById(R.id.countrylist);
        promoCheck =      (TextView) view.findViewById(R.id.numberPromocheck);
        btnSecureLogin =  (Button) view.findViewById(R.id.btn_secure_login);
        promoCheck.setOnClickListener(this);
        etnumber =        (EditText) view.findViewById(R.id.etnumber);
        // Prefills the number field with the device's line number minus the default dial code, or
        // with an empty string.
        etnumber.setText(getPhoneNumber());
        countryFlag =     (ImageView) view.findViewById(R.id.countryflage);
        bEnterNumber.setOnClickListener(this);
        countrycode.setOnClickListener(this);
        countryButton.setOnClickListener(this);
        btnSecureLogin.setOnClickListener(this);
        EditTextChecker.getInstance().startWatcher(etnumber);
        // Registers for the two event names that onEvent handles.
        EventBus.getInstance().subscribe(this, "selectcode", "fbAcess");
        // Seeds the country from the device default before the user picks one; setCode ignores a
        // null result.
        setCode(AppConstant.getCountryDialCode(baseActivity));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_enter_number;
    }

    @Override
    public void onLayoutCreated(View activityRootView) {
        init(activityRootView);
    }

    @Override
    public void onFinish(Object restoredObj) {

    }

    @Override
    public boolean showAction() {
        return true;
    }


    public void setCode(CountryCode code) {
        // A null country keeps the previous selection and labels.
        if(code == null){return;}

        countryCode = code;
        // countryCode keeps the whole object so its name can be saved later, while only the text
        // of the countrycode button is read back as the dial code.
        countrycode.setText(code.getDial_code());
        countryName.setText(code.getName());
        countryFlag.setImageDrawable(code.getCountryIcon());
    }


    @Override
    public void onClick(final View view) {

        // The cast throws ClassCastException if the host is any activity other than
        // RegisterUserActivity.
        RegisterUserActivity baseActivity = (RegisterUserActivity) this.baseActivity;

        if (view.getId() == R.id.btn_secure_login) {

            // The dial code as shown, without "+"; for example "+91" becomes "91". A result of
            // "00" or an empty string counts as no country chosen.
            code = countrycode.getText().toString().trim().replace("+", "");

            if(code.equals("00") || code.equalsIgnoreCase("")){

                showToast("please enter Country code first!");
                return;
            }

            if(etnumber.getText().toString().trim().length() == 0){
                showToast("please enter Number first!");
                return;
            }


            String[] supportedcountries = new String[]{"AE","IN"};
            String fb_colour = "#FFCF23";
            int fbdrawable = R.color.colorPrimary;
            // Passes the trimmed number and the code as typed; onEvent handles an
            // FbActivity.FbResponse that arrives as "fbAcess".
            FbActivity.startAuthWithFB(baseActivity,etnumber.getText().toString().trim(),
                    code,fb_colour,fbdrawable,supportedcountries);

        }else if(view.getId() == R.id.numberPromocheck){
            code = countrycode.getText().toString().trim().replace("+", "");

            if(code.equals("00") || code.equalsIgnoreCase("")){

                showToast("please enter Country code first!");
                return;
            }

            if(etnumber.getText().toString().trim().length() == 0){
                showToast("please enter Number first!");
                return;
            }

            FragmentEnterPromo fep = new FragmentEnterPromo();
            // The promo screen gets the joined number without "+", for example "91" followed by
            // "9876543210".
            fep.setUserNumber(code +  etnumber.getText().toString());
            baseActivity.switchFragment(fep);
            // The callback is set after switching; on success, onPromoCodeSuccess sends the OTP
            // request.
            fep.setPromoCodeSucceed(this);
        }
        else if (view.getId() == R.id.countrylist || view.getId() == R.id.countrycode) {

            SelectCountryFragment sc = new SelectCountryFragment();
            // Tells SelectCountryFragment it was opened from this start page; the choice comes
            // back through onCountryCodeSelect.
            sc.addBundleSting("enterpage", "start");
            baseActivity.switchFragment(sc);
            sc.setCountryCodeSelect(this);

        } else {

            // Any other click, such as the enter-number button, stops here while EditTextChecker
            // reports an error from its watcher on the number field.
            if (EditTextChecker.getInstance().isError)
                return;

            code = countrycode.getText().toString().trim().replace("+", "");

            if(code.equals("00") || code.equalsIgnoreCase("")){

                showToast("please enter valid Country code!");
                return;
            }

            if(etnumber.getText().toString().trim().length() == 0){
                showToast("please enter valid Number!");
                return;
            }

            final String onlyDigits = AppConstant.getOnlyDigits(etnumber.getText().toString());

            // The confirmation dialog shows the number with "+" and only the digits; only its OK
            // action starts the request.
            baseActivity.showAlertDialog("Is this your number?  (+"+code+onlyDigits.trim()+")","we will send you OTP message to confirm your number.",true, new IDIalogClick(){


                @Override
                public void okClick() {
                    showProgress();
                    requestForMobileNumber(true);

                }
                    }

            );

        }

    }

    private void requestForMobileNumber(boolean isShowLoader) {
        VolleyEnterNumberRequest enterNumberRequest = new VolleyEnterNumberRequest(TableProvion.getApplicationData().
                getNumberSendOtp(),
                this, baseActivity);

        // The number sent is the stripped dial code followed by getOnlyDigits of the field, so
        // code must already have been set by a click.
        enterNumberRequest.setNumber(code + AppConstant.getOnlyDigits(etnumber.getText().toString()));
        enterNumberRequest.execute();


    }

    @Override
    public void onEvent(String event,Object obj) {
        if(event.equalsIgnoreCase("selectcode")){
            setCode((CountryCode)obj);
        }

        if(event.equalsIgnoreCase("fbAcess"))
        {
           FbActivity.FbResponse response = (FbActivity.FbResponse)obj;
            // The returned full number, with "+" removed, must equal code plus the digits of the
            // field; for example "+919876543210" matches code "91" and text " 98765 43210".
            if(response.getFullNumber().replace("+", "").equalsIgnoreCase(code + AppConstant.getOnlyDigits(etnumber.getText().toString()))) {

                TableUserDetails userDetails = TableUserDetails.getUserDetailsToSaveOrUpdate();
                userDetails.setUserFullNumber(code + AppConstant.getOnlyDigits(etnumber.getText().toString()));
                // countryCode is the object last passed to setCode.
                userDetails.setUserCountry(countryCode.getName());
                userDetails.saveOrUpdate();

                // If no listener is attached, setModeChangeListnerInCaseOfError is called on the
                // host before modeListener is used. The extra true argument appears only on this
                // secure-login path; onResponse uses the two-argument call.
                if (modeListener != null) {
                    modeListener.onModeChanged(true, MODE.ENTER_NUMBER, true);
                } else {
                    ((RegisterUserActivity) getActivity()).setModeChangeListnerInCaseOfError();
                    modeListener.onModeChanged(true, MODE.ENTER_NUMBER, true);

                }
            }else if(response.getFullNumber().equalsIgnoreCase("001111111111")){
                showToast("User Cancel for Secure Login!");
            }else
            {
                showToast("please validate with same number!");
            }
        }
    }

    @Override
    public void onSuccess(JSONObject obj) {
        super.onSuccess(obj);
    }

    @Override
    public void onSslError() {
        super.onSslError();

        // After the base handling of an SSL error, the OTP request is sent again with the current
        // code and field text.
        requestForMobileNumber(false);


    }

    private String getPhoneNumber() {
        String number = "";

        try{
            TelephonyManager tMgr = (TelephonyManager) baseActivity.getSystemService(baseActivity.TELEPHONY_SERVICE);
            number = tMgr.getLine1Number();
            // A null line number, a missing permission or a missing default country throws here,
            // and the method falls back to an empty string.
            number = number.replace(AppConstant.getCountryDialCode(baseActivity).getDial_code(), "");
        }catch (Exception e){
            number = "";
        }


        return number;
    }

    @Override
    public void onResponse(EnterNumberResponse response, Object userObjectData) {
        // The progress started in the dialog's OK action is hidden for every outcome.
        baseActivity.hideProgressDialog();
        if (response != null) {
            if(response.isScuess())
            {


                TableUserDetails userDetails = TableUserDetails.getUserDetailsToSaveOrUpdate();

                // Saves the code joined with the digits of the field, the number the request sent,
                // along with the selected country's name, before advancing.
                userDetails.setUserFullNumber(code + AppConstant.getOnlyDigits(etnumber.getText().toString()));
                userDetails.setUserCountry(countryCode.getName());
                userDetails.saveOrUpdate();

                if (modeListener != null) {
                    modeListener.onModeChanged(true, MODE.ENTER_NUMBER);
                } else {
                    ((RegisterUserActivity) getActivity()).setModeChangeListnerInCaseOfError();
                    modeListener.onModeChanged(true, MODE.ENTER_NUMBER);

                }
            }else
            {
                // On a refused or missing response, the button is made clickable again and the
                // server message or a generic error is shown.
                bEnterNumber.setClickable(true);
                showToast(response.getMessage());
            }

        } else {
            bEnterNumber.setClickable(true);
            baseActivity.showError();
        }
    }

    @Override
    public void onError(LimeException e, Object requestData) {
        baseActivity.hideProgressDialog();
        // A network failure only hides the progress and shows the exception message; nothing is
        // saved.
        baseActivity.showToast(e.getMessage());
    }

    @Override
    public void onCountryCodeSelect(CountryCode code) {
        // Pops the country list first, then applies the chosen code.
        baseActivity.goBack();
        setCode(code);
    }

    @Override
    public void onPromoCodeSuccess() {
        requestForMobileNumber(true);
    }
}

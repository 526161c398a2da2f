/*
 * Runs the phone-number verification screen: four one-digit boxes, a 60-second countdown that then
 * shows a resend link, and an SMS receiver that pulls the code out of incoming messages. Every way
 * of verifying ends in hitSendOtpRequest. That includes the Verify button, an auto-read SMS, and
 * the facebookVerify argument read at startup. hitSendOtpRequest stops the timer and sends one
 * VolleyOtpRequest, with this fragment as its listener. onResponse then either saves the code and
 * user name in TableUserDetails and registers the calling account, whose success opens
 * HomeActivity on a fresh task, or resets the text and turns the Verify button back on. mainOtp is
 * shared by getOtp, the receiver and onResponse, so the path that wrote it last decides which code
 * is saved.
 */
package com.selrivex.mobillo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.linphonepackage.LimtLinphoneManager;
import com.selrivex.mobillo.flowdb.TableUserDetails;
import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.views.ShukranLogger;
import com.selrivex.mobillo.volleyrequest.VolleyEnterNumberRequest;
import com.selrivex.mobillo.volleyrequest.VolleyOtpRequest;
import com.selrivex.mobillo.volleyresponse.enternumber.EnterNumberResponse;
import com.selrivex.mobillo.volleyresponse.otp.OtpResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OtpVerifyFragment extends BaseFragment implements View.OnClickListener, LimeResponse.Listener<OtpResponse> {
    private EditText first, second, third, fourth;
    private TextView textChange;
    private TextView timeremain;
    private CountDownTimer countDownTimer;
    /**
     * Holds the most recent instance. getInstance overwrites it on every call and never reads it.
     */
    private static OtpVerifyFragment otpVarificationFragment;
    private Button bVerify;
    private IncomingSms mIncomingSms;
    private IntentFilter mIntentFilter;
    private TextView resendotp;
    private String mainOtp;
    private View emptyView;
    private TableUserDetails userDetails;
    /**
     * Read from the fragment arguments in init and sent unchanged as the request's
     * facebook_verified flag.
     */
    private boolean facebookVerify = false;


    @Override
    public void onResume() {
        super.onResume();
        // The SMS receiver is registered only while the fragment is resumed and is unregistered in
        // onPause. Its receiver and filter are built in init, which runs from onLayoutCreated, so
        // they must already exist by this point.
        baseActivity.registerReceiver(mIncomingSms, mIntentFilter);


    }

    @Override
    public void onPause() {
        super.onPause();
        // This unregisters exactly the receiver registered in onResume. Unregistering a receiver
        // that was never registered would throw.
        baseActivity.unregisterReceiver(mIncomingSms);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown keeps running while the user is away, for example reading the SMS, so the
        // resend link still appears; it stops only when the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    /**
     * Always creates a new fragment, so arguments added by the caller belong to this instance
     * only.
     */
    public static OtpVerifyFragment getInstance() {

        otpVarificationFragment = new OtpVerifyFragment();
        return otpVarificationFragment;
    }

    private void init(View view) {

        // The activity's read-message permission check runs before the receiver is created,
        // because auto-fill depends on receiving SMS broadcasts.
        baseActivity.checkForReadMessagePermission();
        bVerify = (Button) view.findViewById(R.id.otpverify);
        textChange = (TextView) view.findViewById(R.id.textchange);
        timeremain = (TextView) view.findViewById(R.id.timeremain);
        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        resendotp = (TextView) view.findViewById(R.id.resendotp);
        resendotp.setOnClickListener(this);
        // Loaded once here. Every later message and request reads the number, country and referral
        // data from this object, so init must run before any of them.
        userDetails = TableUserDetails.getUserDetails();
        // text message formatting
        textChange.setText("We\'ve sent a code" + "  +" + userDetails.getUserFullNumber() + " ." + " if you do not receive" + " a code in :");
        bVerify.setOnClickListener(this);
        first = (EditText) view.findViewById(R.id.first);
        second = (EditText) view.findViewById(R.id.second);
        third = (EditText) view.findViewById(R.id.third);
        fourth = (EditText) view.findViewById(R.id.fourth);
        //Start count timer

        startTimer();

        //OTP auto fill

        mIntentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Only created here. It starts receiving messages when onResume registers it.
        mIncomingSms = new IncomingSms();
        // The four watchers move focus along the boxes. One character moves focus to the next box
        // and an empty box moves it to the previous one. The first box only moves forward and the
        // fourth only moves back. For example, typing 5 into second gives length 1 and focuses
        // third, and deleting it gives length 0 and focuses first.
        first.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    second.requestFocus();
                }
            }
        });
        second.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    third.requestFocus();
                }
                if (s.length() == 0) {
                    first.requestFocus();
                }
            }
        });
        third.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    fourth.requestFocus();
                }
                if (s.length() == 0) {
                    second.requestFocus();
                }
            }
        });

        fourth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last box never moves focus forward, so once it is filled the user stays
                // there to press Verify.
                if (s.length() == 0) {
                    third.requestFocus();
                }
            }


        });
        // getArguments returns null when no arguments were added. The resulting exception is
        // caught, and facebookVerify stays false.
        try {

            facebookVerify = getArguments().getBoolean("facebookVerify");

            if (facebookVerify) {
                emptyView.setVisibility(View.VISIBLE);
                // For an already verified number, the screen is covered by emptyView and the fixed
                // code "0000" is sent at once, without any typing.
                hitSendOtpRequest("0000", false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the timer text and the resend link, then counts down 60000 ms in 1000 ms ticks.
     */
    private void startTimer() {
        timeremain.setVisibility(View.GONE);
        resendotp.setVisibility(View.GONE);
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {

                timeremain.setVisibility(View.VISIBLE);
                bVerify.setVisibility(View.VISIBLE);
                // Uses integer seconds. With 42300 ms left this shows "0 m  : 42s", and the
                // minutes part is always 0.
                timeremain.setText("0 m " + " : " + millisUntilFinished / 1000 + "s");
            }

            // The resend link appears only when the countdown finishes on its own. A cancel never
            // calls onFinish.
            public void onFinish() {
                timeremain.setVisibility(View.GONE);
                resendotp.setVisibility(View.VISIBLE);
                textChange.setText("We\'ve sent a code" + "  +" + userDetails.getUserFullNumber() + " ." + " This code will be" + " valid for 15 minutes");
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.otpverify:
                // Disabled until onResponse or onError turns it back on, so repeated taps cannot
                // send duplicate requests. A successful response leaves the screen and never turns
                // it back on.
                bVerify.setClickable(false);
                // The boxes are joined without a length check, so empty boxes give a code shorter
                // than four characters.
                hitSendOtpRequest(getOtp(), true);
                break;

            case R.id.resendotp:


                // Resend posts the number again to the send-code URL. Success restarts the
                // countdown, which hides the link again. An error only shows a toast and leaves
                // the link visible.
                baseActivity.showProgress();
                VolleyEnterNumberRequest volleyEnterNumberRequest = new VolleyEnterNumberRequest(TableProvion.getApplicationData().getNumberSendOtp(), new LimeResponse.Listener<EnterNumberResponse>() {
                    @Override
                    public void onResponse(EnterNumberResponse response, Object tag) {
                        baseActivity.hideProgress();
                        startTimer();
                    }

                    @Override
                    public void onError(LimeException exception, Object tag) {
                        baseActivity.hideProgress();
                        baseActivity.showToast(exception.getMessage());
                    }

                    @Override
                    public void onFinish(Object tag) {

                    }
                }, baseActivity);
                volleyEnterNumberRequest.setNumber(userDetails.getUserFullNumber());
                volleyEnterNumberRequest.execute();
                break;
        }
    }

    private void hitSendOtpRequest(String otp, boolean callSignUp) {
        // Stops the countdown so onFinish cannot change the text or show the resend link while
        // verification is pending.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        final String firebaseToken = FirebaseInstanceId.getInstance().getToken();
        // A missing Firebase token is sent as an empty string, never as null.
        final String token = firebaseToken == null ? "" : firebaseToken;
        String country;

        // Falls back to "IN" when no country is stored for the user.
        if (!userDetails.getUserCountry().isEmpty()) {
            country = userDetails.getUserCountry();
        } else {
            country = "IN";
        }


        baseActivity.showProgress();
        VolleyOtpRequest volleyOtpRequest = new VolleyOtpRequest(TableProvion.getApplicationData().getOtpVerification(), this, baseActivity);
        volleyOtpRequest.setPhoneNumber(userDetails.getUserFullNumber());
        volleyOtpRequest.setOtp(otp);
        volleyOtpRequest.setCountry(country);
        // The IP address is always sent empty.
        volleyOtpRequest.setIpAddress("");
        volleyOtpRequest.setReferenceCode(userDetails.getOldPromoCode());
        volleyOtpRequest.setReferenceBy(userDetails.getReferenceBy());
        volleyOtpRequest.setDeviceToken(token);
        volleyOtpRequest.setFacebook_verified(facebookVerify);
        volleyOtpRequest.execute();
        ShukranLogger.logIntoFile("execute otp request for " + userDetails.getUserFullNumber());


    }


    /**
     * Also stores the joined code in mainOtp, which onResponse later saves.
     */
    private String getOtp() {
        mainOtp = first.getText().toString() + second.getText().toString() + third.getText().toString() + fourth.getText().toString();
        return mainOtp;
    }

    /**
     * Leaves only the sent-to text. The timer was cancelled when the request went out, so the
     * resend link is shown here for the user to ask for a new code.
     */
    private void incorrectOtp() {
        resendotp.setVisibility(View.VISIBLE);
        timeremain.setVisibility(View.GONE);
        textChange.setText("We\'ve sent a code" + "  +" + userDetails.getUserFullNumber() + " .");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_otp_verification;
    }

    @Override
    public void onResponse(OtpResponse response, Object tag) {
        baseActivity.hideProgressDialog();
        if (response != null) {
            if (response.isSuccess()) {
                ShukranLogger.logIntoFile(getClass().getSimpleName() + "_Tag : " + tag + " onResponseSuccess ");

                // The saved code is whatever mainOtp holds now, which is the last value set by
                // getOtp or the SMS receiver.
                TableUserDetails activation = TableUserDetails.getUserDetailsToSaveOrUpdate();
                activation.setOtp(mainOtp);
                activation.setUserName(response.getUsername());
                activation.saveOrUpdate();

                // The new user's calling account is registered as on Sign In: the sign-up screen's
                // callbacks open HomeActivity on a cleared task, or show the registration error.
                LimtLinphoneManager.getInstance(baseActivity).registerUserMyApp(response.getUsername(), response.getPassword(), ((RegisterUserActivity) baseActivity).signupFragment, baseActivity);

            } else if (!response.isSuccess()) {
                incorrectOtp();
                showToast("you enter incorrect otp!");
                bVerify.setClickable(true);
            }
        } else {
            // A null response means no verdict was received. Verify is turned back on and the
            // activity shows its generic error.
            bVerify.setClickable(true);
            baseActivity.showError();
        }


    }

    /**
     * Network or parse failures log the tag and message, show the message, and turn Verify back on
     * so the user can try again.
     */
    @Override
    public void onError(LimeException exception, Object tag) {

        baseActivity.hideProgressDialog();
        ShukranLogger.logIntoFile(getClass().getSimpleName() + "_Tag : " + tag + " onError " + exception.getMessage());

        showToast(exception.getMessage());
        bVerify.setClickable(true);
    }

    @Override
    public void onFinish(Object tag) {

    }

    /**
     * An inner, non-static class, so it can call hitSendOtpRequest and write mainOtp on the
     * enclosing fragment.
     */
    public class IncomingSms extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {

            // Retrieves a map of extended data from the intent.
            final Bundle bundle = intent.getExtras();

            try {

                if (bundle != null) {

                    // The "pdus" extra holds the raw PDUs of the broadcast. Each one is parsed on
                    // its own, so a multi-part message is checked part by part.
                    final Object[] pdusObj = (Object[]) bundle.get("pdus");

                    if (pdusObj != null)
                        for (Object aPdusObj : pdusObj) {
                            SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) aPdusObj);
                            String message = currentMessage.getDisplayMessageBody();
                            currentMessage.getDisplayOriginatingAddress();

                            // Takes the first run of four digits anywhere in the body. For
                            // example, "Your code is 5071" gives "5071", while "48213" gives
                            // "4821". Every PDU that matches sends its own request.
                            Pattern pattern = Pattern.compile("[0-9]{4}");
                            Matcher matcher = pattern.matcher(message);
                            if (matcher.find()) {
                                mainOtp = matcher.group();
                                hitSendOtpRequest(mainOtp, true);
                            }

                        }
                }

            } catch (Exception e) {
                // Parsing errors are logged and ignored, so a bad message never crashes the
                // receiver.
                Log.e("SmsReceiver", "Exception smsReceiver" +e);

            }
        }
    }
}

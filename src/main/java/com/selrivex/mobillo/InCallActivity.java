/*
 * Runs the screen for one outgoing call. onCreate loads the stored app and user records and binds
 * WakeNotificationService. onLayoutCreated wires up the views. onBackendConnected checks the
 * number and the microphone permission, then requestForCall asks the server for the call balance
 * and starts the call through LimtLinphoneManager. The ICallInterface callbacks update the status
 * line, start the per-second call clock on acceptance and finish the activity on hangup or error.
 * The proximity listener, registered in onResume and removed in onStop, holds a wake lock while
 * the sensor reads near.
 */
package com.selrivex.mobillo;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.selrivex.mobillo.appinterface.ICallInterface;
import com.selrivex.mobillo.apputils.WakeNotificationService;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.linphonepackage.LimtLinphoneManager;
import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.signup.SignupResponse;
import com.selrivex.mobillo.views.EventBus;
import com.selrivex.mobillo.views.Logging;
import com.selrivex.mobillo.views.ShukranLogger;
import com.selrivex.mobillo.volleyrequest.VolleyIvrRequest;
import com.selrivex.mobillo.volleyresponse.ivr.IvrResponse;
import com.selrivex.mobillo.volleyresponse.otp.OtpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class InCallActivity extends BaseActivity implements View.OnClickListener, EventBus.PookieEventReceiver ,LimeResponse.Listener<IvrResponse>,ICallInterface{
    private LinearLayout speekerOn, speekerOff, unmuteCall, muteCall, hold_off, hold_on, closeDtmf,functionContainer,hangup;
    private TextView callstatus, calleeNumber,callbal;
    private EditText dialerEt;
    private TextView callee_number_details;
    private ImageView userImage;
    private View dtmfPad;
    private WakeNotificationService mWakeNotificationService;
    private ServiceConnection mServiceConnection;
    /**
     * True only when bindService succeeded, so unbindService is called once and only for a live
     * binding.
     */
    private boolean mShouldUnbind;
    /**
     * Created on the first onAccepted; hr, min and sec are its running call time and are touched
     * only on the UI thread.
     */
    private Timer timer;
    private AudioManager audioManager;
    private int i = 0;
    private PowerManager.WakeLock wakeLock;
    private SensorManager mSensorManager;
    private Sensor mProximity;
    private int proximityWakeLockLevel = 0x00000020;
    private int hr = 0, min = 0, sec = 0;
    private OtpResponse userDetails;
    private SignupResponse applicationData;
    private int source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_call);
        // Both records are read once here and used by the permission, number and IVR checks later
        // in the activity's life.
        applicationData = TableProvion.getApplicationData();
        userDetails=TableOtp.getOtpTable();
        source=2;

        ShukranLogger.writeSingleLineCode("source value Set in to this device:"+applicationData.getDeviceInfo().getSource());

        mServiceConnection = new WakeServiceConnection();
        doCallBindService();
    }

    void doCallBindService() {
        // Bind explicitly to our own service implementation.
        if (bindService(new Intent(this,
                WakeNotificationService.class), mServiceConnection, Context.BIND_AUTO_CREATE)) {
            mShouldUnbind = true;
        }
    }

    void doCallUnbindService() {
        if (mShouldUnbind) {
            unbindService(mServiceConnection);
            mShouldUnbind = false;
        }
    }

    @Override
    protected void onDestroy() {
        doCallUnbindService();
        // The call clock ends with the screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    //shows the callee's contact photo, if there is one.
    public void setImage() {
        String id = null;
        // PhoneLookup matches contacts by phone number; when several rows match, the loop keeps
        // the last row's _ID.
        Cursor phones = getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(getCalleeNumber())), new String[]{
                ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
        if (phones != null) {
            while (phones.moveToNext()) {
                id = phones.getString(phones.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
            }
            phones.close();
        }

        // The photo stream is decoded, closed, and only a successfully decoded bitmap replaces the
        // current image.
        InputStream inputStream = openDisplayPhoto(Long.valueOf(id), getContentResolver());
        Bitmap photo = null;
        if (inputStream != null) {
            photo = BitmapFactory.decodeStream(inputStream);
        }
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (photo != null) {
            userImage.setImageBitmap(photo);
        }
    }

    public InputStream openDisplayPhoto(final long photoId, ContentResolver contentResolver) {
        // Builds the contact's display-photo URI; a missing photo makes openAssetFileDescriptor
        // throw an IOException (FileNotFoundException), which turns into a null stream.
        final Uri photoUri = Uri.withAppendedPath(
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, photoId), ContactsContract.Contacts.Photo.DISPLAY_PHOTO);

        try {
            AssetFileDescriptor fd = contentResolver.openAssetFileDescriptor(photoUri, "r");
            return fd.createInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    void onBackendConnected() {
        PhoneNumberUtil phoneUtil=PhoneNumberUtil.getInstance();
        // Cleared for every new call; onClick and onHangup set it again only if the call ran long
        // enough.
        AppConstant.rateAppEnable = false;

        // Dialling your own username ends the screen before any request or permission prompt.
        if (userDetails.getUsername().equalsIgnoreCase(getCalleeNumber())) {

            showToast("you can not dial your number");
            finish();

            return;
        }
        // The caller's username is matched as a substring of the whitelist's string form;
        // whitelisted callers skip the country rule.
        if (!applicationData.getWhitelist().toString().contains(userDetails.getUsername())){
            int receiverCountry = 0, callerCountry=0;

            try {
                // Parsing with a leading + and no region lets libphonenumber take the country code
                // from the leading digits, e.g. a callee starting with 44 yields 44 and a caller
                // starting with 91 yields 91, so the call may proceed; equal codes end the screen.
                Phonenumber.PhoneNumber  receiverNumberProto = phoneUtil.parse("+" + getCalleeNumber(), "");
                receiverCountry = receiverNumberProto.getCountryCode();
            } catch (NumberParseException e) {
                showToast("Please dial correct number..");
                finish();
                return;
            }

            try {
                Phonenumber.PhoneNumber callerNumberProto = phoneUtil.parse("+" + userDetails.getUsername(), "");
                callerCountry = callerNumberProto.getCountryCode();
            } catch (NumberParseException e) {
                showToast("Please dial correct number..");
                finish();
                return;
            }

            if (callerCountry==receiverCountry){
                showToast("call is not allowed in same country..");
                finish();
                return;
            }
        }
        // With the microphone already granted the call starts now; otherwise request code 104 is
        // answered in onRequestPermissionsResult, which starts the call or closes the screen.
        if (checkForMicPermissionTF()) {
            requestForCall();
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this
                        , new String[]{Manifest.permission.RECORD_AUDIO}, 104);
            }
            return;
        }
    }

    @Override
    void onLayoutCreated() {
        // init fills the view fields, the audio manager, the sensor and the wake lock that
        // requestForCall, onResume and the call callbacks depend on; they stay null until this
        // runs.
        init();
        AppConstant.lastActivity= AppConstant.Activities.CALLING;
    }

    private void requestForCall() {
        Logging.log(1,"request For Call!");
        // A non-null current call on the shared connection service means a call is already
        // running, so a second start is skipped, e.g. when both the permission result and the
        // RECORD_AUDIO event arrive.
        if (connectionService.getCurrentCall()!=null){
            Logging.log(1,"user is already in call so we can't request for call again!!");
            return;
        }

        hitIvrRequest(getCalleeNumber());
        AppConstant.insertIntoSharedPref(this,"LastNumber",getCalleeNumber());

        // Only RECORD_AUDIO is acted on in onEvent; the other topics are received and ignored
        // here.
        EventBus.getInstance().subscribe(this, new String[]{
                "calling",
                "proceeding",
                "accepted",
                "hangup",
                "RECORD_AUDIO"
                ,"call",
                "TurnDisconnected",
                "HANDLENULL"
        });
        String calleenameAsNumber=AppConstant.getContactName(getCalleeNumber(),this);
        calleeNumber.setText("+"+getCalleeNumber());
        callee_number_details.setText("+"+ getCalleeNumber());
        // getContactName hands back the number itself when no contact matches; in that case the
        // duplicate detail line is hidden and the number shows with a plus sign.
        if (calleenameAsNumber.equalsIgnoreCase(getCalleeNumber())) {
            callee_number_details.setVisibility(View.GONE);
            calleeNumber.setText("+"+calleenameAsNumber);
        } else {
            calleeNumber.setText(calleenameAsNumber);
        }

        try {
            // Failures to start the call are only printed, so the screen stays open showing the
            // number and balance.
            LimtLinphoneManager.getInstance(this).makeCall(getCalleeNumber(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The photo lookup runs only with contacts permission, and any failure in it is
            // printed without affecting the call.
            if (checkForReadContactPermissionTF()) {
                setImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private String getCalleeNumber(){
        // Read fresh from the "nhumb" extra on each call: +, -, brackets and spaces are removed,
        // AppConstant.getOnlyDigits is applied, then leading zeros are trimmed.
        String receiver= AppConstant.getOnlyDigits(getIntent().getExtras().getString("nhumb").replace("+", "").replace("-", "").replace("(", "").replace(")", "").replace(" ", ""));
        return trimLeadingZeros(receiver);
    }

    /**
     * Returns the input from its first non-zero character, e.g. "0044123" gives "44123"; an input
     * of only zeros, or an empty one, gives "".
     */
    public static String trimLeadingZeros(String input) {
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) != '0') {
                return input.substring(i);
            }
        }
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on init having set mSensorManager and mProximity.
        mSensorManager.registerListener(proximitySensorEventListener, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The audio mode is restored when the screen is no longer visible, even if the call is
        // still active. The proximity lock goes with its listener; onResume registers it again.
        mSensorManager.unregisterListener(proximitySensorEventListener);
        if (wakeLock.isHeld())
            wakeLock.release();
        if(audioManager!=null)
            audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    public void hitIvrRequest(String toNumber){

        // The stored credit time and this activity as both listener and context go to the request;
        // the reply lands in onResponse or onError.
        VolleyIvrRequest ivrRequest=new VolleyIvrRequest(applicationData.getCreditTime(),this,this);
        ivrRequest.setDestinationNumber(toNumber);
        ivrRequest.addLoggedInUserName(userDetails.getUsername());
        ivrRequest.execute();
        Logging.log(1,"requesting to our server for fetching minutes!");

    }
    private void init() {
        callstatus =  findViewById(R.id.callstatus);
        hangup=findViewById(R.id.hangup_bottom);
        calleeNumber=findViewById(R.id.callee_number);
        callee_number_details=findViewById(R.id.callee_number_details);
        userImage=findViewById(R.id.userimage);
        speekerOn=findViewById(R.id.speeker_on);
        speekerOff=findViewById(R.id.speeker_off);
        muteCall=findViewById(R.id.mute_call);
        callbal=findViewById(R.id.callbal);
        hold_off=findViewById(R.id.hold_off);
        hold_on=findViewById(R.id.hold_on);
        LinearLayout open_dtmf = findViewById(R.id.open_dtmf);
        functionContainer=findViewById(R.id.call_function_container);
        dtmfPad=findViewById(R.id.dtmfload);
        closeDtmf=findViewById(R.id.close_dtmf);
        dialerEt=findViewById(R.id.dialer_et);
        unmuteCall=findViewById(R.id.unmute_call);

        LinearLayout button1=findViewById(R.id.button1);
        LinearLayout button2=findViewById(R.id.button2);
        LinearLayout button3=findViewById(R.id.button3);
        LinearLayout button4=findViewById(R.id.button4);
        LinearLayout button5=findViewById(R.id.button5);
        LinearLayout button6=findViewById(R.id.button6);
        LinearLayout button7=findViewById(R.id.button7);
        LinearLayout button8=findViewById(R.id.button8);
        LinearLayout button9=findViewById(R.id.button9);

        LinearLayout button0=findViewById(R.id.button0);
        LinearLayout buttonas=findViewById(R.id.buttonas);
        LinearLayout buttonhas=findViewById(R.id.buttonhas);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Puts the audio in call mode with the earpiece, matching the speaker-on button being
        // shown first.
        setSpeakerFunction( false);


        hangup.setOnClickListener(this);
        speekerOn.setOnClickListener(this);
        speekerOff.setOnClickListener(this);
        muteCall.setOnClickListener(this);
        unmuteCall.setOnClickListener(this);
        open_dtmf.setOnClickListener(this);
        closeDtmf.setOnClickListener(this);
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        buttonas.setOnClickListener(this);
        buttonhas.setOnClickListener(this);
        hold_off.setOnClickListener(this);
        hold_on.setOnClickListener(this);

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        getWindow().getAttributes();

        // the proximity wake lock level is looked up by name; keep the default if that fails
        try {
            // getClass() on PowerManager.class yields Class itself, so this lookup fails and the
            // default in proximityWakeLockLevel is kept. Any Throwable is swallowed.
            proximityWakeLockLevel = PowerManager.class.getClass().getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null);
        } catch (Throwable ignored) {
        }
        PowerManager mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = mPowerManager.newWakeLock(proximityWakeLockLevel, getLocalClassName());
        try {
            // Call mode is set again when the device source is non-empty; a missing device record
            // throws and is only printed.
            if (!applicationData.getDeviceInfo().getSource().equalsIgnoreCase("")){
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void setSpeakerFunction(Boolean speeker) {
        // Call mode is set on each toggle because onStop returns the mode to normal.
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        if (speeker) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
        }
    }
    @Override
    public void onClick(View view) {
        int id=view.getId();
        if (id == R.id.hangup_bottom) {
            LimtLinphoneManager.getInstance(this).hangUpCall();
            // Only the minute field is checked, so it is set between 6 and 59 minutes of each
            // hour, e.g. 0:06:00 but not 1:02:00.
            if (min >= 6) {
                AppConstant.rateAppEnable = true;
            }
            finish();

        } else if (id == R.id.speeker_on) {
            setSpeakerFunction( true);
            speekerOn.setVisibility(View.GONE);
            speekerOff.setVisibility(View.VISIBLE);

        } else if (id == R.id.speeker_off) {
            setSpeakerFunction( false);
            speekerOn.setVisibility(View.VISIBLE);
            speekerOff.setVisibility(View.GONE);

        } else if (id == R.id.mute_call) {
            // The mute button turns the microphone off (enableMic(false)) and swaps in the unmute
            // button; unmute turns it back on.
            setMuteFunction(false);
            muteCall.setVisibility(View.GONE);
            unmuteCall.setVisibility(View.VISIBLE);

        } else if (id == R.id.unmute_call) {
            setMuteFunction(true);
            muteCall.setVisibility(View.VISIBLE);
            unmuteCall.setVisibility(View.GONE);

        } else if (id == R.id.open_dtmf) {
            functionAfterDTMFpad(true);

        } else if (id == R.id.close_dtmf) {
            functionAfterDTMFpad(false);

        } else if (id == R.id.hold_off) {
            // The hold buttons only swap which button is visible; no hold request is sent from
            // here.
            hold_off.setVisibility(View.GONE);
            hold_on.setVisibility(View.VISIBLE);

        } else if (id == R.id.hold_on) {
            hold_on.setVisibility(View.GONE);
            hold_off.setVisibility(View.VISIBLE);

        } else if (id == R.id.button0||id==R.id.button1||id==R.id.button2||id==R.id.button3||id==R.id.button4||id==R.id.button5
                ||id==R.id.button6||id==R.id.button7||id==R.id.button8||id==R.id.button9 ){
            // Each digit button's first child is the TextView with its digit, which is appended to
            // the end of the entered text, while * and # are inserted at the cursor.
            LinearLayout button = (LinearLayout) view;
            TextView digitText = (TextView) button.getChildAt(0);
            dialerEt.setText(dialerEt.getText().toString() + digitText.getText().toString());

        } else if (id == R.id.buttonas) {
            dialerEt.getText().insert(dialerEt.getSelectionStart(), "*");

        } else if (id == R.id.buttonhas) {
            dialerEt.getText().insert(dialerEt.getSelectionStart(), "#");

        }

    }

    /**
     * true shows the keypad and its close button and hides the balance, status and call controls;
     * false does the reverse.
     */
    private void functionAfterDTMFpad(boolean dtmfpad) {
        if (dtmfpad){
            callbal.setVisibility(View.GONE);
            callstatus.setVisibility(View.GONE);
            functionContainer.setVisibility(View.GONE);
            dtmfPad.setVisibility(View.VISIBLE);
            closeDtmf.setVisibility(View.VISIBLE);
        }else {
            callbal.setVisibility(View.VISIBLE);
            callstatus.setVisibility(View.VISIBLE);
            functionContainer.setVisibility(View.VISIBLE);
            dtmfPad.setVisibility(View.GONE);
            closeDtmf.setVisibility(View.GONE);
        }
    }

    private void statTimer() {
        // Records the connected state and start time in shared static fields.
        AppConstant.lastActivity= AppConstant.Activities.CALL_CONNECTED;
        AppConstant.IS_LAST_CALL_PICKED =true;
        AppConstant.LAST_CALL_START_TIME =""+System.currentTimeMillis();
        // The null check keeps one clock even if acceptance is reported more than once.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Carries seconds into minutes and minutes into hours, e.g. 00:00:59
                            // becomes 00:01:00 and 00:59:59 becomes 01:00:00.
                            if (sec == 59) {
                                sec = 0;
                                if (min == 59) {
                                    min = 0;
                                    hr++;
                                } else {
                                    min++;
                                }
                            } else {
                                sec++;
                            }
                            String time = String.format("%02d:%02d:%02d", hr, min, sec);
                            callstatus.setText(time);
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    @Override
    public void onEvent(String topic, Object payload) {
        if (topic.equalsIgnoreCase("RECORD_AUDIO")){
          // The payload is taken to be a Boolean grant result; only a grant starts the call.
          boolean grantResultData= (boolean) payload;
          if (grantResultData){
              requestForCall();
          }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 104: {
                // A grant starts the call and a denial closes the screen; an empty result, as when
                // the prompt is cancelled, does neither.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestForCall();
                }
                if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_DENIED){
                    finish();
                }

            }break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    public void onInternetConnect() {
        super.onInternetConnect();


    }

    @Override
    public void onResponse(IvrResponse response, Object extraData) {
        if (response!=null) {
            // The server's credit time is shown as remaining minutes; a null response leaves the
            // balance text as is.
            callbal.setText("you have " + response.getCreditTime() + " Minutes");
        }

    }

    @Override
    public void onError(LimeException error, Object extraData) {
        showToast(error.getMessage());

    }

    @Override
    public void onFinish(Object extraData) {

    }

    @Override
    public void onTrying() {
        setCallStatusOnMainTread("Calling...");

    }

    /**
     * Call callbacks can arrive off the UI thread, so status text is posted to it.
     */
    private void setCallStatusOnMainTread(final String statusOnMainTread) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callstatus.setText(statusOnMainTread);
            }
        });
    }

    @Override
    public void onRinging() {
        setCallStatusOnMainTread("Ringing...");
    }

    @Override
    public void onAccepted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread so the clock's timer is created there, and stamps the
                // shared current call with its start time.
                connectionService.getCurrentCall().setStartTime(""+System.currentTimeMillis());
                statTimer();
            }
        });
    }

    @Override
    public void onHangup() {
        // Ends the call in the engine, clears the shared current call so a new requestForCall is
        // not blocked, and closes the screen.
        setCallStatusOnMainTread("Hang up");
        if (min>=6){
            AppConstant.rateAppEnable =true;
        }
        LimtLinphoneManager.getInstance(this).hangUpCall();
        connectionService.setCurrentCall(null);
        finish();
    }

    @Override
    public void onErrorCall(String reason) {
        // Shows the engine's reason, then follows the normal hangup path.
        showToast("Hangup reason : "+ reason);
        onHangup();
    }

    @Override
    public boolean isDialogRequested() {
        return false;
    }

    private void setMuteFunction(boolean micOn) {
        LimtLinphoneManager.getInstance(this).getLinphoneCoreInstace().enableMic(micOn);
    }

    SensorEventListener proximitySensorEventListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {
            // A reading of 0 means something is near the sensor, so the lock is taken; any other
            // reading releases it, and the isHeld checks keep acquire and release paired.
            if (event.values[0] == 0) {
                if (!wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
            } else {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }

    };
    /**
     * Keeps a direct reference to the bound service while connected and clears it when the service
     * goes away.
     */
    class WakeServiceConnection implements ServiceConnection {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // the service runs in our own process, so its binder can be cast directly
            mWakeNotificationService = ((WakeNotificationService.LocalBinder)service).getService();
        }

        public void onServiceDisconnected(ComponentName className) {
            mWakeNotificationService = null;
        }
    }
}

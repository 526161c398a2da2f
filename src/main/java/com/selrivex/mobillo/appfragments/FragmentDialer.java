/*
 * Runs the dial-pad screen: keypad buttons type into an edit field and play a tone, and the call
 * button recalls, interprets or dials what was typed. Text that starts with "*" goes through a
 * fixed chain of star-code handlers, which either save settings in the stored configuration JSON
 * or send recharge and provisioning requests. Five favourite slots are kept in shared preferences
 * under keys "1_fev" to "5_fev". A tap dials a filled slot or opens the contact picker for an
 * empty one, and a long press opens FragmentActionFav, which calls back to redraw the slots. Each
 * text change starts a rate lookup for the detected country code and shows the minutes the balance
 * will buy; EventBus events can fill the field or re-run the settings request.
 */
package com.selrivex.mobillo.appfragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.GmailOptionActvity;
import com.selrivex.mobillo.HomeActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.flowdb.TableCall;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.flowdb.TableProvisionsList;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.httprequest.ProvisionChangeRequest;
import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.signup.SignupResponse;
import com.selrivex.mobillo.views.EventBus;
import com.selrivex.mobillo.volleyrequest.SignupRequest;
import com.selrivex.mobillo.volleyrequest.VolleyCheckRatesRequest;
import com.selrivex.mobillo.volleyrequest.VolleyRechargeCoupon;
import com.selrivex.mobillo.volleyresponse.checkrates.CheckRatesResponse;
import com.selrivex.mobillo.volleyresponse.emergancy.EmergancyResponse;
import com.selrivex.mobillo.volleyresponse.otp.OtpResponse;
import com.selrivex.mobillo.volleyresponse.rechargecoupon.RechargeCouponResponse;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener object serves every button, long press, text change, bus event and favourite
 * refresh callback, so onClick and onLongClick tell sources apart only by view id.
 */
public class FragmentDialer extends BaseFragment implements View.OnClickListener, View.OnLongClickListener, EventBus.PookieEventReceiver, TextWatcher, FragmentActionFav.ActionPerformRefreshNeed {

    /**
     * Label under favourite slot 1; it shows the contact name for the stored number, or "Add To
     * Fav" when the slot is empty.
     */
    private TextView fev_num_one;

    private TextView fev_num_two;

    private TextView fev_num_three;

    private TextView fev_num_four;

    private TextView fev_num_five;

    /**
     * Picture for favourite slot 1, filled from the contact or with the add-favourite drawable
     * when empty.
     */
    private ImageView image_one;

    private ImageView image_two;

    private ImageView image_three;

    private ImageView image_four;

    private ImageView image_five;

    /**
     * Tappable container for favourite slot 1; its long press is enabled only while the slot holds
     * a number.
     */
    private LinearLayout add_fev_one;

    private LinearLayout add_fev_two;

    private LinearLayout add_fev_three;

    private LinearLayout add_fev_four;

    private LinearLayout add_fev_five;

    /**
     * Save-to-contacts button, visible only while the dial field has text (see afterTextChanged).
     */
    private ImageView pickContact;

    private PhoneNumberUtil phoneUtil;

    private int countryCode;

    /**
     * Shows how many whole minutes the current balance buys at the rate for the typed country
     * code; hidden when there is no rate.
     */
    private TextView minutes_remaining;

    private EditText dialerEt;

    /**
     * Status strip of this fragment, shown with connectingStatus while the settings request of the
     * "settingsChange" event runs.
     */
    private LinearLayout connectingStatusShow;

    private ProvisionChangeRequest provisionChangeRequest;

    private TextView connectingStatus;

    /**
     * Kept as a field so the next key press and onDestroy can release the pool created by the
     * previous playTone call.
     */
    private SoundPool soundPool;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialer;
    }

    /**
     * Finds the views first and then subscribes, because both event handlers write into views that
     * init looks up.
     */
    @Override
    public void onLayoutCreated(View view) {
        init(view);
        // The fragment receives EDITNUMBER, which puts a called number into the field, and
        // "settingsChange", which re-runs the provisioning request.
        EventBus.getInstance().subscribe(this, AppConstant.EDITNUMBER, "settingsChange");

    }

    /**
     * Looks up every view, attaches this fragment as the click, long-click and text listener, and
     * finally draws the favourite slots.
     */
    private void init(View view) {
        phoneUtil = PhoneNumberUtil.getInstance();
        minutes_remaining = (TextView) view.findViewById(R.id.minutes_remaining);
        dialerEt = (EditText) view.findViewById(R.id.dialer_et);
        connectingStatus = (TextView) view.findViewById(R.id.connectingstatus);
        fev_num_one = (TextView) view.findViewById(R.id.fev_num_one);
        fev_num_two = (TextView) view.findViewById(R.id.fev_num_two);
        fev_num_three = (TextView) view.findViewById(R.id.fev_num_three);
        fev_num_four = (TextView) view.findViewById(R.id.fev_num_four);
        fev_num_five = (TextView) view.findViewById(R.id.fev_num_five);
        image_one = (ImageView) view.findViewById(R.id.image_one);
        image_two = (ImageView) view.findViewById(R.id.image_two);
        image_three = (ImageView) view.findViewById(R.id.image_three);
        image_four = (ImageView) view.findViewById(R.id.image_four);
        image_five = (ImageView) view.findViewById(R.id.image_five);
        connectingStatusShow = (LinearLayout) view.findViewById(R.id.homeconnectingstatus);

        // Keypad keys are layouts, not buttons; onClick reads the digit from the first child
        // TextView of each one.
        LinearLayout button1 = (LinearLayout) view.findViewById(R.id.button1);
        LinearLayout button2 = (LinearLayout) view.findViewById(R.id.button2);
        LinearLayout button3 = (LinearLayout) view.findViewById(R.id.button3);
        LinearLayout button4 = (LinearLayout) view.findViewById(R.id.button4);
        LinearLayout button5 = (LinearLayout) view.findViewById(R.id.button5);
        LinearLayout button6 = (LinearLayout) view.findViewById(R.id.button6);
        LinearLayout button7 = (LinearLayout) view.findViewById(R.id.button7);
        LinearLayout button8 = (LinearLayout) view.findViewById(R.id.button8);
        LinearLayout button9 = (LinearLayout) view.findViewById(R.id.button9);
        LinearLayout button0 = (LinearLayout) view.findViewById(R.id.button0);
        LinearLayout buttonas = (LinearLayout) view.findViewById(R.id.buttonas);
        LinearLayout buttonhas = (LinearLayout) view.findViewById(R.id.buttonhas);
        LinearLayout callContact = (LinearLayout) view.findViewById(R.id.callcontact);

        add_fev_one = (LinearLayout) view.findViewById(R.id.add_fev_one);
        add_fev_two = (LinearLayout) view.findViewById(R.id.add_fev_two);
        add_fev_three = (LinearLayout) view.findViewById(R.id.add_fev_three);
        add_fev_four = (LinearLayout) view.findViewById(R.id.add_fev_four);
        add_fev_five = (LinearLayout) view.findViewById(R.id.add_fev_five);
        ImageView backPress = (ImageView) view.findViewById(R.id.dialerbackpress);
        pickContact = (ImageView) view.findViewById(R.id.dialerpickcontact);

        add_fev_one.setOnClickListener(this);
        add_fev_two.setOnClickListener(this);
        add_fev_three.setOnClickListener(this);
        add_fev_four.setOnClickListener(this);
        add_fev_five.setOnClickListener(this);

        // All five slots get a long-click listener here; setFavratesNumber then turns long press
        // off again for the empty ones.
        add_fev_one.setOnLongClickListener(this);
        add_fev_two.setOnLongClickListener(this);
        add_fev_three.setOnLongClickListener(this);
        add_fev_four.setOnLongClickListener(this);
        add_fev_five.setOnLongClickListener(this);

        backPress.setOnClickListener(this);

        callContact.setOnClickListener(this);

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
        // Tapping the field itself only hides the soft keyboard, so input comes from the on-screen
        // keypad.
        dialerEt.setOnClickListener(this);
        buttonas.setOnClickListener(this);
        buttonhas.setOnClickListener(this);

        // Long press on backspace clears the whole number (see onLongClick), while a short press
        // deletes one character.
        backPress.setOnLongClickListener(this);
        // Every edit, whether from keys, paste, backspace or an event, reaches afterTextChanged
        // and so the rate lookup.
        dialerEt.addTextChangedListener(this);

        pickContact.setOnClickListener(this);
        // This must run after the listeners above are attached. On Android, setOnLongClickListener
        // makes a view long-clickable again, so calling it later would undo the
        // setLongClickable(false) done here for empty slots.
        setFavratesNumber();

    }

    /**
     * Redraws all five favourite slots from shared preferences and is called from init, after a
     * contact is picked and from onRefreshNeeded. A slot counts as filled only when its key exists
     * and is not empty. A filled slot shows the contact name and picture, falling back to a
     * per-slot drawable, and gets long press back. An empty slot shows "Add To Fav" and the
     * add-favourite image and loses long press.
     */
    private void setFavratesNumber() {

        if (AppConstant.getSharedPrefData(baseActivity, "1_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "1_fev").isEmpty()) {
            fev_num_one.setText(AppConstant.getContactName(AppConstant.getSharedPrefData(baseActivity, "1_fev"), baseActivity));
            AppConstant.setContactImage(baseActivity, AppConstant.getSharedPrefData(baseActivity, "1_fev"), image_one, R.drawable.one_image);
            add_fev_one.setOnLongClickListener(this);
        } else {
            fev_num_one.setText("Add To Fav");
            AppConstant.setContactImage(baseActivity, AppConstant.getSharedPrefData(baseActivity, "2_fev"), image_two, R.drawable.image_two);
            // The placeholder image is loaded with MemoryPolicy.NO_CACHE, so Picasso does not read
            // or store it in its memory cache on redraw.
            Picasso.get()
                    .load(R.drawable.add_fev_new)
                    .placeholder(R.drawable.add_fev_new)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.drawable.add_fev_new)
                    .into(image_one);
            // Without a stored number there is nothing to edit or remove, so the long-press menu
            // is switched off for this slot.
            add_fev_one.setLongClickable(false);

        }

        // Slot 2 follows the same pattern as slot 1, keyed by "2_fev".
        if (AppConstant.getSharedPrefData(baseActivity, "2_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "2_fev").isEmpty()) {
            fev_num_two.setText(AppConstant.getContactName(AppConstant.getSharedPrefData(baseActivity, "2_fev"), baseActivity));
            AppConstant.setContactImage(baseActivity, AppConstant.getSharedPrefData(baseActivity, "2_fev"), image_two, R.drawable.image_two);
            add_fev_two.setOnLongClickListener(this);
        } else {
            fev_num_two.setText("Add To Fav");
            Picasso.get()
                    .load(R.drawable.add_fev_new)
                    .placeholder(R.drawable.add_fev_new)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.drawable.add_fev_new)
                    .into(image_two);

            add_fev_two.setLongClickable(false);

        }

        if (AppConstant.getSharedPrefData(baseActivity, "3_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "3_fev").isEmpty()) {
            fev_num_three.setText(AppConstant.getContactName(AppConstant.getSharedPrefData(baseActivity, "3_fev"), baseActivity));
            AppConstant.setContactImage(baseActivity, AppConstant.getSharedPrefData(baseActivity, "3_fev"), image_three, R.drawable.image_three);
            add_fev_three.setOnLongClickListener(this);
        } else {
            fev_num_three.setText("Add To Fav");
            Picasso.get()
                    .load(R.drawable.add_fev_new)
                    .placeholder(R.drawable.add_fev_new)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.drawable.add_fev_new)
                    .into(image_three);

            add_fev_three.setLongClickable(false);

        }

        // Slot 4 uses the same check and fallback as the other slots, keyed by "4_fev".
        if (AppConstant.getSharedPrefData(baseActivity, "4_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "4_fev").isEmpty()) {
            fev_num_four.setText(AppConstant.getContactName(AppConstant.getSharedPrefData(baseActivity, "4_fev"), baseActivity));
            AppConstant.setContactImage(baseActivity, AppConstant.getSharedPrefData(baseActivity, "4_fev"), image_four, R.drawable.image_four);
            add_fev_four.setOnLongClickListener(this);
        } else {
            fev_num_four.setText("Add To Fav");

            Picasso.get()
                    .load(R.drawable.add_fev_new)
                    .placeholder(R.drawable.add_fev_new)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.drawable.add_fev_new)
                    .into(image_four);
            add_fev_four.setLongClickable(false);

        }
        // Slot 5 reads "5_fev".
        if (AppConstant.getSharedPrefData(baseActivity, "5_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "5_fev").isEmpty()) {
            fev_num_five.setText(AppConstant.getContactName(AppConstant.getSharedPrefData(baseActivity, "5_fev"), baseActivity));
            AppConstant.setContactImage(baseActivity, AppConstant.getSharedPrefData(baseActivity, "5_fev"), image_five, R.drawable.image_two);
            add_fev_five.setOnLongClickListener(this);
        } else {
            fev_num_five.setText("Add To Fav");
            Picasso.get()
                    .load(R.drawable.add_fev_new)
                    .placeholder(R.drawable.add_fev_new)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.drawable.add_fev_new)
                    .into(image_five);
            add_fev_five.setLongClickable(false);

        }
    }

    /**
     * Handles all taps. dialerText is read once, trimmed, before the switch, so the call and
     * backspace cases judge emptiness by the text without surrounding spaces.
     */
    @Override
    public void onClick(View view) {
        String dialerText = dialerEt.getText().toString().trim();
        switch (view.getId()) {
            case R.id.buttonas:
                playTone();
                // Symbols are inserted at the cursor, not appended, so the user can edit in the
                // middle of a number.
                dialerEt.getText().insert(dialerEt.getSelectionStart(), "*");
                break;
            case R.id.buttonhas:
                playTone();
                dialerEt.getText().insert(dialerEt.getSelectionStart(), "#");
                break;
            case R.id.dialer_et:

                hideKeyBord();
                break;
            case R.id.button0:
            case R.id.button1:
            case R.id.button2:
            case R.id.button3:
            case R.id.button4:
            case R.id.button5:
            case R.id.button6:
            case R.id.button7:
            case R.id.button8:
            case R.id.button9:
                playTone();
                // The digit to insert is the label of the key's first child, so a key layout must
                // keep its TextView at index 0; the cast fails otherwise.
                LinearLayout buttonlayout = (LinearLayout) view;
                TextView tv = (TextView) buttonlayout.getChildAt(0);
                dialerEt.getText().insert(dialerEt.getSelectionStart(), tv.getText().toString());
                break;
            case R.id.callcontact:
                // Pressing call with an empty field does not dial; it refills the field with the
                // number stored under "LastNumber" so a second press can call it.
                BaseActivity activity = (BaseActivity) getActivity();
                if (dialerText.length() == 0) {
                    dialerEt.setText(AppConstant.getSharedPrefData(baseActivity, "LastNumber"));
                    return;
                }

                // Without a network connection nothing happens, not even the star-code handlers,
                // since several of them send requests.
                if (!baseActivity.isNetConnected()) return;
                // numbers starting with * are treated as service codes and never dialed
                if (isValidProvisionCode(dialerText)) {
                    return;
                }
                if (isValidCodeForGmail(dialerText)) {
                    return;
                }
                if (isValidCodecCode(dialerText)) {
                    return;
                }
                if (isValidCodeForPtime(dialerText)) {
                    return;
                }
                if (isValidCodeForPort(dialerText)) {
                    return;
                }
                if (isValidCoupnCode(dialerText)) {
                    return;
                }
                if (isValidUserCode(dialerText)) {
                    return;
                }
                if (dialerEt.getText().toString().startsWith("*")) return;
                // Only text that no handler claimed and that does not start with "*" gets here; it
                // is dialed trimmed.
                activity.openCallDetailActivity(dialerEt.getText().toString().trim());
                break;
            // Favourite tap: a stored number opens the call screen directly. An empty slot starts
            // the contact picker with the slot number as request code, and onActivityResult uses
            // that code to decide which key to write.
            case R.id.add_fev_one:
                if (AppConstant.getSharedPrefData(baseActivity, "1_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "1_fev").isEmpty()) {
                    baseActivity.openCallDetailActivity(AppConstant.getSharedPrefData(baseActivity, "1_fev"));
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 1);
                }

                break;
            case R.id.add_fev_two:
                if (AppConstant.getSharedPrefData(baseActivity, "2_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "2_fev").isEmpty()) {
                    baseActivity.openCallDetailActivity(AppConstant.getSharedPrefData(baseActivity, "2_fev"));
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 2);
                }

                break;
            case R.id.add_fev_three:
                if (AppConstant.getSharedPrefData(baseActivity, "3_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "3_fev").isEmpty()) {
                    baseActivity.openCallDetailActivity(AppConstant.getSharedPrefData(baseActivity, "3_fev"));
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 3);
                }
                break;
            case R.id.add_fev_four:
                if (AppConstant.getSharedPrefData(baseActivity, "4_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "4_fev").isEmpty()) {
                    baseActivity.openCallDetailActivity(AppConstant.getSharedPrefData(baseActivity, "4_fev"));
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 4);
                }
                break;
            case R.id.add_fev_five:
                if (AppConstant.getSharedPrefData(baseActivity, "5_fev") != null && !AppConstant.getSharedPrefData(baseActivity, "5_fev").isEmpty()) {
                    baseActivity.openCallDetailActivity(AppConstant.getSharedPrefData(baseActivity, "5_fev"));
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 5);
                }
                break;
            case R.id.dialerbackpress:
                // Backspace deletes the character before the cursor; with the cursor at the start
                // (index 0) nothing changes.
                if (dialerText.length() == 0) return;

                int index = dialerEt.getSelectionStart();
                // Example: text "12345" with the cursor at 3 becomes "1245" with the cursor at 2.
                // setSelection is needed because setText moves the cursor.
                if (index > 0) {
                    dialerEt.setText(dialerEt.getText()
                            .delete(index - 1, index));
                    dialerEt.setSelection(index - 1);
                }

                break;

            case R.id.dialerpickcontact:
                Intent i = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", Uri.parse("tel:" + dialerEt.getText().toString())); //opens the contacts app to save the dialed number
                // This extra makes the contacts app create a new contact when no contact matches
                // the number.
                i.putExtra("com.android.contacts.action.FORCE_CREATE", true);
                startActivity(i);
                break;
        }
    }

    /**
     * Handles "**2221#" followed by a value and stores that value under the "ptime" key of the
     * saved configuration JSON. It returns true only when the marker is present. Any text without
     * a leading "*", or with "*" but no marker, returns false.
     */
    private boolean isValidCodeForPtime(String dialerText) {
        if (dialerText.startsWith("*")) {
            if (dialerText.contains("**2221#")) {
                // The value is always read from index 7, the length of "**2221#", so it is the
                // text after the marker only when the marker begins the string. Example:
                // "**2221#20" stores "20".
                String code = dialerText.substring(7, dialerText.length());
                // The current configuration is read, changed and written back as a whole, so the
                // other keys in the JSON are kept.
                JSONObject object = TableProvion.getApplicationDataJson();
                try {
                    object.put("ptime", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The updated JSON is saved through a new TableProvion object; the value is stored
                // as a string, and nothing checks that it is numeric.
                TableProvion tableProvion = new TableProvion();
                tableProvion.setData(object.toString());
                tableProvion.save();

                baseActivity.showToast("ptime set to :" + code);
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Same flow as the ptime code: "**2223#" followed by a value stores the value under
     * "no_of_sockets", e.g. "**2223#4" stores "4".
     */
    private boolean isValidCodeForPort(String dialerText) {
        if (dialerText.startsWith("*")) {
            if (dialerText.contains("**2223#")) {
                String code = dialerText.substring(7, dialerText.length());
                JSONObject object = TableProvion.getApplicationDataJson();
                try {
                    object.put("no_of_sockets", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TableProvion tableProvion = new TableProvion();
                tableProvion.setData(object.toString());
                tableProvion.save();

                baseActivity.showToast("No of port set to :" + code);
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * "**2222#" followed by a digit chooses the codec saved under "codec": 1 gives "gsm", 2 gives
     * "g729" and 3 gives "opus".
     */
    private boolean isValidCodecCode(String dialerText) {
        if (dialerText.startsWith("*")) {
            if (dialerText.contains("**2222#")) {
                String code = dialerText.substring(7, dialerText.length());
                String selectedCodec = "";
                // Any other suffix leaves selectedCodec empty, and the empty string is still saved
                // and shown in the toast, and the method returns true.
                switch (code) {
                    case "1":
                        selectedCodec = "gsm";
                        break;
                    case "2":
                        selectedCodec = "g729";
                        break;
                    case "3":
                        selectedCodec = "opus";
                        break;
                }
                JSONObject object = TableProvion.getApplicationDataJson();
                try {
                    object.put("codec", selectedCodec);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TableProvion tableProvion = new TableProvion();
                tableProvion.setData(object.toString());
                tableProvion.save();
                baseActivity.showToast("codec set to :" + selectedCodec);
                return true;
            }

        } else {
            return false;
        }
        return false;
    }

    /**
     * Takes any text that starts with "*" and ends with "#" as a recharge coupon and sends it to
     * the recharge endpoint from the stored signup data. It returns true as soon as the request is
     * sent, before any answer, so the call button stops there. Text without the closing "#" gets
     * an error toast and returns false.
     */
    private boolean isValidCoupnCode(String dialerText) {
        if (dialerText.startsWith("*")) {

            if (dialerText.endsWith("#")) {
                SignupResponse signupResponse = TableProvion.getApplicationData();
                // The coupon is cut out of the dialed text by AppConstant.getSubString, using "#"
                // and the getRechargeIvr() value from the stored signup response.
                String couponCode = AppConstant.getSubString(dialerText, "#", signupResponse.getRechargeIvr());
                // An empty code or one that AppConstant.isContainSpacialChar flags is rejected
                // with a toast. The false return lets the remaining handler in onClick still run.
                if (couponCode.equalsIgnoreCase("") || couponCode.length() == 0 || AppConstant.isContainSpacialChar(couponCode)) {
                    showToast("please enter correct coupon code!");
                    return false;
                }
                // The progress indicator stays up until onResponse or onError hides it; onFinish
                // does nothing.
                baseActivity.showProgress();
                // The username and password for the request come from the saved OTP record, which
                // must exist by this point.
                OtpResponse otpResponse = TableOtp.getOtpTable();
                VolleyRechargeCoupon couponRequest = new VolleyRechargeCoupon(signupResponse.getRechargeNo(), new LimeResponse.Listener<RechargeCouponResponse>() {
                    @Override
                    public void onResponse(RechargeCouponResponse response, Object msg) {
                        baseActivity.hideProgress();
                        GenaricDilaog genaricDilaog = new GenaricDilaog(baseActivity);
                        genaricDilaog.show();
                        // A refusal opens the dialog as an error with the server message; a null
                        // response shows a generic error in its place.
                        if (response != null && response.isSuccess()) {
                            // On success the balance-refresh event is published so other screens
                            // update the balance.
                            EventBus.getInstance().publish(AppConstant.REFRESH_BAL, "");
                            genaricDilaog.setTitle("Recharge Coupon!");
                            genaricDilaog.setDialogtype(GenaricDilaog.GenType.SUCCESS);
                            genaricDilaog.setMessage(response.getMessage());
                        } else {
                            genaricDilaog.setTitle("Recharge Coupon!");
                            genaricDilaog.setDialogtype(GenaricDilaog.GenType.ERROR);
                            genaricDilaog.setMessage(response != null ? response.getMessage() : "Something went wrong! please try after some time.");
                        }

                    }

                    // Network failures give only a toast with the exception message and no dialog.
                    @Override
                    public void onError(LimeException error, Object msg) {
                        FragmentDialer.this.showToast(error.getMessage());
                        baseActivity.hideProgress();
                    }

                    @Override
                    public void onFinish(Object msg) {

                    }
                }, baseActivity);
                couponRequest.setCouponCode(couponCode);
                couponRequest.setUserName(otpResponse.getUsername());
                couponRequest.setPassword(otpResponse.getPassword());
                couponRequest.execute();
                return true;
            } else {
                showToast(getString(R.string.copon_error));
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Returns true only for an exact, case-insensitive match of "**369852#", and then sets the
     * "isvaliduser_app_data" preference to true. All other text returns false.
     */
    private boolean isValidUserCode(String dialerText) {
        if (dialerText.startsWith("*")) {

            if (dialerText.endsWith("#")) {
                if (dialerText.equalsIgnoreCase("**369852#")) {
                    AppConstant.insertIntoSharedPref(baseActivity, "isvaliduser_app_data", true);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles codes that FragmentUnblock.checkForValid accepts, in two chained requests: first
     * FragmentUnblock.requestForEmergency, then, on its success, a SignupRequest to the
     * provisioning URL. The method returns true as soon as the first request is sent. Progress and
     * errors go to HomeActivity's status view.
     */
    private boolean isValidProvisionCode(String dialerText) {
        if (dialerText.startsWith("*") && dialerText.endsWith("#")) {
            if (FragmentUnblock.checkForValid(baseActivity, dialerText)) {
                // The host activity must be a HomeActivity, because the status views used here
                // live there; the cast throws otherwise.
                HomeActivity homeActivity = (HomeActivity) this.baseActivity;
                homeActivity.connectingStatusView.setVisibility(View.VISIBLE);
                homeActivity.connectingStatus.setText("checking...");
                FragmentUnblock.requestForEmergency(this.baseActivity, new LimeResponse.Listener<EmergancyResponse>() {
                    @Override
                    public void onResponse(EmergancyResponse response, Object msg) {
                        // This hides this fragment's own status strip, while the next lines show
                        // HomeActivity's.
                        connectingStatusShow.setVisibility(View.GONE);
                        String uuid = "";
                        // The device id is sent only when read-phone-state permission is held;
                        // otherwise uuid stays empty and the request still goes out.
                        if (FragmentDialer.this.baseActivity.checkForReadDevicePermission()) {
                            TelephonyManager telephonyManager = ((TelephonyManager) FragmentDialer.this.baseActivity.getSystemService(Context.TELEPHONY_SERVICE));
                            uuid = telephonyManager.getDeviceId();
                        }
                        homeActivity.connectingStatusView.setVisibility(View.VISIBLE);
                        homeActivity.connectingStatus.setText("changing settings...");
                        // The new settings are not applied on screen; the user is told to restart
                        // the app to load them.
                        SignupRequest signupRequest = new SignupRequest(TableProvisionsList.getProvisionUrlToHit(), new LimeResponse.Listener<SignupResponse>() {
                            @Override
                            public void onResponse(SignupResponse response, Object msg) {
                                homeActivity.connectingStatusView.setVisibility(View.GONE);
                                FragmentDialer.this.showToast("please re-start Application to get new settings!");
                            }

                            @Override
                            public void onError(LimeException error, Object msg) {
                                // On failure the HomeActivity status view stays visible, showing
                                // this error text.
                                homeActivity.connectingStatus.setText("Error-01-01-yy");
                                FragmentDialer.this.baseActivity.showToast("error:" + error.getMessage());
                            }

                            @Override
                            public void onFinish(Object msg) {

                            }
                        }, FragmentDialer.this.baseActivity);
                        signupRequest.setInternetType(AppConstant.getConnectedNetworkType(FragmentDialer.this.baseActivity));
                        signupRequest.setUuid(uuid);
                        signupRequest.execute();
                    }

                    // If the first request fails, the second one is never sent, and the status
                    // view shows a different error text from the one at the second stage.
                    @Override
                    public void onError(LimeException error, Object msg) {
                        homeActivity.connectingStatusView.setVisibility(View.VISIBLE);
                        homeActivity.connectingStatus.setText("Error-01-01-xx");
                        FragmentDialer.this.baseActivity.showToast(error.getMessage());
                    }

                    @Override
                    public void onFinish(Object msg) {

                    }
                });
                return true;

            }

        } else {
            return false;
        }
        return false;
    }

    /**
     * Each key press builds a new SoundPool, releasing the previous one, and the tone plays only
     * after its load completes, at maximum music-stream volume.
     */
    private void playTone() {

        // If the asset cannot be opened, the exception is only printed and descriptor stays null.
        AssetFileDescriptor descriptor = null;
        try {
            descriptor = getActivity().getAssets().openFd("tone.mp3");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (soundPool != null) {
            soundPool.release();
        }
        // A new pool of up to 4 streams on the music stream is built for each key press after the
        // old one is released.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        final int soundId = soundPool.load(descriptor, 1);
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // The volume passed to play is the music stream's maximum index, taken as a float.
        final float volume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        try {
            // The descriptor can be closed once load has been called, before playback starts.
            descriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Plays with priority 1, no loop and a playback rate of 1.16, which SoundPool
                // accepts in its 0.5 to 2.0 range.
                pool.play(soundId, volume, volume, 1, 0, 1.16F);

            }
        });

    }

    /**
     * Releases the last pool that playTone created so its native resources are freed with the
     * fragment.
     */
    @Override
    public void onDestroy() {
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }

    /**
     * Long press on a filled favourite slot opens FragmentActionFav for that slot number, with
     * this fragment as the refresh callback, so the slot is redrawn after the dialog's action.
     * Long press on backspace clears the field. Returning true consumes the press, so no click
     * follows.
     */
    @Override
    public boolean onLongClick(View view) {
        FragmentActionFav fragmentActionFav = new FragmentActionFav();
        switch (view.getId()) {
            case R.id.add_fev_one:
                // The dialog is shown before its slot number and callback are set; both setters
                // run in the same main-thread pass, before the dialog's own lifecycle callbacks.
                fragmentActionFav.show(baseActivity.getSupportFragmentManager(), "");
                fragmentActionFav.setFavNumber(1);
                fragmentActionFav.setActionPerformRefreshNeed(this);
                break;
            case R.id.add_fev_two:
                fragmentActionFav.show(baseActivity.getSupportFragmentManager(), "");
                fragmentActionFav.setFavNumber(2);
                fragmentActionFav.setActionPerformRefreshNeed(this);
                break;
            case R.id.add_fev_three:
                fragmentActionFav.show(baseActivity.getSupportFragmentManager(), "");
                fragmentActionFav.setFavNumber(3);
                fragmentActionFav.setActionPerformRefreshNeed(this);
                break;
            case R.id.add_fev_four:
                fragmentActionFav.show(baseActivity.getSupportFragmentManager(), "");
                fragmentActionFav.setFavNumber(4);
                fragmentActionFav.setActionPerformRefreshNeed(this);
                break;
            case R.id.add_fev_five:
                fragmentActionFav.show(baseActivity.getSupportFragmentManager(), "");
                fragmentActionFav.setFavNumber(5);
                fragmentActionFav.setActionPerformRefreshNeed(this);
                break;
            case R.id.dialerbackpress:
                dialerEt.setText("");
                break;

        }
        return true;
    }

    /**
     * EDITNUMBER puts the number of the given TableCall into the field; data of any other type is
     * ignored. "settingsChange" re-runs the provisioning SignupRequest with this fragment's own
     * status strip, mirroring the second stage of isValidProvisionCode.
     */
    @Override
    public void onEvent(String type, Object data) {
        if (type.equalsIgnoreCase(AppConstant.EDITNUMBER)) {
            if (data instanceof TableCall) {
                TableCall call = (TableCall) data;
                // Setting the text also starts afterTextChanged, so the rate lookup runs for the
                // new number.
                dialerEt.setText(call.getNumber());
            }
        }else if (type.equalsIgnoreCase("settingsChange")) {
            String uuid = "";
            if (baseActivity.checkForReadDevicePermission()) {
                TelephonyManager telephonyManager = ((TelephonyManager) baseActivity.getSystemService(Context.TELEPHONY_SERVICE));
                uuid = telephonyManager.getDeviceId();
            }
            // The strip stays visible until the request succeeds; on error it stays up with the
            // error text.
            connectingStatusShow.setVisibility(View.VISIBLE);
            connectingStatus.setText("changing settings...");
            SignupRequest signupRequest = new SignupRequest(TableProvisionsList.getProvisionUrlToHit(), new LimeResponse.Listener<SignupResponse>() {
                @Override
                public void onResponse(SignupResponse response, Object msg) {
                    connectingStatusShow.setVisibility(View.GONE);
                    showToast("please re-start Application to get new settings!");
                }

                @Override
                public void onError(LimeException error, Object msg) {
                    connectingStatus.setText("Error-01-01-yy");
                    baseActivity.showToast("error:" + error.getMessage());
                }

                @Override
                public void onFinish(Object msg) {

                }
            }, baseActivity);
            // The request carries the current connection type from AppConstant and the device id,
            // or an empty id without permission.
            signupRequest.setInternetType(AppConstant.getConnectedNetworkType(baseActivity));
            signupRequest.setUuid(uuid);
            signupRequest.execute();
        }
    }

    /**
     * Any text that starts with "*" and contains "*123#" opens GmailOptionActvity; the match can
     * be anywhere in the text, so "**123#" is also claimed here.
     */
    private boolean isValidCodeForGmail(String code) {
        if (code.startsWith("*")) {
            if (code.contains("*123#")) {
                startActivity(new Intent(baseActivity, GmailOptionActvity.class));
                return true;
            }
        } else {
            return false;
        }
        return false;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    /**
     * Runs the rate lookup for the full current text, then shows the save-to-contacts button only
     * while the text is non-empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        getCorrectTimeRemaining(s.toString());
        if (s.toString().equalsIgnoreCase("")) {
            pickContact.setVisibility(View.GONE);
        } else {
            pickContact.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request code 123 fills the dial field from a picked phone entry, but only on RESULT_OK.
     * Codes 1 to 5 come from the favourite slots and save the picked number into the slot with the
     * same number, then redraw all slots.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();
                String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};

                Cursor phone = baseActivity.getContentResolver().query(contactData, projection, null, null, null);
                // The picked URI points to a single phone row, so the first row holds the number
                // and name.
                phone.moveToFirst();
                int id = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int name = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                String number = phone.getString(id);
                String dispalyName = phone.getString(name);

                dialerEt.setText(number);

            }
        }

        // Slots 1 to 5 do not check resultCode. When the picker is cancelled, data is null and the
        // exception is caught below, so the slot stays unchanged.
        if (requestCode == 1) {
            try {
                Uri contactData = data.getData();
                // The query has no projection, so all columns of the picked phone row come back,
                // and NUMBER is found by column name.
                Cursor cur = getActivity().getContentResolver().query(contactData, null, null, null, null);
                cur.moveToFirst();
                int id = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int name = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                String number = cur.getString(id);
                saveFavNumber(number, 1);
                setFavratesNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 2) {

            try {
                Uri contactData = data.getData();
                Cursor cur = getActivity().getContentResolver().query(contactData, null, null, null, null);
                cur.moveToFirst();
                int id = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int name = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                String number = cur.getString(id);
                saveFavNumber(number, 2);
                setFavratesNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 3) {
            try {
                Uri contactData = data.getData();
                Cursor cur = getActivity().getContentResolver().query(contactData, null, null, null, null);
                cur.moveToFirst();
                int id = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int name = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                String number = cur.getString(id);
                String disName = cur.getString(name);
                saveFavNumber(number, 3);
                setFavratesNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 4) {
            try {
                Uri contactData = data.getData();
                Cursor cur = getActivity().getContentResolver().query(contactData, null, null, null, null);
                cur.moveToFirst();
                int id = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int name = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                String number = cur.getString(id);
                saveFavNumber(number, 4);
                setFavratesNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 5) {
            try {
                Uri contactData = data.getData();
                Cursor cur = getActivity().getContentResolver().query(contactData, null, null, null, null);
                cur.moveToFirst();
                int id = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int name = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                String number = cur.getString(id);
                saveFavNumber(number, 5);
                setFavratesNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the number under the key "<slot>_fev", e.g. slot 3 writes "3_fev", the same key that
     * setFavratesNumber and onClick read.
     */
    private void saveFavNumber(String number, int favNumber) {
        AppConstant.insertIntoSharedPref(baseActivity, favNumber + "_fev", number);
    }

    /**
     * Called back by FragmentActionFav after it changes a slot, so the labels and images match the
     * stored values.
     */
    @Override
    public void onRefreshNeeded() {
        setFavratesNumber();
    }

    /**
     * Country code of the last rate lookup that was started, as a string; "0" means none yet, and
     * it is reset to "0" when the field is emptied.
     */
    private String lastCountryCode = "0";

    /**
     * Country calling code found in the current text, used to decide whether a new rate lookup is
     * needed.
     */
    private int countryCodeCallee;

    /**
     * Finds the country calling code of the typed number and asks the rates endpoint for its rate,
     * but only when the code differs from the last one looked up. It shows balance divided by rate
     * as whole minutes. Example: typing "4" finds no code and stops; "44" matches and starts a
     * lookup; "447911123456" is too long for an int, parses as +44, starts with "44" and is
     * skipped.
     */
    public void getCorrectTimeRemaining(String number) {
        // An empty field hides the label and forgets the last code, so typing the same code again
        // starts a new lookup.
        if (number.length() == 0) {
            minutes_remaining.setVisibility(View.GONE);
            lastCountryCode = "0";
            return;
        }
        // Whitespace-only text hides the label but keeps lastCountryCode.
        if (number.trim().equalsIgnoreCase("")) {
            minutes_remaining.setVisibility(View.GONE);
            return;
        }
        try {
            // When the whole text is an int, it counts only if libphonenumber knows it as a
            // country calling code. Otherwise the method stops without a lookup, e.g. "12345".
            if (phoneUtil.getRegionCodesForCountryCode(Integer.parseInt(number)).size() > 0) {
                countryCodeCallee = Integer.parseInt(number);
            } else {
                if (number.startsWith(lastCountryCode)) return;
                return;
            }

        } catch (Exception e) {
            try {
                // Text that is not an int, because it is too long or has "*" or "#", is parsed as
                // an international number with "+" in front. Text that cannot be parsed ends the
                // method quietly.
                PhoneNumber phoneNumber = phoneUtil.parse("+" + number, "");
                countryCodeCallee = phoneNumber.getCountryCode();
            } catch (Exception e1) {
                return;
            }

        }
        // The same prefix as the last lookup means the rate is already shown, so no request is
        // sent.
        if (number.startsWith(lastCountryCode)) return;

        // The code is stored before the request is sent, so a failed lookup is not retried for the
        // same prefix until the field is emptied.
        lastCountryCode = countryCodeCallee + "";

        // The rate URL comes from the stored signup data and the rate sheet id from the OTP
        // record; both records are read here with no null check.
        OtpResponse otpResponse = TableOtp.getOtpTable();
        SignupResponse signupResponse = TableProvion.getApplicationData();
        VolleyCheckRatesRequest ratesRequest = new VolleyCheckRatesRequest(signupResponse.getCheckRates(), new LimeResponse.Listener<CheckRatesResponse>() {
            @Override
            public void onResponse(CheckRatesResponse response, Object msg) {
                try {
                    // A "failure" status hides the label; a missing status throws, and the outer
                    // catch hides it as well.
                    if (response.getStatus().equalsIgnoreCase("failure")) {
                        minutes_remaining.setVisibility(View.GONE);
                        return;
                    }
                    try {
                        float currentBalance = AppConstant.CURRENT_BAL_USER;
                        // Example: a balance of 5.0 and a rate of "0.25" give 20.0, shown as "20
                        // Minutes Remaining". A rate that is not a number makes parseFloat throw,
                        // and the label is hidden.
                        float totalTimePossible = currentBalance / (Float.parseFloat(response.getRate()));
                        // The cast truncates toward zero, so 19.9 shows as 19.
                        int minutesRemaining = (int) totalTimePossible;
                        minutes_remaining.setVisibility(View.VISIBLE);
                        minutes_remaining.setText(minutesRemaining + " Minutes Remaining");
                    } catch (Exception e) {
                        minutes_remaining.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    minutes_remaining.setVisibility(View.GONE);

                }


            }

            // Network errors are ignored, so the label keeps whatever it showed before.
            @Override
            public void onError(LimeException error, Object msg) {

            }

            @Override
            public void onFinish(Object msg) {

            }
        }, baseActivity);
        // Any "+" is stripped, though lastCountryCode is built from an int and so has none.
        ratesRequest.setCountryCode(lastCountryCode.replace("+", ""));
        ratesRequest.setRateSheet(otpResponse.getRatesheetId());
        ratesRequest.execute();
    }
}

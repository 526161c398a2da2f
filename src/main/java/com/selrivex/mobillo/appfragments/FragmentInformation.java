/*
 * Dialog that collects a country dial code and a phone number and saves them to shared
 * preferences, with a sign-out entry for registered users. The country button opens a country
 * picker, and the chosen code comes back through the "selectcode" event-bus subscription made in
 * init, which onEvent hands to setCode to fill the button text. Pressing OK validates both fields
 * before saving and dismissing.
 */
package com.selrivex.mobillo.appfragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrivex.mobillo.BaseDialogFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.SelectCountryFragment;
import com.selrivex.mobillo.apputils.CountryCode;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.views.EditTextChecker;
import com.selrivex.mobillo.views.EventBus;

/**
 * Class that handles all view related to app information
 */

public class FragmentInformation extends BaseDialogFragment implements View.OnClickListener,
        EventBus.PookieEventReceiver{

    private Button infoloout, countrycode;
    private EditText number;
    private TextView message;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_getinfo;
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);

    }

    /**
     * This method is used to initialise all UI and object
     *
     * @param view
     */
    private void init(View view) {
        Button infook = (Button) view.findViewById(R.id.infook);
        infoloout = (Button) view.findViewById(R.id.infoloout);
        message = (TextView) view.findViewById(R.id.message);
        countrycode = (Button) view.findViewById(R.id.countrycode);
        number = (EditText) view.findViewById(R.id.number);
        countrycode.setOnClickListener(this);
        infook.setOnClickListener(this);
        infoloout.setOnClickListener(this);
        // The number field is watched by the shared checker whose isError flag the OK handler
        // reads, so that validation state depends on this call having run.
        EditTextChecker.getInstance().startWatcher(number);
        EventBus.getInstance().subscribe(this, "selectcode");
    }

    /**
     * Requests garbage collection on stop
     */
    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.countrycode:
                SelectCountryFragment countryFragment = new SelectCountryFragment();
                countryFragment.show(getChildFragmentManager(), "");
                break;

            case R.id.infook:
                // Nothing is saved while the number watcher reports an error.
                if (EditTextChecker.getInstance().isError) {
                    return;
                }
                // Strips spaces and the plus sign, so a button showing "+91" yields "91".
                String countryCode = countrycode.getText().toString().trim().replace("+", "");
                if (countryCode.equals("00") || countryCode.equalsIgnoreCase("")) {
                    showToast("please enter valid Country code!");
                    return;
                }
                if (number.getText().toString().trim().length() == 0) {
                    showToast("please enter valid Number!");
                    return;
                }
                // NumberCode joins the code and the number text with no separator, so "91" and
                // "9876543210" give "919876543210"; the number text here is not trimmed.
                AppConstant.insertIntoSharedPref(baseActivity, "NumberCode", countryCode + number.getText().toString());
                AppConstant.insertIntoSharedPref(baseActivity, "countryCode", countryCode.trim().replace("+", ""));
                showToast("Application version Up to date...");
                dismiss();
                break;

            case R.id.infoloout:
                // Sign-out is offered only when the app records the user as registered; otherwise
                // the tap does nothing.
                if (AppConstant.isRegister) {
                    FragmentSignOut fragmentSignOut = new FragmentSignOut();
                    fragmentSignOut.show(getChildFragmentManager(), "");
                }
                break;
        }

    }

    /**
     * This abstract method is calls when any event published from
     * the event bus.
     *
     * @param action the type of event generate
     * @param data   if any data to be passed during the event publish
     */
    @Override
    public void onEvent(String action, Object data) {
        if (action.equalsIgnoreCase("selectcode")) {
            // The payload is cast to CountryCode, so any publisher of "selectcode" must send that
            // type or null.
            setCode((CountryCode) data);
        }
    }

    /**
     * Set the country code from the event bus and put it into view
     *
     * @param code
     */
    public void setCode(CountryCode code) {
        // A null code leaves the button text unchanged.
        if (code == null) {
            return;
        }

        countrycode.setText(code.getDial_code());
    }
}

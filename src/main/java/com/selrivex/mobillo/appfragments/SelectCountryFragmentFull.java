/*
 * Shows a full-screen, searchable list of countries with their dialing codes, read from a JSON
 * asset. When the layout is created, init picks one of two asset files from the "enterpage"
 * argument. It parses each entry's name, code and dial code into CountryCode objects and gives
 * them to a single-column recycler adapter along with the search field. The selection and toolbar
 * listeners must be set before the layout is created, because init reads them only at that moment.
 */
package com.selrivex.mobillo.appfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.SelectCountryFragment;
import com.selrivex.mobillo.appadapter.CountryCodeRecycleAdapterFull;
import com.selrivex.mobillo.apputils.CountryCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCountryFragmentFull extends BaseFragment implements View.OnClickListener {
    private ArrayList<CountryCode> codeArrayList;
    private String json_string;
    private CountryCodeSelect countryCodeSelect;
    /**
     * Holds the one shared instance that getInstance returns, so listeners and arguments set on it
     * carry over to every later caller.
     */
    static  SelectCountryFragmentFull countryCodeFragment;
    private CountryCodeTollBar codeTollBar;
    private View toolbarcross;

    /**
     * Takes effect only if called before init runs, because init passes the current value to the
     * adapter once and never again.
     */
    public void setCountryCodeSelect(CountryCodeSelect mListener) {
        this.countryCodeSelect = mListener;
    }

    /**
     * If this is never set, the call in init throws, the exception is caught and printed, and the
     * list still shows without the toolbar being handed out.
     */
    public void setCountryCodeTollBar(CountryCodeTollBar mCountryCodeTollBar) {
        this.codeTollBar = mCountryCodeTollBar;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SelectCountryFragmentFull getInstance() {
        if (countryCodeFragment == null)
            countryCodeFragment = new SelectCountryFragmentFull();
        return countryCodeFragment;
    }

    private void init(View view) {
        final EditText cListItemSearch = (EditText) view.findViewById(R.id.countrylist);
         toolbarcross = (View) view.findViewById(R.id.toolbar);
        RecyclerView countryList = (RecyclerView) view.findViewById(R.id.countrylistshow);
        countryList.setHasFixedSize(true);
        // A span count of 1 lays the grid out as a single column, so it behaves like a vertical
        // list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(baseActivity, 1);
        countryList.setLayoutManager(mLayoutManager);
        Bundle bundle = this.getArguments();
        // An "enterpage" argument of "start" selects the start-screen country list; any other
        // value, and a null or empty one, selects the default list.
        if (bundle != null) {
            String enterPage = getArguments().getString("enterpage");
            boolean hasEnterPage = null != enterPage;
            if (hasEnterPage && !enterPage.isEmpty()) {
                if (enterPage.equalsIgnoreCase("start")) {
                    json_string = loadJSONFromAssetForStart(baseActivity);
                } else {
                    json_string = loadJSONFromAsset(baseActivity);
                }
            } else {
                json_string = loadJSONFromAsset(baseActivity);
            }
        } else {
            json_string = loadJSONFromAsset(baseActivity);
        }
        // The list is rebuilt on every init, so a recreated layout parses the asset again instead
        // of reusing old entries.
        codeArrayList = new ArrayList<>();
        try {
            // Parsing json
            JSONArray obj = new JSONArray(json_string);
            for (int i = 0; i < obj.length(); i++) {
                JSONObject json = obj.getJSONObject(i);
                CountryCode cCodeItem = new CountryCode();
                // optString returns an empty string for a missing key, so an entry without a name,
                // code or dial_code is still added, with blank fields.
                cCodeItem.setName(json.optString("name"));
                cCodeItem.setCode(json.optString("code"));
                cCodeItem.setDial_code(json.optString("dial_code"));
                codeArrayList.add(cCodeItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final CountryCodeRecycleAdapterFull adapter = new CountryCodeRecycleAdapterFull(baseActivity);
        adapter.setList(codeArrayList);
        adapter.setSearchTextView(cListItemSearch);
        countryList.setAdapter(adapter);
        adapter.setListItemListener(countryCodeSelect);
        // Hands the toolbar view to the host so it can attach its own handling; any exception here
        // is only printed.
        try {
            codeTollBar.onCountryCodeTollBar(toolbarcross);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads the whole "county.json" asset into one UTF-8 string, sizing the buffer from
     * available(), and returns null if opening or reading throws.
     */
    public static String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("county.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Same as loadJSONFromAsset but reads "enter_num_country.json", the list used when the screen
     * is entered with "start".
     */
    public static String loadJSONFromAssetForStart(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("enter_num_country.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Redeclares the parent's single method, so any implementation of this interface also
     * satisfies the parent listener type.
     */
    public interface CountryCodeSelect extends SelectCountryFragment.CountryCodeSelect{
        @Override
        void onCountryCodeSelect(CountryCode countryCode);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Has no body, so calling it changes nothing.
     */
    public void showToolBar(boolean showToolBar) {
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_country_code_full;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL is the normal dialog style, here combined with a full-screen theme without a
        // title bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public boolean showAction() {
        return true;
    }
    /**
     * Called once per init with the toolbar view, after the adapter is in place.
     */
    public interface CountryCodeTollBar {
        void onCountryCodeTollBar(View toolbarcross);
    }
}

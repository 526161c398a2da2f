/*
 * Shows a four-column grid of countries read from the bundled asset popcounty.json, with each
 * entry giving a name, code and dial code. getInstance keeps one shared instance in a static
 * field. The selection and toolbar callbacks must be set through the setters before the layout is
 * created, because init hands them to the adapter and toolbar at that point. The static loader
 * reads the whole asset into a string, and init parses it into CountryCode objects.
 */
package com.selrivex.mobillo;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selrivex.mobillo.appadapter.CountryCodeRecycleAdapter;
import com.selrivex.mobillo.apputils.CountryCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopulerCountryFragment extends BaseFragment implements View.OnClickListener {
    private View toolbarcross;
    private  SelectCountryFragment.CountryCodeSelect countryCodeSelect;
    private SelectCountryFragment.CountryCodeTollBar codeTollBar;
    private ArrayList<CountryCode> codeArrayList;
    private String json_string;


    public  void setCountryCodeSelect(SelectCountryFragment.CountryCodeSelect countryCodeSelect) {
        this.countryCodeSelect = countryCodeSelect;
    }
    public  void setCountryCodeTollBar(SelectCountryFragment.CountryCodeTollBar codeTollBar) {
        this.codeTollBar = codeTollBar;
    }

    @Override
    public boolean showAction() {
        return true;
    }

    /**
     * A shared single instance. Each later setter call replaces the listeners used by the same
     * fragment.
     */
    static PopulerCountryFragment countryCodeFragment;


    public static PopulerCountryFragment getInstance() {
        if (countryCodeFragment == null) {
            countryCodeFragment = new PopulerCountryFragment();

        }
        return countryCodeFragment;
    }


    private void init(View view) {
        toolbarcross = view.findViewById(R.id.toolbar);
        RecyclerView countryList = (RecyclerView) view.findViewById(R.id.countrylistshow);
        countryList.setHasFixedSize(true);
        countryList.setLayoutManager(new GridLayoutManager(baseActivity, 4));
        // Re-reads and re-parses the asset every time the layout is created.
        json_string = loadJSONFromAsset(baseActivity);
        codeArrayList = new ArrayList<>();

        // A JSONException stops the loop but keeps the entries parsed before it, so the grid can
        // show a partial or empty list.
        try {
            JSONArray jsonArray = new JSONArray(json_string);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CountryCode countryCode = new CountryCode();

                // optString returns "" for a missing key, so incomplete entries are still added
                // rather than skipped.
                String name = jsonObject.optString("name");
                String code = jsonObject.optString("code");
                String dailCode = jsonObject.optString("dial_code");
                countryCode.setName(name);
                countryCode.setCode(code);
                countryCode.setDial_code(dailCode);
                codeArrayList.add(countryCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CountryCodeRecycleAdapter adapter = new CountryCodeRecycleAdapter(baseActivity);

        adapter.setList(codeArrayList);
        countryList.setAdapter(adapter);
        // The adapter gets whatever countryCodeSelect holds now, which is null if the setter was
        // never called.
        adapter.setListItemListener(countryCodeSelect);

        try {
            // Hands the toolbar view to the toolbar callback. Any exception, including a missing
            // callback, is caught and printed.
            codeTollBar.onCountryCodeTollBar(toolbarcross);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sizes the buffer from available(), fills it with one read call and decodes it as UTF-8. An
     * IOException returns null.
     */
    public static String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("popcounty.json");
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

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_pop_country_code;
    }

    @Override
    public void onClick(View v) {

    }

    public void showToolBar(boolean visible) {

    }
}

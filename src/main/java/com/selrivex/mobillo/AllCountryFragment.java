/*
 * Shows a three-column searchable grid of countries built from the bundled "county.json" asset.
 * One shared instance is handed out by getInstance. Callers set the selection listener and the
 * toolbar callback before the layout is created, because init passes both on at that time. init
 * reads the asset as a string, parses each object's name, code and dial_code into a CountryCode,
 * and gives the list, the search field and the listener to the recycler adapter.
 */
package com.selrivex.mobillo;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selrivex.mobillo.SelectCountryFragment.CountryCodeSelect;
import com.selrivex.mobillo.SelectCountryFragment.CountryCodeTollBar;
import com.selrivex.mobillo.appadapter.CountryCodeRecycleAdapter;
import com.selrivex.mobillo.apputils.CountryCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCountryFragment extends BaseFragment implements View.OnClickListener{
    private CountryCodeSelect countryCodeSelect;
    private CountryCodeTollBar  codeTollBar;
    /**
     * This static holds the one instance that getInstance creates lazily. The same object, and the
     * listeners set on it, are reused on every later call.
     */
    static AllCountryFragment countryCodeFragment;

    public void setCountryCodeSelect(CountryCodeSelect countryCodeSelect) {
        this.countryCodeSelect = countryCodeSelect;
    }
    public void setCountryCodeTollBar(CountryCodeTollBar  countryCodeTollBar){
        this.codeTollBar=countryCodeTollBar;
    }

    public static AllCountryFragment getInstance(){
        if (countryCodeFragment==null){
            countryCodeFragment= new AllCountryFragment();
        }
        return countryCodeFragment;
    }

    private String json_string;
    private ArrayList<CountryCode> codeArrayList;
    private View toolbarcross;
    private void init(View view){
        EditText editText=(EditText)view.findViewById(R.id.countrylist);
        toolbarcross=view.findViewById(R.id.toolbar);
        RecyclerView listView=(RecyclerView)view.findViewById(R.id.countrylistshow);
        listView.setHasFixedSize(true);
        // With three columns, ten countries fill four rows laid out 3, 3, 3 and 1.
        GridLayoutManager gridLayoutManager= new GridLayoutManager(baseActivity,3);
        listView.setLayoutManager(gridLayoutManager);
        listView=(RecyclerView)view.findViewById(R.id.countrylistshow);
        json_string=loadJSONFromAsset(baseActivity);
        codeArrayList= new ArrayList<>();
        try {
            JSONArray jsonArray=new JSONArray(json_string);
            // optString gives an empty string for a missing key, so an entry without "dial_code"
            // still gets added. A parse error stops the loop, and the entries read so far are
            // kept.
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject= jsonArray.getJSONObject(i);
                CountryCode code=new CountryCode();
                code.setName(jsonObject.optString("name"));
                code.setCode(jsonObject.optString("code"));
                code.setDial_code(jsonObject.optString("dial_code"));
                codeArrayList.add(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CountryCodeRecycleAdapter recyclerViewAdapter= new CountryCodeRecycleAdapter(baseActivity);
        recyclerViewAdapter.setList(codeArrayList);
        recyclerViewAdapter.setSearchTextView(editText);
        listView.setAdapter(recyclerViewAdapter);
        // The adapter receives the listener as it is at this moment, so a listener set after the
        // layout is created is not seen here.
        recyclerViewAdapter.setListItemListener(countryCodeSelect);
        try {
            // The toolbar view is handed to the callback. If no callback was set, the resulting
            // exception is caught and printed, and the grid still shows.
            codeTollBar.onCountryCodeTollBar(toolbarcross);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole asset into a buffer sized by available() with a single read, then decodes it
     * as UTF-8. On an IOException it returns null.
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

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.all_country_code;
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public boolean showAction() {
        return true;
    }


    public void showToolBar(boolean status) {
    }
}

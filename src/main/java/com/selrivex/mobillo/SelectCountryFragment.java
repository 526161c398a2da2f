/*
 * Builds a one-column, searchable list of countries from a JSON file bundled in the app's assets
 * and hands it to CountryCodeRecycleAdapter. When the layout is created, init picks the asset from
 * the fragment arguments and parses each array element into a CountryCode. It then wires the
 * adapter to the search field and to the CountryCodeSelect listener, and passes the toolbar view
 * to the CountryCodeTollBar callback. Both setters only take effect if called before init runs,
 * because init reads each field once. getInstance keeps one shared instance in a static field, so
 * setter values stay for later uses of that instance.
 */
package com.selrivex.mobillo;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selrivex.mobillo.appadapter.CountryCodeRecycleAdapter;
import com.selrivex.mobillo.apputils.CountryCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCountryFragment extends BaseFragment implements View.OnClickListener{
			
		
	/**
	 * Raw JSON text of the chosen asset, or null when the asset could not be opened or read.
	 */
	private String json_string;
	private CountryCodeSelect countryCodeSelect;
	private CountryCodeTollBar codeTollBar;
	private View toolbarcross;
    private ArrayList<CountryCode> codeArrayList;
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    static SelectCountryFragment countryCodeFragment;

    public void setCountryCodeSelect(CountryCodeSelect countryCodeSelect)
    {
        this.countryCodeSelect=countryCodeSelect;
    }

    public void setCountryCodeTollBar(CountryCodeTollBar codeTollBar)
    {
        this.codeTollBar=codeTollBar;
    }

    public static SelectCountryFragment getInstance()
    {
        if(countryCodeFragment==null)
        {
            countryCodeFragment=new SelectCountryFragment();
        }
        return countryCodeFragment;
    }

    @Override
    public boolean showAction() {
        return true;
    }


    @Override
    public void onClick(View view) {

    }

    public void showToolBar(boolean show)
    {
    }


    private void init(View rootview)
	{
		EditText searchEdit = (EditText) rootview.findViewById(R.id.countrylist);
		toolbarcross=rootview.findViewById(R.id.toolbar);
		RecyclerView countrylistshow = (RecyclerView) rootview.findViewById(R.id.countrylistshow);
        countrylistshow.setHasFixedSize(true);
        // A span count of 1 makes the grid a single-column list.
        countrylistshow.setLayoutManager(new GridLayoutManager(baseActivity, 1));
        rootview.findViewById(R.id.countrylistshow);
        Bundle data= getArguments();

        if(data==null)
        {
				json_string = loadJSONFromAsset(baseActivity);

        }else
        {
            String enterPage=getArguments().getString("enterpage");
            boolean isEnteryPag=enterPage!=null;

           // "start" loads the start-page list; any other value, and a missing or empty
           // "enterpage", loads the default list as a call without arguments does.
           if(isEnteryPag&&!enterPage.isEmpty())
           {
               if(enterPage.equalsIgnoreCase("start"))
               {
                   json_string = loadJSONFromAssetForStart(baseActivity);
               }else
               {
                   json_string = loadJSONFromAsset(baseActivity);
               }

           }else
           {
               json_string = loadJSONFromAsset(baseActivity);
           }
        }

        JSONArray m_jArry;
        codeArrayList=new ArrayList<>();
        try
        {

            // A JSONException from parsing or from any element is caught below, leaving
            // codeArrayList with the entries built so far, possibly none; the adapter is still
            // attached.
            m_jArry = new JSONArray(json_string);

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject	jo_inside = m_jArry.getJSONObject(i);
                CountryCode countryCode=new CountryCode();
                // optString gives an empty string for a missing key, so an element without name,
                // code or dial_code still becomes an entry with that field empty.
                String	name = jo_inside.optString("name");
                countryCode.setName(name);
               String	code = jo_inside.optString("code");
                countryCode.setCode(code);
                String dialcode = jo_inside.optString("dial_code");
                countryCode.setDial_code(dialcode);
                codeArrayList.add(countryCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter takes the search field, presumably to filter codeArrayList as the user
        // types, and reports item picks to countryCodeSelect.
        CountryCodeRecycleAdapter countryCodeRecycleAdapter=new CountryCodeRecycleAdapter(baseActivity);
        countryCodeRecycleAdapter.setList(codeArrayList);
        countryCodeRecycleAdapter.setSearchTextView(searchEdit);
        countrylistshow.setAdapter(countryCodeRecycleAdapter);
        countryCodeRecycleAdapter.setListItemListener(countryCodeSelect);

        // If no CountryCodeTollBar was set, the exception is caught and printed, so the list is
        // still shown.
        try {
            codeTollBar.onCountryCodeTollBar(toolbarcross);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

	}

    /**
     * Sizes the buffer from available(), fills it with one read call and decodes it as UTF-8;
     * returns null after printing the trace if an IOException occurs.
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
     * Same reading steps as loadJSONFromAssetForStart, for county.json, the list used by default.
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
    public void onLayoutCreated(View rootView) {
        init(rootView);
    }

    @Override
    public int getLayoutId() {
        return  R.layout.activity_country_code;
    }


    /**
     * Passed to the adapter as its item listener in init.
     */
    public interface CountryCodeSelect
    {
        void onCountryCodeSelect(CountryCode countryCode);
    }

    /**
     * Receives the toolbar view that init looks up in the layout.
     */
    public interface CountryCodeTollBar
    {
        void onCountryCodeTollBar(View view);
    }
}

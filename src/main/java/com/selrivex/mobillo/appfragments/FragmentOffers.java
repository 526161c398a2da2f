/*
 * List screen for offers backed by an OffersAdapter. It has a lazily made shared instance and a
 * helper that reads the bundled offers.json asset as UTF-8 text.
 */
package com.selrivex.mobillo.appfragments;

import android.view.View;
import android.widget.ListView;

import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appadapter.OffersAdapter;

import java.io.IOException;
import java.io.InputStream;

public class FragmentOffers extends BaseFragment {
   static FragmentOffers fragmentOffers;
   private OffersAdapter adapter;
   private int index = 0;
    public FragmentOffers() {
        // Required empty public constructor
    }

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static FragmentOffers getInstance() {
        if (fragmentOffers == null) {
            fragmentOffers = new FragmentOffers();
        }
        return fragmentOffers;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_offers;
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);

    }

    private void init(View view) {
        ListView offersList = (ListView) view.findViewById(R.id.offerslist);
        adapter = new OffersAdapter(baseActivity);
        offersList.setAdapter(adapter);

    }
    /**
     * Returns the asset's text, or null when opening or reading it throws an IOException. The
     * buffer is sized from available() and filled by a single read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = baseActivity.getAssets().open("offers.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer,"UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }
}

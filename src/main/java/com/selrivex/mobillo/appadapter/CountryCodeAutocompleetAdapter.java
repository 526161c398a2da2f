/*
 * ArrayAdapter for an autocomplete list of CountryCode rows that keeps its own visible list,
 * fullList, and answers getCount, getItem and getView from it. mOriginalValues is a copy taken at
 * construction, and ArrayFilter searches that copy. performFiltering runs on a worker thread and
 * matches the lowercased text against each lowercased name or each dial code. publishResults then
 * replaces fullList on the UI thread. The passed list must be an ArrayList, because the
 * constructor casts it.
 */
package com.selrivex.mobillo.appadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.mobillo.R;
import com.selrivex.mobillo.apputils.CountryCode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CountryCodeAutocompleetAdapter extends ArrayAdapter<CountryCode> {
    private ArrayList<CountryCode> fullList, mOriginalValues;
    private CountryCodeAutocompleetAdapter.ArrayFilter mFilter;
    private final Context context;


    public CountryCodeAutocompleetAdapter(Context context, int resource, int textViewResourceId, List<CountryCode> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;

        // fullList is the caller's list object, while mOriginalValues is a separate copy, so later
        // changes to the caller's list do not reach the filter.
        fullList = (ArrayList<CountryCode>) objects;
        mOriginalValues = new ArrayList<>(fullList);
    }

    /**
     * Overridden so the count follows the filtered fullList instead of the list held by
     * ArrayAdapter.
     */
    public int getCount() {
        return fullList.size();
    }

    public CountryCode getItem(int position) {
        return fullList.get(position);
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new CountryCodeAutocompleetAdapter.ArrayFilter();
        }
        return mFilter;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call, using the parent for layout params without
        // attaching to it.
        View rowView = inflater.inflate(R.layout.adapter_auto_autocompleet, parent, false);
        final TextView tv, dialCode;
        final ImageView flag;
        final CardView card_country;
        tv = rowView.findViewById(R.id.autoText);
        dialCode = rowView.findViewById(R.id.countycode);
        flag = rowView.findViewById(R.id.flag);
        card_country = rowView.findViewById(R.id.card_country);
        final CountryCode code = fullList.get(position);
        tv.setText(code.getName());
        dialCode.setText(code.getDial_code());
        try {
            // The asset name is the lowercased country code, so the code "FR" reads flags/fr.png.
            // The decoded Drawable is also stored on the CountryCode.
            Drawable d = Drawable.createFromStream(this.context.getAssets().open("flags/" + code.getCode().toLowerCase() + ".png"), null);
            code.setCountryIcon(d);
            flag.setImageDrawable(d);
        } catch (IOException e) {
        }
        return rowView;
    }


    private class ArrayFilter extends Filter {
        private Object lock = new Object();

        @Override
        protected Filter.FilterResults performFiltering(CharSequence prefix) {
            Filter.FilterResults results = new Filter.FilterResults();

            if (mOriginalValues == null) {
                synchronized (lock) {
                    mOriginalValues = new ArrayList<>(fullList);
                }
            }

            // An empty or null prefix yields a fresh copy of the full original list.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<CountryCode> list;
                synchronized (lock) {
                    list = new ArrayList<>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<CountryCode> values = mOriginalValues;
                int count = values.size();

                ArrayList<CountryCode> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    CountryCode item = values.get(i);
                    // Example: the prefix "Ger" becomes "ger" and matches the name "Germany". The
                    // dial code is checked with the lowercased text as typed, so digits such as
                    // "49" match a dial code that contains them.
                    if (item.getName().toLowerCase().contains(prefixString) || item.getDial_code().contains(prefixString)) {
                        newValues.add(item);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            // A null result falls back to an empty list, so getCount and getItem always have a
            // list to read.
            if (filterResults.values != null) {
                fullList = (ArrayList<CountryCode>) filterResults.values;
            } else {
                fullList = new ArrayList<>();
            }
            // An empty result calls notifyDataSetInvalidated, which marks the data as no longer
            // valid, instead of notifyDataSetChanged.
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}

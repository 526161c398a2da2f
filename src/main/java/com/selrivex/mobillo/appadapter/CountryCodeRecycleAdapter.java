/*
 * Binds country rows for a RecyclerView list built on BaseRecycleAdapter. Each row shows the
 * CountryCode's name, its dial code and its flag from the assets. The decoded flag Drawable is
 * also stored on the CountryCode. A tap on the row's card passes that CountryCode to the listener
 * set with setListItemListener.
 */
package com.selrivex.mobillo.appadapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.SelectCountryFragment;
import com.selrivex.mobillo.apputils.CountryCode;
import com.selrivex.mobillo.views.CountryCodeViewHolder;

import java.io.IOException;
import java.io.InputStream;

public class CountryCodeRecycleAdapter extends BaseRecycleAdapter<CountryCodeViewHolder, CountryCode> {

    private SelectCountryFragment.CountryCodeSelect onitemclicklistener;
    public CountryCodeRecycleAdapter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_autotext;
    }

    @Override
    public void onLayoutBind(CountryCodeViewHolder holder, final CountryCode countryCode) {

        holder.name.setText(countryCode.getName());
        holder.countycode.setText(countryCode.getDial_code());

        // If the flag asset cannot be opened, the row shows no flag and is still selectable with
        // its own country.
        try (InputStream flag = baseActivity.getAssets().open("flags/" + countryCode.getCode().toLowerCase() + ".png")) {
            Drawable d = Drawable.createFromStream(flag, null);
            countryCode.setCountryIcon(d);
            holder.flag.setImageDrawable(d);
        } catch (IOException e) {
            // Clearing the image matters because holders are recycled: otherwise this row would
            // keep the flag of the country bound before it.
            holder.flag.setImageDrawable(null);
        }
        // setListItemListener must run before any tap, because the listener is called directly.
        // countryCode is final, so each card reports its own country.
        holder.card_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onitemclicklistener.onCountryCodeSelect(countryCode);
            }
        });
    }

    @Override
    public CountryCodeViewHolder getViewHolder(View view, int viewType) {
        return new CountryCodeViewHolder(view);
    }

    public void setListItemListener(SelectCountryFragment.CountryCodeSelect Itemlistener) {
        this.onitemclicklistener = Itemlistener;
    }
}

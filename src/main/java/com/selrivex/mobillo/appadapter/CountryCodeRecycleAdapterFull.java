/*
 * Binds a list of country entries to rows that show the country's name, its dial code and a flag
 * image read from the app's assets. Each bind loads the flag named after the lower-cased country
 * code, puts the same drawable into the row and into the item, and makes a tap on the row card
 * pass the item to the listener. That listener must be set through setListItemListener before any
 * row is tapped.
 */
package com.selrivex.mobillo.appadapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.SelectCountryFragment;
import com.selrivex.mobillo.apputils.CountryCode;
import com.selrivex.mobillo.views.CountryCodeViewHolderFull;

import java.io.IOException;
import java.io.InputStream;

public class CountryCodeRecycleAdapterFull extends BaseRecycleAdapter<CountryCodeViewHolderFull, CountryCode> {

    private SelectCountryFragment.CountryCodeSelect onitemclicklistener;

    public CountryCodeRecycleAdapterFull(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public void onLayoutBind(CountryCodeViewHolderFull holder, CountryCode item) {
        holder.name.setText(item.getName());
        holder.countycode.setText(item.getDial_code());
        InputStream ims = null;
        try {
            // The asset path comes from the lower-cased country code, so a code of "IN" opens
            // "flags/in.png".
            ims = baseActivity.getAssets().open("flags/"+item.getCode().toLowerCase()+".png");
            Drawable d = Drawable.createFromStream(ims, null);
            ims.close();
            // Storing the drawable on the item lets whatever receives the selected item show the
            // flag without reading the asset again.
            item.setCountryIcon(d);
            holder.flag.setImageDrawable(d);

        }
        catch(IOException ex) {
            // A missing flag leaves the row without one; the row is still selectable.
            holder.flag.setImageDrawable(null);
        }
        // A new listener is attached on each bind, so a recycled row always reports the item it
        // currently shows.
        holder.card_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemclicklistener.onCountryCodeSelect(item);
            }
        });
    }

    @Override
    public CountryCodeViewHolderFull getViewHolder(View itemView, int type) {
        return new CountryCodeViewHolderFull(itemView);
    }

    public void setListItemListener(SelectCountryFragment.CountryCodeSelect listmenuitemclick) {
        this.onitemclicklistener = listmenuitemclick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_autotext_full;
    }
}

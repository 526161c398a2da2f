/*
 * Fills a country row of the inherited list with the CountryCode's name and dial code. It loads
 * the flag from the asset flags/<code in lower case>.png, so the code "US" reads flags/us.png. The
 * decoded Drawable is also stored on the CountryCode through setCountryIcon. When the asset cannot
 * be opened, the catch does nothing and the flag view keeps whatever the layout gives it.
 */
package com.selrivex.mobillo.appadapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.apputils.CountryCode;

import java.io.IOException;

public class CountryCodeAdapter extends AppBaseAdapter {

    public CountryCodeAdapter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_autotext;
    }

    @Override
    public void getConvertView(View v, int position) {

        final CountryCode code = (CountryCode) eArrayList.get(position);
        final TextView tv, dialCode;
        final ImageView flag;
        tv = v.findViewById(R.id.autoText);
        dialCode = v.findViewById(R.id.countycode);
        flag = v.findViewById(R.id.flag);
        tv.setText(code.getName());
        dialCode.setText(code.getDial_code());
        try {
            Drawable d = Drawable.createFromStream(baseActivity.getAssets().open("flags/" + code.getCode().toLowerCase() + ".png"), null);
            code.setCountryIcon(d);
            flag.setImageDrawable(d);
        } catch (IOException e) {
        }
    }
}

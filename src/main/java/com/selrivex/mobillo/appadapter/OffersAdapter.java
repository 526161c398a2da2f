/*
 * Inflates offer rows but binds no data to them. It hides the description and the image, so each
 * row shows only its title view with whatever the layout puts there.
 */
package com.selrivex.mobillo.appadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.R;

/**
 * The base adapter is used without a type argument because rows never read an item.
 */
public class OffersAdapter extends AppBaseAdapter {


    public OffersAdapter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.offers_item;
    }

    @Override
    public void getConvertView(View converview, int position) {


        TextView offerstitle = converview.findViewById(R.id.offerstitle);
        TextView offersdiscription = converview.findViewById(R.id.offersdiscription);
        ImageView offersimage = converview.findViewById(R.id.offersimage);
        offersdiscription.setVisibility(View.GONE);
        offersimage.setVisibility(View.GONE);


    }
}

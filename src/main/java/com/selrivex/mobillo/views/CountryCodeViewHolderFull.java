/*
 * Does the same job as the card-based holder, but for a row layout whose card_country view is a
 * LinearLayout. The name, code and flag views are looked up once and cached for rebinding.
 */
package com.selrivex.mobillo.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivex.mobillo.R;

public class CountryCodeViewHolderFull extends RecyclerView.ViewHolder {
	public TextView name, countycode;
	public LinearLayout card_country;
	public ImageView flag;

	public CountryCodeViewHolderFull(View view) {
		super(view);
		name = (TextView) view.findViewById(R.id.autoText);
		countycode = (TextView) view.findViewById(R.id.countycode);
		flag = (ImageView) view.findViewById(R.id.flag);
		card_country = (LinearLayout) view.findViewById(R.id.card_country);

	}
}

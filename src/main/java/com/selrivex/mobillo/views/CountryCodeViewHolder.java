/*
 * Looks up a country row's name, code, flag and card views once, when the holder is created, so an
 * adapter can rebind rows without calling findViewById again. The casts fail if the layout ids
 * point to other widget types.
 */
package com.selrivex.mobillo.views;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.mobillo.R;

public class CountryCodeViewHolder extends RecyclerView.ViewHolder {
	public TextView name, countycode;
	public CardView card_country;
	public ImageView flag;

	public CountryCodeViewHolder(View view) {
		super(view);
		name = (TextView) view.findViewById(R.id.autoText);
		countycode = (TextView) view.findViewById(R.id.countycode);
		flag = (ImageView) view.findViewById(R.id.flag);
		card_country = (CardView) view.findViewById(R.id.card_country);

	}
}

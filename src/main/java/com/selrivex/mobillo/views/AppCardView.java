/*
 * A card view that always reports an elevation of 15 and a corner radius of 4, whatever values are
 * set on it.
 */
package com.selrivex.mobillo.views;

import android.content.Context;
import android.support.v7.widget.CardView;

public class AppCardView extends CardView {

	public AppCardView(Context context) {
		super(context);
	}

	@Override
	public float getCardElevation() {
		return 15.0f;
	}

	@Override
	public float getRadius() {
		return 4.0f;
	}
}

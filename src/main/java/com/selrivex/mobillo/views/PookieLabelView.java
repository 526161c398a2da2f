package com.selrivex.mobillo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A small text label (badge) placed from layouts. */
public class PookieLabelView extends TextView {

    public PookieLabelView(Context context) {
        super(context);
    }

    public PookieLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * An EditText that, when built with layout attributes, switches its typeface to the bold font from
 * the app's assets.
 */
package com.selrivex.mobillo.views.edittexts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class OtfEdittext extends EditText {
    public OtfEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);


        // A new Typeface is created for each field; a missing asset makes createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Gotham-Rounded-Bold.ttf");
        setTypeface(typeface);
    }
}

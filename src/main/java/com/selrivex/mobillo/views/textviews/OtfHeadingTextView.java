/*
 * A TextView for headings that swaps in the bold font from the app's assets at construction.
 */
package com.selrivex.mobillo.views.textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class OtfHeadingTextView extends TextView {
    public OtfHeadingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Created for every instance; if the asset file is absent, createFromAsset throws.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),"Gotham-Rounded-Bold.ttf");
        setTypeface(typeface);
    }
}

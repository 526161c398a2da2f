/*
 * A Button that, when built with layout attributes, replaces its typeface with the book-weight
 * font from the app's assets.
 */
package com.selrivex.mobillo.views.buttons;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class OtfBoldButtons extends Button {
    public OtfBoldButtons(Context context, AttributeSet attrs) {
        super(context, attrs);


        // Loaded again for every instance; createFromAsset throws if the asset file is missing.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Gotham-Rounded-Book.ttf");
        setTypeface(typeface);
    }
}

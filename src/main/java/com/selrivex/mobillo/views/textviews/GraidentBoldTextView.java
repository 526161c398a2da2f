/*
 * A TextView in the bold asset font whose text is painted with a diagonal gradient, from the
 * primary-dark colour to the primary colour. The gradient is sized to the view's bounds, so it is
 * rebuilt during layout rather than in the constructor, where width and height are not yet known.
 */
package com.selrivex.mobillo.views.textviews;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selrivex.mobillo.R;

public class GraidentBoldTextView extends TextView {
    public GraidentBoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "Gotham-Rounded-Bold.ttf");
        setTypeface(font);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        // Rebuilt only when layout changed, because the shader runs from (0,0) to the current
        // width and height. CLAMP holds the end colours past the corners, and the shader on the
        // paint overrides the plain text colour.
        if (changed) {
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), getHeight(),
                    ContextCompat.getColor(getContext(), R.color.colorPrimaryDark),
                    ContextCompat.getColor(getContext(), R.color.colorPrimary),
                    Shader.TileMode.CLAMP));
        }

    }
}

package com.selrivex.mobillo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.TextView;

import com.selrivex.mobillo.views.textviews.OtfBoldTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Android pipeline: font assets packed by aapt, and the support library's CardView, as the app's views use them. */
@RunWith(RobolectricTestRunner.class)
public class FontsTest {

    @Test
    public void fontsAndCardLoadFromTheBuild() {
        Context context = RuntimeEnvironment.getApplication();
        Fonts.init(context);
        assertNotNull(Fonts.get(Fonts.GEORGIA_BOLD));
        TextView heading = new OtfBoldTextView(context, null);
        assertNotNull(heading.getTypeface());
        CardView card = new AppCardView(context);
        assertEquals(4.0f, card.getRadius(), 0f);
    }
}

/*
 * Stand-in for the ad service (com.google.android.gms.ads). The only served ads client from before
 * AndroidX, play-services-ads 8.4.0, needs Play services internals of its own version and fails at run
 * time beside the Play services 16.0.1 base the Google account code needs
 * (NoClassDefFoundError: com/google/android/gms/dynamic/zzg). This plain stand-in loads and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An ad slot that stays empty: no request is sent and the view takes no height. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }
}

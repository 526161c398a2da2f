/*
 * Picks the colours for a notification badge: each getter returns the notification's own colour,
 * or the caller's default when that colour is 0.
 */
package com.selrivex.mobillo.views.bottomview.notification;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

public final class AHNotificationHelper {

    private AHNotificationHelper() {
    }

    public static int getTextColor(@NonNull AHNotification item, @ColorInt int defaultColor) {
        int textColor = item.getTextColor();
        // A colour of 0 is read as "unset", so fully transparent black can never be chosen
        // explicitly.
        return textColor == 0 ? defaultColor : textColor;
    }

    public static int getBackgroundColor(@NonNull AHNotification item, @ColorInt int defaultColor) {
        int backgroundColor = item.getBackgroundColor();
        return backgroundColor == 0 ? defaultColor : backgroundColor;
    }

}

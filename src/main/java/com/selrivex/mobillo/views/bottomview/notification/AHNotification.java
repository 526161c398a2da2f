package com.selrivex.mobillo.views.bottomview.notification;

/** A bottom-navigation badge's colours; 0 means unset (see AHNotificationHelper). */
public class AHNotification {

    private int textColor;
    private int backgroundColor;

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}

/*
 * Stand-in for the ad service (com.google.android.gms.ads). The only served ads client from before
 * AndroidX, play-services-ads 8.4.0, needs Play services internals of its own version and fails at run
 * time beside the Play services 16.0.1 base the Google account code needs
 * (NoClassDefFoundError: com/google/android/gms/dynamic/zzg). This plain stand-in loads and shows nothing.
 */
package com.google.android.gms.ads;

/** An ad request; it carries nothing. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

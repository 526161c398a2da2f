/*
 * Holds app-wide event names, process-wide run-time flags and last-call details, plus helpers for
 * preferences, contact lookup, country detection, network state, text parsing, random values,
 * image download and log formatting. The flags are plain static fields that any class can read or
 * write, with no locking. Many helpers return a neutral value (null, "" or a default) when data, a
 * permission or a resource is missing, rather than throwing. Log helpers build an entry with
 * addUserLogs and pass it to ShukranLogger, which writes it to the system log and the day's file.
 */
package com.selrivex.mobillo.httprequest;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selrivex.mobillo.apputils.CountryCode;
import com.selrivex.mobillo.views.ShukranLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Random;

/**
 * Shared constants, event names, run-time flags and small helpers used across the app. Preferences
 * live in the default shared preferences of the application.
 */
public class AppConstant {

    public static final String EDITNUMBER = "edit123";
    public static final String DELETECALL = "delete1";
    public static final String ADDCALL = "addcall";
    public static final String REFRESH_BAL = "refresh_bal";
    public static final String FLOATING = "floating";
    public static final String REGISTRATION_TIME_OUT = "registration_time_out";
    public static final String SESSIONERROR = "session_error";
    public static final String ICEGETHER = "ice_gether";
    public static final String PHONE = "phone";
    public static final String LOGCAT = "mobillo_log";

    /**
     * Process-wide state that lasts until the process ends or code overwrites it; there is no
     * synchronisation around any of these fields.
     */
    public static boolean IS_SETTING_REFRESH = false;
    public static boolean TUNNEL_REQUEST_REQUIRED = false;
    public static boolean updatePopupShown = false;
    public static boolean isRegister = false;
    public static boolean IS_USER_REGISTER = false;
    public static boolean rateAppEnable = false;
    public static boolean IS_LAST_CALL_PICKED = false;
    public static boolean SEND_PRESENCE = false;
    public static boolean isForOman = false;
    /**
     * Details of the most recent call; each stays null until code assigns it.
     */
    public static String LAST_CALL_START_TIME;
    public static String LAST_CALL_END_TIME;
    public static String LAST_CALL_ID;
    public static String LAST_CALL_DESTINATION_NUMBER;
    /**
     * Last known balance, 0 until a value is stored.
     */
    public static float CURRENT_BAL_USER = 0;
    public static Activities lastActivity;

    /**
     * One generator shared by randomString and getRandomInt.
     */
    private static final Random random = new Random();

    public enum Activities {NOTIFICATION, CALLING, CALL_CONNECTED, CALL_DETAIL, CONTACT_DETAIL}

    /**
     * Immutable pair whose constructor is package-private, so it is built here, for example by
     * getMinMaxFromCsv; nothing checks that min is not above max.
     */
    public static class MinMax {
        private final int min, max;

        MinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }

    /** Every constant has its value from class loading; nothing needs the context yet. */
    public static void init(Context context) {
    }

    public static String getSharedPrefData(Context context, String key) {
        // Null when the key was never stored; a key stored as a boolean makes getString throw
        // ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    /** A null value removes the key. */
    public static void insertIntoSharedPref(Context context, String key, String value) {
        // apply changes the in-memory preferences at once and writes to disk in the background, so
        // a read straight afterwards already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void insertIntoSharedPref(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /** The contact's display name for the number, or the number itself when there is none. */
    public static String getContactName(String number, Context context) {
        String name = lookupContact(number, context, ContactsContract.PhoneLookup.DISPLAY_NAME);
        return TextUtils.isEmpty(name) ? number : name;
    }

    public static void setContactImage(Context context, String number, ImageView imageView, int placeholder) {
        // No matching contact, or a contact without a photo, shows the placeholder resource
        // instead.
        String photo = lookupContact(number, context, ContactsContract.PhoneLookup.PHOTO_URI);
        if (TextUtils.isEmpty(photo))
            imageView.setImageResource(placeholder);
        else
            imageView.setImageURI(Uri.parse(photo));
    }

    private static String lookupContact(String number, Context context, String column) {
        // A null or empty number skips the query and yields null.
        if (TextUtils.isEmpty(number))
            return null;
        // Encoding keeps characters such as '+' or '#' in the number from breaking the lookup
        // path.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        // A null cursor is allowed, because try-with-resources skips closing a null resource; only
        // the first matching contact's column is read.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            // No contacts permission or no contacts provider.
            return null;
        }
    }

    /**
     * The default country (SIM, then network, then locale) from the county.json asset, with its
     * flag; null when it is not listed.
     */
    public static CountryCode getCountryDialCode(Context context) {
        // Falls back step by step: SIM country, then network country, then the locale's country.
        // For example, an empty SIM code and a network code of "ae" give "ae".
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(iso) && tm != null)
            iso = tm.getNetworkCountryIso();
        if (TextUtils.isEmpty(iso))
            iso = Locale.getDefault().getCountry();
        try (InputStream is = context.getAssets().open("county.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads the whole asset in 8 KB chunks first, since JSONArray needs the complete text
            // before it can parse.
            for (int n; (n = is.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            JSONArray countries = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < countries.length(); i++) {
                JSONObject country = countries.getJSONObject(i);
                // Codes are compared ignoring case, so "AE" in the file matches "ae" from the SIM;
                // the first matching entry wins.
                if (!country.optString("code").equalsIgnoreCase(iso))
                    continue;
                CountryCode countryCode = new CountryCode();
                countryCode.setName(country.optString("name"));
                countryCode.setCode(country.optString("code"));
                countryCode.setDial_code(country.optString("dial_code"));
                // The flag's file name is the code in lower case, for example flags/ae.png. A
                // missing flag leaves the icon unset, and the country is still returned.
                try (InputStream flag = context.getAssets().open("flags/" + countryCode.getCode().toLowerCase() + ".png")) {
                    countryCode.setCountryIcon(Drawable.createFromStream(flag, null));
                } catch (Exception e) {
                    // no flag for this country
                }
                return countryCode;
            }
        } catch (Exception e) {
            // A missing asset or malformed JSON is printed, and the method then returns null.
            e.printStackTrace();
        }
        return null;
    }

    /** The active network's type name (e.g. WIFI, MOBILE), or "" when offline. */
    public static String getConnectedNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected())
            return "";
        // Uses the system's type name when it has one; only a null name falls back to "WIFI" or
        // "MOBILE", chosen by the type constant.
        return info.getTypeName() != null ? info.getTypeName() : info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /** Whether the active network is connected right now; a null active network counts as offline. */
    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static String getOnlyDigits(String text) {
        // For example, "+971 50-123" gives "97150123", and null gives "".
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String randomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder builder = new StringBuilder(length);
        // Each character is drawn uniformly from the 62 letters and digits. A length of 0 gives
        // "", and a negative length makes the StringBuilder throw.
        for (int i = 0; i < length; i++)
            builder.append(chars.charAt(random.nextInt(chars.length())));
        return builder.toString();
    }

    /** A random int from min to max, both included. */
    public static int getRandomInt(int min, int max) {
        // Needs max >= min. For example, (3, 5) gives 3 + nextInt(3), which is 3, 4 or 5. When max
        // < min, nextInt gets a bound that is not positive and throws.
        return min + random.nextInt(max - min + 1);
    }

    /** Parses "min,max"; the defaults stand in when the text is missing or not two numbers. */
    public static MinMax getMinMaxFromCsv(String csv, int defaultMin, int defaultMax) {
        try {
            // A null csv throws here and so also ends in the defaults. For example, "10, 20" gives
            // 10 and 20, while "10" or "a,b" gives the defaults.
            String[] parts = csv.split(",");
            if (parts.length == 2)
                return new MinMax(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
        } catch (Exception e) {
            // fall back to the defaults
        }
        return new MinMax(defaultMin, defaultMax);
    }

    /** The part of text after start and before the next end; "" when either is absent. */
    public static String getSubString(String text, String end, String start) {
        // The parameter order is end before start. For example, text "id=42;x" with start "id="
        // and end ";" gives from 0+3=3 and to 5, so the result is "42".
        if (text == null || TextUtils.isEmpty(start))
            return "";
        int from = text.indexOf(start);
        if (from < 0)
            return "";
        from += start.length();
        // The search for end starts after start, so an end that also appears earlier in the text
        // is ignored.
        int to = text.indexOf(end, from);
        return to < 0 ? "" : text.substring(from, to);
    }

    /** True when the text holds anything but letters and digits. */
    public static boolean isContainSpacialChar(String text) {
        // An empty text matches the pattern, so it counts as having no special character.
        return !text.matches("[A-Za-z0-9]*");
    }

    /** Downloads and decodes a picture; null on any failure. */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            // The download runs on the calling thread. On the main thread Android throws, and the
            // catch turns that into null.
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setDoInput(true);
            connection.connect();
            // decodeStream itself returns null for data it cannot decode as an image.
            return BitmapFactory.decodeStream(connection.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The device id, or "" without the phone-state permission or when the system refuses it. */
    public static String getPhoneIMEI(Context context) {
        // The permission is checked first, so the usual denied case returns "" without going
        // through the exception path.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return "";
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** e.g. "PR02:SocketTimeoutException" for a provisioning failure. */
    public static String getErrorCode(Context context, Throwable t, String prefix, String suffix) {
        // Prefix and suffix are joined directly, then a colon and the throwable's simple class
        // name; t must not be null.
        return prefix + suffix + ":" + t.getClass().getSimpleName();
    }

    /** Records a request result in the log file. */
    public static void getUnblockLogs(Context context, String tag, String url, String status, String message) {
        ShukranLogger.logIntoFile(addUserLogs(tag, url, status, message));
    }

    public static String addUserLogs(String tag, String url, String status, String message) {
        // For example, tag "balance", status "200", url "u" and an empty message give "balance 200
        // u"; the status comes before the url.
        return tag + " " + status + " " + url + (TextUtils.isEmpty(message) ? "" : " " + message);
    }
}

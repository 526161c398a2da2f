/*
 * Checks AppConstant's static helpers on a Robolectric application: preference storage, random
 * ints, min-max parsing, digit stripping and the SIM-based dial code. Each test calls a helper
 * directly and compares its result.
 */
package com.selrivex.mobillo.httprequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.selrivex.mobillo.apputils.CountryCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppConstantTest {

    @Test
    public void preferencesAreKeptByKeyAndTypeAndNullRemoves() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(AppConstant.getSharedPrefData(context, "LastNumber"));
        AppConstant.insertIntoSharedPref(context, "LastNumber", "15551234");
        AppConstant.insertIntoSharedPref(context, "neverrateus", true);
        assertEquals("15551234", AppConstant.getSharedPrefData(context, "LastNumber"));
        // The boolean is read back through the default shared preferences, which shows where the
        // helper writes.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("neverrateus", false));
        // Writing null removes the key, so the next read gives null.
        AppConstant.insertIntoSharedPref(context, "LastNumber", null);
        assertNull(AppConstant.getSharedPrefData(context, "LastNumber"));
    }

    @Test
    public void randomIntIncludesBothBounds() {
        Set<Integer> seen = new HashSet<>();
        // With 500 draws over three values, each value is missed with chance (2/3)^500, so all
        // three show up.
        for (int i = 0; i < 500; i++)
            seen.add(AppConstant.getRandomInt(0, 2));
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2)), seen);
    }

    @Test
    public void minMaxIsParsedOrFallsBackToTheDefaults() {
        AppConstant.MinMax parsed = AppConstant.getMinMaxFromCsv(" 3 , 7", 1, 5);
        // Spaces around each field are trimmed before parsing.
        assertEquals(3, parsed.getMin());
        assertEquals(7, parsed.getMax());
        // Null, empty, a single field, non-numbers and three fields all fall back to the given
        // defaults.
        for (String bad : new String[]{null, "", "9", "a,b", "1,2,3"}) {
            AppConstant.MinMax fallback = AppConstant.getMinMaxFromCsv(bad, 100, 200);
            assertEquals(100, fallback.getMin());
            assertEquals(200, fallback.getMax());
        }
    }

    @Test
    public void onlyDigitsAreKept() {
        // The plus sign, spaces, brackets and hyphens are dropped.
        assertEquals("15551234567", AppConstant.getOnlyDigits("+1 (555) 123-4567"));
        // Null yields an empty string, not null.
        assertEquals("", AppConstant.getOnlyDigits(null));
    }

    @Test
    public void dialCodeComesFromTheSimCountryAndNullWhenUnlisted() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country is given as a lowercase ISO code, as the telephony manager reports it.
        Shadows.shadowOf(tm).setSimCountryIso("in");
        CountryCode india = AppConstant.getCountryDialCode(context);
        assertEquals("+91", india.getDial_code());
        assertEquals("India", india.getName());
        assertNotNull(india.getCountryIcon());
        Shadows.shadowOf(tm).setSimCountryIso("zz");
        // A country code with no entry in the list gives null.
        assertNull(AppConstant.getCountryDialCode(context));
    }
}

/*
 * Tests that the country picker (SelectCountryFragment) turns its asset into CountryCode objects,
 * once with the "start" enterpage and once with none. The helper pick hosts the picker in
 * RegisterUserActivity, then creates, binds and clicks every adapter row. Its listener collects
 * each selected CountryCode. The start-page list is compared in size with enter_num_country.json
 * and the default list with county.json, followed by per-entry field checks and sample dial codes.
 */
package com.selrivex.mobillo.apputils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.selrivex.mobillo.BaseConnectionService;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.RegisterUserActivity;
import com.selrivex.mobillo.SelectCountryFragment;
import com.selrivex.mobillo.linphonepackage.LimtLinphoneManager;
import com.selrivex.mobillo.views.CountryCodeViewHolder;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import com.selrivex.mobillo.testutil.Singletons;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The country picker (SelectCountryFragment) parses its asset into CountryCodes: each row it
 * binds hands its CountryCode to the selection listener, with the flag from flags/<iso>.png.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryAssetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The singletons outlive a test.
        Singletons.reset();
    }

    @After
    public void tearDown() {
        // Tears down the linphone manager's library after each test, before the next test builds a
        // new application.
        LimtLinphoneManager.getInstance(app).destroyLib();
    }

    @Test
    public void startListParsesIntoCountryCodes() throws Exception {
        // With enterpage set to "start", the picker loads the list compared here against
        // enter_num_country.json.
        List<CountryCode> countries = pick("start");
        assertEquals(new JSONArray(asset("enter_num_country.json")).length(), countries.size());
        Map<String, String> dial = new HashMap<>();
        for (CountryCode c : countries) {
            // The assertion message is the entry's own value, so a failure names the bad country.
            assertTrue(c.getName(), c.getName().length() > 0);
            assertTrue(c.getCode(), c.getCode().matches("[A-Z]{2}"));
            // A dial code must be "+" and then 1 to 4 digits: "+968" passes, "+12345" fails.
            assertTrue(c.getDial_code(), c.getDial_code().matches("\\+[0-9]{1,4}"));
            assertNotNull(c.getCode(), c.getCountryIcon());
            // The map is keyed by ISO code, so a repeated code keeps the last dial code bound.
            dial.put(c.getCode(), c.getDial_code());
        }
        assertEquals("+91", dial.get("IN"));
        assertEquals("+968", dial.get("OM"));
        assertEquals("+971", dial.get("AE"));
    }

    @Test
    public void fullListParsesIntoCountryCodes() throws Exception {
        // With null, no enterpage is put in the bundle, and the count matches county.json.
        List<CountryCode> countries = pick(null);
        assertEquals(new JSONArray(asset("county.json")).length(), countries.size());
        Map<String, String> dial = new HashMap<>();
        for (CountryCode c : countries) {
            assertNotNull(c.getCode(), c.getCountryIcon());
            dial.put(c.getCode(), c.getDial_code());
        }
        String[][] expected = {{"IN", "+91"}, {"US", "+1"}, {"GB", "+44"}, {"OM", "+968"},
                {"AE", "+971"}, {"PK", "+92"}, {"BD", "+880"}};
        // The ISO code is used as the failure message for each expected pair.
        for (String[] e : expected) assertEquals(e[0], e[1], dial.get(e[0]));
    }

    /** Shows the picker on the launcher screen and selects each row it binds. */
    private List<CountryCode> pick(String enterpage) {
        Robolectric.setupContentProvider(PicassoProvider.class);
        ServiceController<BaseConnectionService> service = Robolectric.buildService(BaseConnectionService.class);
        // The service's binder is registered before the activity is created, so its bind call
        // connects. service.create then runs between the activity's create and start, as on a
        // device.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BaseConnectionService.class), service.get().onBind(null));
        ActivityController<RegisterUserActivity> controller = Robolectric.buildActivity(RegisterUserActivity.class).create();
        service.create();
        controller.start().postCreate(null).resume().visible();
        // Runs the work that the startup steps posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        final List<CountryCode> selected = new ArrayList<>();
        SelectCountryFragment picker = new SelectCountryFragment();
        if (enterpage != null) picker.addBundleSting("enterpage", enterpage);
        picker.setCountryCodeSelect(new SelectCountryFragment.CountryCodeSelect() {
            @Override
            public void onCountryCodeSelect(CountryCode countryCode) {
                selected.add(countryCode);
            }
        });
        // commitNow attaches the picker at once, so its view and list exist on the next line.
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_frame, picker).commitNow();
        RecyclerView list = picker.getView().findViewById(R.id.countrylistshow);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<CountryCodeViewHolder> adapter = (RecyclerView.Adapter<CountryCodeViewHolder>) list.getAdapter();
        // The list is not laid out here, so rows are created by hand against this spare parent,
        // all with view type 0.
        FrameLayout parent = new FrameLayout(controller.get());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            CountryCodeViewHolder row = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(row, i);
            // Each click calls the listener, so selected fills in row order with one CountryCode
            // for each bound row.
            row.card_country.performClick();
        }
        return selected;
    }

    private String asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open(name); Scanner s = new Scanner(in, "UTF-8")) {
            // With the \A delimiter, next() returns the whole stream as one token, and an empty
            // asset makes Scanner throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }
}

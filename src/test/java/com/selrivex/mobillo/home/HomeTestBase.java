/*
 * Builds the shared starting state for the home tests: fresh singletons, a provisioned and
 * OTP-verified user on TestBackend, and a visible HomeActivity. BaseConnectionService's binder
 * answers its bindService. setUpHome fetches the provisioning and verification replies over HTTP
 * with http and stores them in TableProvion and TableOtp before the activity is built, so the
 * activity starts as a registered user. Subclasses find pages with page, and tearDownHome releases
 * the SIP library and the backend after each test.
 */
package com.selrivex.mobillo.home;

import static com.selrivex.mobillo.testutil.MainLooper.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.support.v4.app.Fragment;

import com.selrivex.mobillo.BaseConnectionService;
import com.selrivex.mobillo.HomeActivity;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.linphonepackage.LimtLinphoneManager;
import com.selrivex.mobillo.testutil.TestBackend;
import com.squareup.picasso.PicassoProvider;

import com.selrivex.mobillo.testutil.Singletons;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A provisioned, registered user on the backend replacement and HomeActivity started as after
 * registration, with the service's binder registered (the host's part, as in ScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeTestBase {
    /**
     * The registered mobile number, which the settings test expects in the sign-out row.
     */
    static final String NUMBER = "447700900222";
    Application app;
    TestBackend backend;
    HomeActivity home;

    @Before
    public void setUpHome() throws Exception {
        Singletons.reset();
        // A static value left from an earlier test would otherwise satisfy the balance awaits at
        // once.
        AppConstant.CURRENT_BAL_USER = 0;

        app = RuntimeEnvironment.getApplication();
        // Registered so Picasso's provider has run its onCreate before any screen loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        ServiceController<BaseConnectionService> service = Robolectric.buildService(BaseConnectionService.class);
        // Any bindService to this component receives the binder from the service's onBind.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BaseConnectionService.class), service.get().onBind(null));

        backend = TestBackend.start(app);
        TableProvion provision = new TableProvion();
        // With a null form the provisioning request is a GET, and its reply is stored whole as
        // TableProvion data.
        provision.setData(http(backend.url("/provision?device_type=android&uuid=home-test"), null));
        provision.save();
        http(backend.url("/number_send_otp"), "mobile_number=" + NUMBER);
        TableOtp otp = new TableOtp();
        // The OTP the backend issued for NUMBER is read back from it to pass verification.
        otp.setData(http(backend.url("/otp_verification"), "mobile_number=" + NUMBER + "&otp=" + backend.otp(NUMBER)));
        otp.save();

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create();
        // The service is created after the activity's onCreate and before its onStart.
        service.create();
        controller.start().postCreate(null).resume().visible();
        // Drains what the start posted before tests use home.
        idle();
        home = controller.get();
    }

    @After
    public void tearDownHome() {
        // The SIP library the home screen used is torn down before the backend stops.
        LimtLinphoneManager.getInstance(app).destroyLib();
        backend.stop();
    }

    /**
     * A null form makes a GET; any other form is posted url-encoded with a key field appended.
     * getInputStream throws IOException on an HTTP error status, so a failing call fails the test.
     */
    static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write((form + "&key=YOUR_API_KEY").getBytes("UTF-8"));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            return body.toString("UTF-8");
        }
    }

    @SuppressWarnings("unchecked")
    <F extends Fragment> F page(Class<F> type) {
        // Only home's top-level fragments are searched; child fragments such as action dialogs
        // need the owner's child manager.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return (F) fragment;
        }
        throw new AssertionError(type.getSimpleName());
    }

}

package com.selrivex.mobillo.registration;

import static com.selrivex.mobillo.testutil.MainLooper.idle;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.selrivex.mobillo.BaseConnectionService;
import com.selrivex.mobillo.EnterNumberFragment;
import com.selrivex.mobillo.OtpVerifyFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.RegisterUserActivity;
import com.selrivex.mobillo.linphonepackage.LimtLinphoneManager;
import com.selrivex.mobillo.network.LimeServer;
import com.selrivex.mobillo.testutil.MainLooper;
import com.selrivex.mobillo.testutil.TestBackend;
import com.selrivex.mobillo.views.EditTextChecker;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import com.selrivex.mobillo.testutil.Singletons;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared setup of the registration tests: the backend replacement (TestBackend) with the app's
 * settings pointing at it, the real BaseConnectionService's binder registered for bindService (the
 * host's part), the launcher started, and bounded waits for replies that arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RegistrationTestBase {
    /** The four permissions the first screen asks for. */
    static final String[] ALL_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};

    Application app;
    TestBackend backend;
    RegisterUserActivity activity;
    ActivityController<RegisterUserActivity> controller;
    private ServiceController<BaseConnectionService> service;

    @Before
    public void startBackendAndService() throws Exception {
        // The singletons outlive a test: each test gets fresh ones on its own application.
        Singletons.reset();
        LimeServer old = (LimeServer) getStatic(LimeServer.class, "limeServer");
        if (old != null) old.getRequestQueue().stop();
        Singletons.setStatic(LimeServer.class, "limeServer", null);
        EditTextChecker.isError = false;

        app = RuntimeEnvironment.getApplication();
        LimeServer.initialize(app);
        Robolectric.setupContentProvider(PicassoProvider.class);
        service = Robolectric.buildService(BaseConnectionService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BaseConnectionService.class), service.get().onBind(null));
        backend = TestBackend.start(app);
    }

    @After
    public void stopBackend() {
        backend.stop();
        LimtLinphoneManager.getInstance(app).destroyLib();
    }

    /** Starts the launcher as a device does (bind in onCreate, then the service, then connect). */
    RegisterUserActivity launch(String... granted) {
        if (granted.length > 0) shadowOf(app).grantPermissions(granted);
        controller = Robolectric.buildActivity(RegisterUserActivity.class).create();
        service.create();
        controller.start().postCreate(null).resume().visible();
        idle();
        activity = controller.get();
        return activity;
    }

    /** Launcher with every permission granted (SIM of the UAE), then "Get Started": the number screen. */
    EnterNumberFragment toNumberScreen() {
        return toNumberScreen("ae");
    }

    EnterNumberFragment toNumberScreen(String simCountry) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(simCountry);
        launch(ALL_PERMISSIONS);
        click(R.id.signupbutton);
        return waitFor(EnterNumberFragment.class);
    }

    /** The number screen, a number confirmed: the OTP screen. */
    OtpVerifyFragment toOtpScreen(String number) {
        toNumberScreen();
        type(R.id.etnumber, number);
        click(R.id.enternumberbutton);
        pressOk(alert());
        return waitFor(OtpVerifyFragment.class);
    }

    void enterOtp(String code) {
        type(R.id.first, code.substring(0, 1));
        type(R.id.second, code.substring(1, 2));
        type(R.id.third, code.substring(2, 3));
        type(R.id.fourth, code.substring(3));
    }

    /** Another phone registers with the backend replacement; its account reply. */
    JSONObject registerOtherPhone(String number) throws Exception {
        post("/number_send_otp", "mobile_number=" + number);
        return new JSONObject(post("/otp_verification", "mobile_number=" + number + "&otp=" + backend.otp(number)));
    }

    /** A GSM SMS-DELIVER PDU (no service centre, 7-bit text; ASCII letters, digits and spaces). */
    static byte[] smsDeliverPdu(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(from.length());
        pdu.write(0x91);
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0x00);
        pdu.write(0x00);
        pdu.writeBytes(new byte[]{0x52, 0x10, (byte) 0x81, 0x21, 0x43, 0x65, 0x00});
        pdu.write(body.length());
        int bits = 0, acc = 0;
        for (char c : body.toCharArray()) {
            acc |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(acc & 0xFF);
                acc >>>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) pdu.write(acc & 0xFF);
        return pdu.toByteArray();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    void waitUntil(String what, BooleanSupplier condition) {
        try {
            MainLooper.await(condition::getAsBoolean);
        } catch (AssertionError e) {
            fail("timed out waiting for " + what);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until a screen of that class is started, and returns its intent. */
    Intent waitForStart(Class<?> screen) {
        Intent[] found = new Intent[1];
        waitUntil(screen.getSimpleName() + " started", () -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The fragment in the registration container. */
    Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.home_frame);
    }

    <T extends Fragment> T waitFor(Class<T> screen) {
        waitUntil(screen.getSimpleName(), () -> screen.isInstance(current()));
        return screen.cast(current());
    }

    <T extends View> T view(int id) {
        return current().getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void type(int id, String text) {
        ((TextView) view(id)).setText(text);
        idle();
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    /** The newest alert dialog still showing, or null. */
    AlertDialog alert() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof AlertDialog && dialogs.get(i).isShowing()) return (AlertDialog) dialogs.get(i);
        }
        return null;
    }

    /** The title and the message the dialog shows. */
    static String shown(AlertDialog dialog) {
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        TextView message = dialog.findViewById(android.R.id.message);
        return (title == null ? "" : title.getText() + "\n") + (message == null ? "" : message.getText());
    }

    void pressOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A request to the backend replacement itself (url-encoded, with the app's key), as another phone would send. */
    String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url(path)).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write((form + "&key=YOUR_API_KEY").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    String get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(backend.url(pathAndQuery)).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static Object getStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    static Object getField(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

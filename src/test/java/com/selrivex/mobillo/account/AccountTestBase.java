package com.selrivex.mobillo.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selrivex.mobillo.ActivityMoreExtands;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.BaseConnectionService;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appservice.NetworkConnectionChecker;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.linphonepackage.LimtLinphoneManager;
import com.selrivex.mobillo.testutil.TestBackend;
import com.selrivex.mobillo.views.EventBus;
import com.selrivex.mobillo.views.EditTextChecker;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The backend replacement with a provisioned, registered user (the tables every account screen
 * reads), and the account screens started as the user starts them, with the service's binder
 * registered (the host's part, as in ScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {
    static final String NUMBER = "447700900111";
    Application app;
    TestBackend backend;
    private ServiceController<BaseConnectionService> service;
    private boolean serviceCreated;

    @Before
    public void setUpAccount() throws Exception {
        setStatic(LimtLinphoneManager.class, "limtLinphoneManager", null);
        setStatic(LimtLinphoneManager.class, "baseActivity", null);
        setStatic(NetworkConnectionChecker.class, "networkConnectionChecker", null);
        setStatic(EditTextChecker.class, "isError", false);
        Field receivers = EventBus.class.getDeclaredField("receivers");
        receivers.setAccessible(true);
        ((Map<?, ?>) receivers.get(EventBus.getInstance())).clear();

        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        service = Robolectric.buildService(BaseConnectionService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BaseConnectionService.class), service.get().onBind(null));

        backend = TestBackend.start(app);
        TableProvion provision = new TableProvion();
        provision.setData(http(backend.url("/provision?device_type=android&uuid=account-test"), null));
        provision.save();
        TableOtp otp = new TableOtp();
        otp.setData(register(NUMBER));
        otp.save();
    }

    @After
    public void tearDownAccount() {
        LimtLinphoneManager.getInstance(app).destroyLib();
        backend.stop();
    }

    /** An account made on the backend as registration makes it: its OTP reply. */
    String register(String number) throws Exception {
        http(backend.url("/number_send_otp"), "mobile_number=" + number);
        return http(backend.url("/otp_verification"), "mobile_number=" + number + "&otp=" + backend.otp(number));
    }

    /** GET, or a POST of the url-encoded form with the app's key. */
    String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write((form + "&key=" + URLEncoder.encode("YOUR_API_KEY", "UTF-8")).getBytes("UTF-8"));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            return body.toString("UTF-8");
        }
    }

    /** The settings row's call, then the activity it starts. */
    ActivityMoreExtands open(int position) {
        ActivityMoreExtands.startActivityWithParams(app, position);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return start(Robolectric.buildActivity(ActivityMoreExtands.class, intent));
    }

    /** As on a device: the activity's onCreate binds, then the service is created, then it connects. */
    <T extends BaseActivity> T start(ActivityController<T> controller) {
        controller.create();
        if (!serviceCreated) {
            service.create();
            serviceCreated = true;
        }
        controller.start().postCreate(null).resume().visible();
        idle();
        return controller.get();
    }

    static Fragment shown(ActivityMoreExtands activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.more_extands_frame);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Volley answers on the main looper from its network threads: idle it until the condition holds. */
    static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (done.call()) return;
        }
        throw new AssertionError("no reply in time");
    }

    /** Waits for a new toast and returns its text. */
    static String awaitToast() throws Exception {
        final int before = ShadowToast.shownToastCount();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > before;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** In the country picker a parent opened as its child: filter by name and tap the first row. */
    static void pickCountry(Fragment parent, String name) {
        Fragment picker = parent.getChildFragmentManager().getFragments().get(0);
        View view = picker.getView() != null ? picker.getView() : ((android.support.v4.app.DialogFragment) picker).getDialog().getWindow().getDecorView();
        ((EditText) view.findViewById(R.id.countrylist)).setText(name);
        idle();
        RecyclerView list = view.findViewById(R.id.countrylistshow);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_country).performClick();
        idle();
    }

    static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

package com.selrivex.mobillo.account;

import static com.selrivex.mobillo.testutil.MainLooper.await;
import static com.selrivex.mobillo.testutil.MainLooper.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selrivex.mobillo.ActivityMoreExtands;
import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.BaseConnectionService;
import com.selrivex.mobillo.HomeActivity;
import com.selrivex.mobillo.appfragments.FragmentSettings;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.linphonepackage.LimtLinphoneManager;
import com.selrivex.mobillo.testutil.TestBackend;
import com.selrivex.mobillo.views.EditTextChecker;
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
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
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
    HomeActivity home;

    @Before
    public void setUpAccount() throws Exception {
        Singletons.reset();
        Singletons.setStatic(EditTextChecker.class, "isError", false);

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

    /** The settings page's row tapped on the home screen: the intent it starts. */
    Intent settingsRow(int row, Class<?> screen) {
        click(homePage(FragmentSettings.class).getView(), row);
        return started(screen);
    }

    /** The home screen started, and its page of this type. */
    <F extends Fragment> F homePage(Class<F> type) {
        home = start(Robolectric.buildActivity(HomeActivity.class));
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) return type.cast(page);
        }
        throw new AssertionError(type + " not on the home screen");
    }

    /** The home screen's next started activity, which must be this screen. */
    Intent started(Class<?> screen) {
        Intent next = shadowOf(home).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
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

    /** Waits until the latest toast says this. */
    static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static void awaitFinish(final android.app.Activity activity) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** In the country picker a parent opened as its child: search for this name and tap its row. */
    static void pickCountry(Fragment parent, String name) {
        Fragment picker = parent.getChildFragmentManager().getFragments().get(0);
        // The user searches for it first.
        ((EditText) picker.getView().findViewById(R.id.countrylist)).setText(name);
        idle();
        RecyclerView list = picker.getView().findViewById(R.id.countrylistshow);
        // Rows as the list binds them (the dialog's list is not laid out here).
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (name.equals(((android.widget.TextView) row.itemView.findViewById(R.id.autoText)).getText().toString())) {
                row.itemView.findViewById(R.id.card_country).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}

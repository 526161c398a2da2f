package com.selrivex.mobillo.calling;

import static com.selrivex.mobillo.testutil.MainLooper.await;
import static com.selrivex.mobillo.testutil.MainLooper.idle;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.BaseConnectionService;
import com.selrivex.mobillo.InCallActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.apputils.WakeNotificationService;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.linphonepackage.LimtLinphoneManager;
import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.testutil.TestBackend;
import com.selrivex.mobillo.volleyrequest.VolleyEnterNumberRequest;
import com.selrivex.mobillo.volleyrequest.VolleyOtpRequest;
import com.squareup.picasso.PicassoProvider;

import com.selrivex.mobillo.testutil.Singletons;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared start for the calling and push tests: the backend replacement, the host's part of the
 * service bindings (Robolectric creates no bound service), and a user signed up through the app's
 * own provisioning, number and OTP requests.
 */
public abstract class CallingTestBase {
    /** A UK number: callees in the US are in another country. */
    protected static final String USER = "447700900123";

    protected Application app;
    protected TestBackend backend;
    protected ServiceController<BaseConnectionService> service;
    protected ServiceController<WakeNotificationService> wakeService;
    private boolean serviceCreated, wakeCreated;

    @Before
    public void setUpCalling() throws Exception {
        // The singletons and flags outlive a test.
        Singletons.reset();
        AppConstant.IS_LAST_CALL_PICKED = false;
        AppConstant.IS_SETTING_REFRESH = false;
        // Set by a run's first version check; the version test clears it.
        AppConstant.updatePopupShown = true;

        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        backend = TestBackend.start(app);
        service = Robolectric.buildService(BaseConnectionService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BaseConnectionService.class),
                new ComponentName(app, BaseConnectionService.class), service.get().onBind(null));
        wakeService = Robolectric.buildService(WakeNotificationService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, WakeNotificationService.class),
                new ComponentName(app, WakeNotificationService.class), wakeService.get().onBind(null));
    }

    @After
    public void tearDownCalling() {
        LimtLinphoneManager.getInstance(app).destroyLib();
        backend.stop();
    }

    /** As on a device: onCreate binds, the service is created once, then it connects. */
    protected <T extends BaseActivity> ActivityController<T> start(Class<T> screen, Intent intent) {
        return start(Robolectric.buildActivity(screen, intent), null);
    }

    /** Also records every text the call status shows, from the first. */
    protected <T extends BaseActivity> ActivityController<T> start(ActivityController<T> controller, final List<String> statuses) {
        controller.create();
        if (statuses != null) {
            ((TextView) controller.get().findViewById(R.id.callstatus)).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int a, int b, int c) {
                }

                public void onTextChanged(CharSequence s, int a, int b, int c) {
                }

                public void afterTextChanged(Editable s) {
                    if (statuses.isEmpty() || !statuses.get(statuses.size() - 1).equals(s.toString())) {
                        statuses.add(s.toString());
                    }
                }
            });
        }
        if (!serviceCreated) {
            service.create();
            serviceCreated = true;
        }
        // The call screen binds the ongoing-call service: created here, as the system would.
        if (controller.get() instanceof InCallActivity && !wakeCreated) {
            wakeService.create();
            wakeCreated = true;
        }
        controller.start().postCreate(null).resume().visible();
        idle();
        return controller;
    }

    /** Provisioning (the settings page's reload), then number and OTP: TableProvion and TableOtp filled. */
    protected void signUp(BaseActivity activity) throws Exception {
        AppConstant.IS_SETTING_REFRESH = true;
        activity.connectionService.getProvisionDataFromServer(activity, activity);
        await(() -> !AppConstant.IS_SETTING_REFRESH);
        final List<Object> replies = new ArrayList<>();
        LimeResponse.Listener<Object> listener = new LimeResponse.Listener<Object>() {
            public void onResponse(Object response, Object tag) {
                replies.add(response);
            }

            public void onError(LimeException error, Object tag) {
                replies.add(error);
            }

            public void onFinish(Object tag) {
            }
        };
        VolleyEnterNumberRequest number = new VolleyEnterNumberRequest(TableProvion.getApplicationData().getNumberSendOtp(), (LimeResponse.Listener) listener, activity);
        number.setNumber(USER);
        number.execute();
        await(() -> replies.size() == 1);
        VolleyOtpRequest otp = new VolleyOtpRequest(TableProvion.getApplicationData().getOtpVerification(), (LimeResponse.Listener) listener, activity);
        otp.setPhoneNumber(USER);
        otp.setOtp(backend.otp(USER));
        otp.execute();
        await(() -> replies.size() == 2);
        assertTrue(USER.equals(TableOtp.getOtpTable().getUsername()));
    }
}

/*
 * Starts real activities under Robolectric, with the real connection service behind their binding,
 * and checks what reaches the screen. The checks cover the launcher's signup fragment, the
 * contacts reload after a permission result, the offline dialog, sign-out and the home pager.
 * setUp prepares fresh singletons, Picasso and the binder before each test. start drives the
 * activity and service lifecycles in device order and drains the main looper. tearDown releases
 * the calling library.
 */
package com.selrivex.mobillo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.selrivex.mobillo.appfragments.FragmentAllPhoneContact;
import com.selrivex.mobillo.appfragments.FragmentDialer;
import com.selrivex.mobillo.appfragments.FragmentHistory;
import com.selrivex.mobillo.appfragments.FragmentInterNetConnection;
import com.selrivex.mobillo.appfragments.FragmentSettings;
import com.selrivex.mobillo.linphonepackage.LimtLinphoneManager;
import com.squareup.picasso.PicassoProvider;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BaseActivity joined to BaseConnectionService, and HomeActivity's pages. Robolectric does not
 * create bound services, so each test registers the real service's binder (the host's part).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Application app;
    /**
     * Built fresh in setUp, but created only inside start, after the activity's onCreate has asked
     * to bind.
     */
    private ServiceController<BaseConnectionService> service;

    @Before
    public void setUp() throws Exception {
        // The singletons outlive a test.
        Singletons.reset();

        app = RuntimeEnvironment.getApplication();
        // Started with the app on a device: Picasso takes its context from it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A bind request from the activity is answered with this service object's binder. start
        // later creates the same object, so the activity and the test see one service.
        service = Robolectric.buildService(BaseConnectionService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BaseConnectionService.class), service.get().onBind(null));
    }

    @After
    public void tearDown() {
        // Stops the library's iterate timer.
        LimtLinphoneManager.getInstance(app).destroyLib();
    }

    /** As on a device: the activity's onCreate binds, then the service is created, then it connects. */
    private <T extends BaseActivity> T start(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).create();
        service.create();
        controller.start().postCreate(null).resume().visible();
        // Drains queued main-thread work, including the service connection and whatever it posts,
        // so callers see the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void launcherBindsServiceAndReachesBackendConnected() {
        RegisterUserActivity activity = start(RegisterUserActivity.class);
        // A non-null value shows the binding reached the activity.
        assertNotNull(activity.connectionService);
        // The service started the calling library after the activity handed itself over.
        assertNotNull(LimtLinphoneManager.getInstance(app).getLinphoneCoreInstace());
        // onBackendConnected shows the signup screen.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_frame) instanceof SignupFragment);
    }

    @Test
    public void contactsPermissionResultReachesContactsPage() {
        HomeActivity activity = start(HomeActivity.class);
        RecyclerView list = findPage(activity, FragmentAllPhoneContact.class).view.findViewById(R.id.list);
        // Kept so the assertion can tell whether a new adapter replaced it.
        RecyclerView.Adapter<?> before = list.getAdapter();
        // The permission is granted in the shadow as well, since code reacting to the result can
        // check the permission again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The page reloads its contacts on "contactpermission".
        assertNotSame(before, list.getAdapter());
    }

    @Test
    public void connectivityDialogShownWhenOfflineAndDismissedWhenBack() {
        RegisterUserActivity activity = start(RegisterUserActivity.class);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the device reads as offline. The original network info was kept
        // above so it can be restored afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The service's callback is called directly, where a connectivity change would call it,
        // and idle lets the dialog transaction complete.
        activity.connectionService.onInternetDisconnect();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FragmentInterNetConnection.getFragmentInterNetConnection().isAdded());

        shadowOf(cm).setActiveNetworkInfo(online);
        activity.connectionService.onInternetConnect();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FragmentInterNetConnection.getFragmentInterNetConnection().isAdded());
    }

    @Test
    public void signOutRowReturnsToRegistrationOnClearedTask() {
        HomeActivity activity = start(HomeActivity.class);
        activity.findViewById(R.id.settingssigout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sign-out dialog is taken as the settings page's first child fragment, after idle has
        // let the click's transaction run.
        Fragment signOut = findPage(activity, FragmentSettings.class).getChildFragmentManager().getFragments().get(0);
        signOut.getView().findViewById(R.id.accept).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterUserActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly these two, so the registration screen starts a new task with
        // the old one cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertFalse(activity.connectionService.isLibsStarted);
    }

    @Test
    public void homeShowsItsFourPages() {
        HomeActivity activity = start(HomeActivity.class);
        ViewPager pager = activity.findViewById(R.id.home_pager);
        // The adapter reports four pages. Each listed page must have been created with a view, and
        // findPage also checks that each is unique.
        assertEquals(4, pager.getAdapter().getCount());
        List<Class<? extends Fragment>> pages = Arrays.asList(FragmentDialer.class, FragmentAllPhoneContact.class, FragmentHistory.class, FragmentSettings.class);
        for (Class<? extends Fragment> page : pages) {
            assertNotNull(findPage(activity, page).getView());
        }
        // The pager starts on index 0, the first page.
        assertEquals(0, pager.getCurrentItem());
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F findPage(BaseActivity activity, Class<F> type) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) found.add(fragment);
        }
        assertEquals(1, found.size());
        return (F) found.get(0);
    }
}

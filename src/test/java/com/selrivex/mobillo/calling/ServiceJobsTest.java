/*
 * Drives the app's background service and screens under Robolectric against the backend the base
 * class runs, covering SIP sign-in from the launcher, offline and session-error events that arrive
 * before any screen, core creation, settings reload, the version check and the notifications
 * screen. Tests share state through static fields such as AppConstant.isRegister,
 * AppConstant.IS_SETTING_REFRESH and AppConstant.updatePopupShown, and through the DBFlow rows
 * that signUp fills, so each test sets the state it checks before acting. Asynchronous outcomes
 * are polled with await on a condition lambda, and one-element arrays carry values out of those
 * lambdas because captured locals must be effectively final.
 */
package com.selrivex.mobillo.calling;

import static com.selrivex.mobillo.testutil.MainLooper.await;
import static com.selrivex.mobillo.testutil.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.ListView;

import com.selrivex.mobillo.HomeActivity;
import com.selrivex.mobillo.NotificationActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.RegisterUserActivity;
import com.selrivex.mobillo.appfragments.FragmentInterNetConnection;
import com.selrivex.mobillo.appfragments.FragmentTransactions;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableUserDetails;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.linphonepackage.LimtLinphoneManager;
import com.selrivex.mobillo.views.EventBus;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import backend.BackendServer;

/** The background service's jobs: SIP sign-in, connectivity, settings reload, version check, and the notifications screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest extends CallingTestBase {

    /** A user as the OTP screen leaves one, then the launcher's "sign in" pressed. */
    private RegisterUserActivity signInFromLauncher(boolean withoutPassword) throws Exception {
        // signUp leaves a registered user with an OTP row; blanking that row's password is the
        // only difference between the accepted and the refused sign-in tests below.
        signUp(start(HomeActivity.class, null).get());
        if (withoutPassword) {
            TableOtp stored = SQLite.select().from(TableOtp.class).querySingle();
            // The OTP row holds the reply as a JSON string, so it is parsed, edited and serialised
            // again; put overwrites the existing password key.
            stored.setData(new JSONObject(stored.getData()).put("password", "").toString());
            stored.save();
        }
        // getUserDetailsToSaveOrUpdate returns the row to merge into, so setting the user name
        // here keeps the fields signUp already stored.
        TableUserDetails user = TableUserDetails.getUserDetailsToSaveOrUpdate();
        user.setUserName(USER);
        user.saveOrUpdate();
        // Granted before the launcher starts so they are already held when it is created and the
        // button is pressed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        RegisterUserActivity launcher = start(RegisterUserActivity.class, null).get();
        Button signIn = launcher.findViewById(R.id.signupbutton);
        // Precondition: the button must be in its sign-in state, so that the click exercises
        // sign-in and not sign-up.
        assertEquals(launcher.getString(R.string.sign_in), signIn.getText().toString());
        // Cleared so that a toast from setup cannot satisfy the refusal test's await.
        ShadowToast.reset();
        signIn.performClick();
        return launcher;
    }

    @Test
    public void signInRegistersTheStoredUserAndOpensHome() throws Exception {
        RegisterUserActivity launcher = signInFromLauncher(false);
        Intent[] home = new Intent[1];
        // Polls until HomeActivity appears among the started intents; the array lets the lambda
        // hand that intent out.
        await(() -> (home[0] = startedHome(launcher)) != null);
        // CLEAR_TASK drops the launcher from the task, so pressing back on home does not return to
        // sign-in.
        assertTrue((home[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void signInRefusedBySipServerShowsTheError() throws Exception {
        RegisterUserActivity launcher = signInFromLauncher(true);
        await(() -> "error while registering.. please try again!".equals(ShadowToast.getTextOfLatestToast()));
        // Draining the started intents finds no HomeActivity, so a refused sign-in stays on the
        // launcher.
        assertNull(startedHome(launcher));
    }

    /** HomeActivity among the activities started (the launcher also asks for permissions). */
    private static Intent startedHome(RegisterUserActivity launcher) {
        // getNextStartedActivity consumes each intent it returns, so the loop empties the queue,
        // and a second call for the same launcher finds nothing already seen.
        for (Intent i = shadowOf(launcher).getNextStartedActivity(); i != null; i = shadowOf(launcher).getNextStartedActivity()) {
            // Intents with no component, such as implicit ones, are skipped before their class
            // name is read.
            if (i.getComponent() != null && HomeActivity.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    @Test
    public void offlineBeforeAnyScreenIsShownWhenTheFirstScreenConnects() {
        // Only the service is created and no activity, so when the disconnect arrives there is no
        // screen yet to show it on.
        service.create();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports that there is no connectivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        // What the connectivity checker reports.
        service.get().onInternetDisconnect();
        start(HomeActivity.class, null);
        // The fragment is a static singleton, so this shows that the first screen picked up the
        // earlier disconnect and added it.
        assertTrue(FragmentInterNetConnection.getFragmentInterNetConnection().isAdded());
    }

    @Test
    public void sessionErrorBeforeAnyScreenMarksTheUserUnregistered() {
        service.create();
        // Set to true first, so that the false afterwards can only come from the SESSIONERROR
        // handler.
        AppConstant.isRegister = true;
        EventBus.getInstance().publish(AppConstant.SESSIONERROR, null);
        assertFalse(AppConstant.isRegister);
    }

    @Test
    public void coreCreatedWithACallbackSaysItIsReady() {
        start(HomeActivity.class, null);
        // Tears down the library that HomeActivity's start set up, so the start call below begins
        // from a destroyed state.
        LimtLinphoneManager.getInstance(app).destroyLib();
        final LimtLinphoneManager manager = LimtLinphoneManager.getInstance(app);
        // Written from the lambda; because the assertion follows start with no await, the callback
        // has to fire before start returns.
        final boolean[] ready = {false};
        manager.start(() -> manager.createLinphoneCore(() -> ready[0] = true, app));
        assertTrue(ready[0]);
    }

    @Test
    public void reloadSettingsProvisionsAgainAndSaysSo() throws Exception {
        HomeActivity home = start(HomeActivity.class, null).get();
        ShadowToast.reset();
        home.findViewById(R.id.settinreloadsettings).performClick();
        // Progress and a toast of the provisioning URL are checked straight after the click,
        // before the request completes.
        assertTrue(home.isProgessing());
        assertEquals(backend.url("/provision"), ShadowToast.getTextOfLatestToast());
        // Both reload tests wait for this static flag to clear, on success and on failure alike.
        await(() -> !AppConstant.IS_SETTING_REFRESH);
        assertFalse(home.isProgessing());
        assertEquals("settings reloaded!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reloadSettingsFailureShowsTheErrorOnly() throws Exception {
        HomeActivity home = start(HomeActivity.class, null).get();
        // With the backend stopped, the provisioning request fails.
        backend.stop();
        home.findViewById(R.id.settinreloadsettings).performClick();
        await(() -> !AppConstant.IS_SETTING_REFRESH);
        assertFalse(home.isProgessing());
        // Only negatives are asserted: the latest toast is neither the success message nor the
        // URL, so some other toast came last.
        assertFalse("settings reloaded!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(backend.url("/provision").equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void versionCheckedOnceARunAndAnUpdateSaysSo() throws Exception {
        // A backend whose newest version is newer than this app's.
        Path dir = Files.createTempDirectory("backend");
        // Copies the stub backend's top-level files, skipping subdirectories, into a temporary
        // directory so the edit below leaves the shared stubs untouched; basedir falls back to the
        // working directory.
        try (Stream<Path> files = Files.list(Paths.get(System.getProperty("basedir", "."), "stubs", "backend"))) {
            // The method reference is cast to Iterable so that a Stream can drive a for-each loop.
            for (Path f : (Iterable<Path>) files::iterator) {
                if (!Files.isDirectory(f)) Files.copy(f, dir.resolve(f.getFileName()));
            }
        }
        Path settings = dir.resolve("backend.properties");
        // Raises latest_version from 1.0.8 to 1.0.9; if the file lacks that exact text, replace
        // changes nothing and no update is advertised.
        Files.write(settings, new String(Files.readAllBytes(settings), "UTF-8").replace("latest_version=1.0.8", "latest_version=1.0.9").getBytes("UTF-8"));
        BackendServer newer = new BackendServer(dir).start(0);
        try {
            // Points the version check at the newer server through shared preferences, before any
            // screen starts.
            AppConstant.insertIntoSharedPref(app, "version_check_url", newer.baseUrl() + "/version");
            // Cleared so that a popup recorded by an earlier test in the same JVM does not
            // suppress this run's check.
            AppConstant.updatePopupShown = false;
            String update = "A new version of the application is available, please update.";
            start(HomeActivity.class, null);
            await(() -> update.equals(ShadowToast.getTextOfLatestToast()));
            // Reset between the two screens, so that only a second check could bring the update
            // toast back.
            ShadowToast.reset();
            start(RegisterUserActivity.class, null);
            // A fixed wait followed by idle, because an absence cannot be awaited; it gives a
            // second check time to post before the test asserts that none came.
            Thread.sleep(300);
            idle();
            assertFalse(update.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Stopped in finally so that a failed assertion still releases the server.
            newer.stop();
        }
    }

    @Test
    public void notificationsScreenShowsThePaymentHistory() throws Exception {
        // signUp creates the account whose sign-up payment the list below shows.
        signUp(start(HomeActivity.class, null).get());
        NotificationActivity screen = start(NotificationActivity.class, null).get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.notification_frame) instanceof FragmentTransactions);
        ListView list = screen.findViewById(R.id.transactionslist);
        // The sign-up credit is the account's one payment.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        screen.findViewById(R.id.gotoback).performClick();
        // gotoback finishes the activity.
        assertTrue(screen.isFinishing());
    }
}

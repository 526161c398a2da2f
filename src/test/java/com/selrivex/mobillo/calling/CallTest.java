/*
 * These tests drive outgoing calls from end to end under Robolectric. Each one signs a user up on
 * the home screen, types a number into the dialer, catches the InCallActivity intent the call
 * button starts and runs that screen through the base class's start, which can record every
 * call-status text. The tests then check the status and balance views, the TableCall rows, the
 * ADDCALL event, the audio and microphone state, the ongoing-call notification, toasts and the
 * home screen's dialog fragments. signIn sets homeScreen and home, and each dial replaces
 * callScreen. Static state such as AppConstant flags carries between the steps of one test, so the
 * order of those steps matters.
 */
package com.selrivex.mobillo.calling;

import static com.selrivex.mobillo.testutil.MainLooper.await;
import static com.selrivex.mobillo.testutil.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selrivex.mobillo.HomeActivity;
import com.selrivex.mobillo.InCallActivity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appfragments.FragmentCDR;
import com.selrivex.mobillo.appfragments.FragmentRateUsApp;
import com.selrivex.mobillo.flowdb.TableCall;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.linphonepackage.LimtLinphoneManager;
import com.selrivex.mobillo.views.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.Core;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Calls placed from the dialer through InCallActivity, the calling stand-in and the backend. */
@RunWith(RobolectricTestRunner.class)
public class CallTest extends CallingTestBase {
    /** A US number: another country than the user's. */
    private static final String CALLEE = "14155550123";
    /**
     * The home screen's controller. Tests pause and resume it so that it shows the report and rate
     * dialogs for the last call.
     */
    private ActivityController<HomeActivity> homeScreen;
    private HomeActivity home;
    /**
     * The last call screen dialed. Tests that stop or destroy the screen by hand use it.
     */
    private ActivityController<InCallActivity> callScreen;

    @Before
    public void signIn() throws Exception {
        homeScreen = start(HomeActivity.class, null);
        home = homeScreen.get();
        signUp(home);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Types the number on the dialer and presses call; the started call screen is run. */
    private InCallActivity dial(String number, List<String> statuses) {
        ((EditText) home.findViewById(R.id.dialer_et)).setText(number);
        // The call button only starts InCallActivity. Robolectric does not launch it, so the
        // intent is taken from the shadow and the screen is built by hand.
        home.findViewById(R.id.callcontact).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built from the captured intent, so it gets the number extra the dialer
        // set. If statuses is not null, it collects each new status text from the first one on.
        callScreen = start(Robolectric.buildActivity(InCallActivity.class, next), statuses);
        return callScreen.get();
    }

    /**
     * Reads a view's text on the call screen by id.
     */
    private static String text(InCallActivity call, int id) {
        return ((TextView) call.findViewById(id)).getText().toString();
    }

    /**
     * The same read on any view, such as a dialog fragment's root.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Once the call is connected and its clock runs, the status shows HH:MM:SS. Before that it
     * shows words such as Calling... or Ringing..., which do not match.
     */
    private static boolean timerRuns(InCallActivity call) {
        return text(call, R.id.callstatus).matches("\\d\\d:\\d\\d:\\d\\d");
    }

    @Test
    public void callFromDialerRingsConnectsShowsMinutesAndHangUpSavesIt() throws Exception {
        final List<Object> added = new ArrayList<>();
        // Subscribed before dialing, so the event the hang-up sends with the saved TableCall is
        // caught.
        EventBus.getInstance().subscribe((name, data) -> added.add(data), AppConstant.ADDCALL);
        List<String> statuses = new ArrayList<>();
        // Spaces, dashes and the plus sign are stripped, so "+1 415-555-0123" shows as
        // "+14155550123".
        InCallActivity call = dial("+1 415-555-0123", statuses);
        assertEquals("+" + CALLEE, text(call, R.id.callee_number));
        // The running clock and the balance reply come from separate sources and may arrive in
        // either order, so both are awaited.
        await(() -> timerRuns(call) && text(call, R.id.callbal).startsWith("you have"));
        // Only the first three texts are checked, because the clock keeps adding later seconds.
        assertEquals(Arrays.asList("Calling...", "Ringing...", "00:00:01"), statuses.subList(0, 3));
        // Balance 1.00 USD at 0.010 USD a minute to +1.
        assertEquals("you have 100 Minutes", text(call, R.id.callbal));

        // The hang-up finishes the screen and writes the call row at once, since the checks below
        // run without any idle.
        call.findViewById(R.id.hangup_bottom).performClick();
        assertTrue(call.isFinishing());
        List<TableCall> calls = TableCall.getCallList();
        assertEquals(1, calls.size());
        assertEquals(CALLEE, calls.get(0).getNumber());
        // Picked, because the call had connected before the hang-up.
        assertTrue(calls.get(0).isPicked());
        // The items are compared by id, since the event's object need not be the same instance as
        // the row read back.
        assertEquals(Arrays.asList((Object) calls.get(0).getId()), Arrays.asList(((TableCall) added.get(0)).getId()));
        // The connection service drops its current call on hang-up.
        assertNull(call.connectionService.getCurrentCall());
        // The history page lists it at once, without a page switch.
        await(() -> ((ListView) home.findViewById(R.id.call_history_list)).getAdapter().getCount() == 1);
    }

    @Test
    public void inCallControlsSwitchSpeakerKeypadMuteAndHold() {
        InCallActivity call = dial(CALLEE, null);
        AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
        // Speaker on hides this button and shows speeker_off. The second click turns the speaker
        // off again, and the audio mode is left at MODE_IN_CALL.
        call.findViewById(R.id.speeker_on).performClick();
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(View.VISIBLE, call.findViewById(R.id.speeker_off).getVisibility());
        call.findViewById(R.id.speeker_off).performClick();
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());

        // The keypad replaces the status line. Each key press appends its character to the call
        // screen's own dialer_et, giving "#10" for #, 1 and 0. Closing the keypad brings the
        // status back.
        call.findViewById(R.id.open_dtmf).performClick();
        assertEquals(View.VISIBLE, call.findViewById(R.id.dtmfload).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.callstatus).getVisibility());
        call.findViewById(R.id.buttonhas).performClick();
        call.findViewById(R.id.button1).performClick();
        call.findViewById(R.id.button0).performClick();
        assertEquals("#10", text(call, R.id.dialer_et));
        call.findViewById(R.id.close_dtmf).performClick();
        assertEquals(View.GONE, call.findViewById(R.id.dtmfload).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.callstatus).getVisibility());

        // Mute switches the core's microphone off and unmute on; hold only swaps its icons.
        Core core = LimtLinphoneManager.getInstance(app).getLinphoneCoreInstace();
        call.findViewById(R.id.mute_call).performClick();
        assertFalse(core.micEnabled());
        assertEquals(View.VISIBLE, call.findViewById(R.id.unmute_call).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.mute_call).getVisibility());
        call.findViewById(R.id.unmute_call).performClick();
        assertTrue(core.micEnabled());
        // Hold changes the visible icon pair only. No state outside the views is checked.
        call.findViewById(R.id.hold_off).performClick();
        assertEquals(View.VISIBLE, call.findViewById(R.id.hold_on).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.hold_off).getVisibility());
    }

    @Test
    public void ongoingCallNotificationWhileTheCallScreenIsUp() {
        NotificationManager manager = (NotificationManager) app.getSystemService(NotificationManager.class);
        // Nothing is posted under this id before a call screen exists.
        assertNull(shadowOf(manager).getNotification(1841688916));
        // Starting the call screen posts the ongoing-call notification under that id.
        InCallActivity call = dial(CALLEE, null);
        Notification running = shadowOf(manager).getNotification(1841688916);
        assertNotNull(running);
        assertEquals("Mobillo call is running.", shadowOf(running).getContentTitle().toString());

        call.findViewById(R.id.hangup_bottom).performClick();
        // The screen is torn down fully before the service, which is the order in which the system
        // would unbind and then destroy it.
        callScreen.pause().stop().destroy();
        // The screen held the only binding: the system destroys the service.
        wakeService.destroy();
        // Destroying the service removes the notification.
        assertNull(shadowOf(manager).getNotification(1841688916));
    }

    @Test
    public void farEndHangUpClosesTheScreenAndSavesTheCall() throws Exception {
        InCallActivity call = dial(CALLEE, null);
        await(() -> timerRuns(call));
        // The stand-in reaches no far end: ending the call in the core gives the End a remote
        // hang-up gives.
        LimtLinphoneManager.getInstance(app).getLinphoneCoreInstace().terminateAllCalls();
        // The core's end state reaches the screen later, so await polls until the screen finishes.
        await(call::isFinishing);
        assertEquals(1, TableCall.getCallList().size());
        // Picked, because the clock had started before the call ended.
        assertTrue(TableCall.getCallList().get(0).isPicked());
    }

    @Test
    public void callScreenFreesTheProximityLockAtStopAndItsClockAtDestroy() throws Exception {
        List<String> statuses = new ArrayList<>();
        InCallActivity call = dial(CALLEE, statuses);
        await(() -> timerRuns(call));
        // The phone at the ear.
        shadowOf((SensorManager) app.getSystemService(SensorManager.class)).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY)).setValues(new float[]{0}).build());
        // A proximity value of 0 is the near state, and the screen holds a wake lock for it.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Stopping the screen releases the lock even though the call has not ended.
        callScreen.pause().stop();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        call.findViewById(R.id.hangup_bottom).performClick();
        await(() -> statuses.contains("Hang up"));
        // Destroyed only after the library's End, so the clock is the only thing still running.
        callScreen.destroy();
        String shown = text(call, R.id.callstatus);
        // The clock ticks each second. If the text is unchanged after 1.5 seconds and a looper
        // run, destroy has stopped the clock's callbacks.
        Thread.sleep(1500);
        idle();
        assertEquals(shown, text(call, R.id.callstatus));
    }

    @Test
    public void hangUpWithoutACallRowStillEndsTheCall() throws Exception {
        List<String> statuses = new ArrayList<>();
        InCallActivity call = dial(CALLEE, statuses);
        await(() -> timerRuns(call));
        // Clearing the current call leaves the screen with no call row. The hang-up must still
        // reach the core, which shows as the Hang up status.
        call.connectionService.setCurrentCall(null);
        call.findViewById(R.id.hangup_bottom).performClick();
        // The library's End for the call.
        await(() -> statuses.contains("Hang up"));
    }

    @Test
    public void callStatesBeforeAnyDialAreIgnored() throws Exception {
        // A call the dialer did not place (as an incoming one) starts and fails.
        LimtLinphoneManager.getInstance(app).getLinphoneCoreInstace().invite("sip:@127.0.0.1:5060");
        // The failure may arrive after a delay. The sleep gives it time, and idle runs what it
        // posted to the main looper, so the home screen is seen reacting or not.
        Thread.sleep(100);
        idle();
        assertFalse(home.isFinishing());
    }

    @Test
    public void historyPageShownFirstLoadsItsCalls() throws Exception {
        // A call row saved directly, as an earlier session would leave it.
        TableCall saved = new TableCall();
        saved.setId("1");
        saved.setNumber(CALLEE);
        saved.setStartTime("1");
        saved.setEndTime("2");
        saved.save();
        // A home screen whose pager opens on the history page.
        ActivityController<HomeActivity> other = Robolectric.buildActivity(HomeActivity.class).create().start().postCreate(null);
        ((ViewPager) other.get().findViewById(R.id.home_pager)).setCurrentItem(2);
        // setCurrentItem runs before resume, so the history page is the first page shown rather
        // than one switched to.
        other.resume().visible();
        await(() -> ((ListView) other.get().findViewById(R.id.call_history_list)).getAdapter().getCount() == 1);
    }

    // Rules and error paths.

    @Test
    public void refusedNumbersCloseTheScreenWithTheirToast() {
        // Each case is dialed with the microphone granted: the user's own number, a number the app
        // rejects, and a UK number in the user's own country. Each shows its toast and closes
        // without a call.
        String[][] cases = {
                {USER, "you can not dial your number"},
                {"999123456", "Please dial correct number.."},
                {"447700900999", "call is not allowed in same country.."},
        };
        for (String[] c : cases) {
            InCallActivity call = dial(c[0], null);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertTrue(call.isFinishing());
            assertNull(call.connectionService.getCurrentCall());
        }
        // None of the refused numbers produced a saved call.
        assertTrue(TableCall.getCallList().isEmpty());
    }

    @Test
    public void microphoneAskedFirstDenialClosesAndGrantPlacesAnUnansweredCall() throws Exception {
        // An answered call first: the picked flag is up.
        List<String> statuses = new ArrayList<>();
        InCallActivity answered = dial(CALLEE, statuses);
        await(() -> timerRuns(answered));
        answered.findViewById(R.id.hangup_bottom).performClick();
        // The library's End for it arrives before the next call.
        await(() -> statuses.contains("Hang up"));

        // Denied now, so the next call screen asks for the microphone with request code 104.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        InCallActivity denied = dial(CALLEE, null);
        assertEquals(104, shadowOf(denied).getLastRequestedPermission().requestCode);
        // Robolectric does not deliver a permission result, so it is passed by hand.
        denied.onRequestPermissionsResult(104, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());

        InCallActivity granted = dial(CALLEE, null);
        // No call is placed until the permission is granted.
        assertNull(granted.connectionService.getCurrentCall());
        granted.onRequestPermissionsResult(104, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Calling...", text(granted, R.id.callstatus));
        // Hung up before it is answered: saved as not picked.
        granted.findViewById(R.id.hangup_bottom).performClick();
        // Two rows exist: the answered call and the unanswered one. Exactly one is picked, so the
        // flag left up by the first call is not carried into the second.
        List<TableCall> calls = TableCall.getCallList();
        assertEquals(2, calls.size());
        assertEquals(1, calls.stream().filter(TableCall::isPicked).count());
    }

    @Test
    public void failedCallShowsItsReasonClosesAndIsSaved() throws Exception {
        InCallActivity call = dial(CALLEE, null);
        // The library reports a failure (the stand-in fails an address without digits).
        LimtLinphoneManager.getInstance(app).getLinphoneCoreInstace().invite("sip:@127.0.0.1:5060");
        await(call::isFinishing);
        // The failure closes the screen, names its reason in a toast and still saves the call.
        assertEquals("Hangup reason : AddressIncomplete", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TableCall.getCallList().size());
    }

    @Test
    public void minutesRequestErrorShowsItsToast() throws Exception {
        // With the backend stopped, the minutes request fails. Toasts are reset so that only those
        // from this dial count.
        backend.stop();
        ShadowToast.reset();
        InCallActivity call = dial(CALLEE, null);
        await(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(text(call, R.id.callbal).startsWith("you have"));
        // The call goes out whatever the balance.
        assertNotNull(call.connectionService.getCurrentCall());
    }

    @Test
    public void backHomeAfterALongCallShowsItsChargesAndTheRatePrompt() throws Exception {
        InCallActivity call = dial(CALLEE, null);
        await(() -> timerRuns(call));
        // Six minutes on the call's clock, which counts real seconds.
        Field min = InCallActivity.class.getDeclaredField("min");
        min.setAccessible(true);
        min.setInt(call, 6);
        call.findViewById(R.id.hangup_bottom).performClick();
        // Pausing and resuming the home screen makes it show the call report and the rate prompt
        // for the last call.
        homeScreen.pause().resume();
        await(() -> dialog(FragmentCDR.class) != null);
        // The report shows 0 sec and $ 0.00 even though min was set to 6.
        assertEquals("Number: " + CALLEE + "\nDuration: 0 sec\nCharges: $ 0.00",
                text(dialog(FragmentCDR.class).getView(), R.id.call_cdr));
        View rate = dialog(FragmentRateUsApp.class).getView();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        rate.findViewById(R.id.rateus).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratePromptOnlyUntilDecidedAndNoReportWithoutCharges() throws Exception {
        // As InCallActivity leaves it after a long call.
        AppConstant.rateAppEnable = true;
        // Resuming shows the rate prompt because rateAppEnable is set.
        homeScreen.pause().resume();
        View rate = dialog(FragmentRateUsApp.class).getView();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(3);
        // Pending started activities are cleared, so the check below sees only what the rate
        // button starts.
        shadowOf(home).clearNextStartedActivities();
        // Three stars thank the user with a toast and open no store page.
        rate.findViewById(R.id.rateus).performClick();
        assertEquals("Thanks For Your valuable FeedBack to us.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        idle();
        // Set again, as a new long call would set it. The check below shows the prompt stays away
        // once the user has rated.
        AppConstant.rateAppEnable = true;
        // A call to a number without a rate: the backend refuses its charges.
        AppConstant.LAST_CALL_ID = "call-999";
        AppConstant.LAST_CALL_DESTINATION_NUMBER = "999";
        AppConstant.LAST_CALL_END_TIME = "1";
        homeScreen.pause().resume();
        // The charges request goes to the backend. The sleep lets its refusal arrive, and idle
        // handles it.
        Thread.sleep(500);
        idle();
        assertNull(dialog(FragmentRateUsApp.class));
        assertNull(dialog(FragmentCDR.class));
    }

    /**
     * Returns the first fragment of the given type in the home screen's support fragment manager,
     * or null. It is used for the report and rate dialogs.
     */
    private Fragment dialog(Class<? extends Fragment> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        return null;
    }
}

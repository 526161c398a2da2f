/*
 * Drives the registration flow end to end through RegisterUserActivity against the backend
 * replacement from RegistrationTestBase, with one or two tests per job: first-screen permissions,
 * provisioning, emergency and mail unblock, country pick, number confirmation, promo code, OTP
 * entry and resend, secure login and the registration time-out. Each test first sets stored tables
 * or device state, then launches, then clicks and types through the base helpers, which idle the
 * main looper so replies land before the next assertion. Results are read from the flowdb tables,
 * the codes the backend issued, toasts and the fragment in the registration container, and many
 * tests go on to a failure path.
 */
package com.selrivex.mobillo.registration;

import static com.selrivex.mobillo.testutil.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.selrivex.mobillo.GmailOptionActvity;
import com.selrivex.mobillo.HomeActivity;
import com.selrivex.mobillo.OtpVerifyFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.SelectCountryFragment;
import com.selrivex.mobillo.SignupFragment;
import com.selrivex.mobillo.appfragments.FragmentEnterPromo;
import com.selrivex.mobillo.appfragments.FragmentUnblock;
import com.selrivex.mobillo.fbkit.FbActivity;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.flowdb.TableProvisionsList;
import com.selrivex.mobillo.flowdb.TableUserDetails;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.linphonepackage.LimtLinphoneManager;
import com.selrivex.mobillo.views.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.linphone.core.CoreListener;
import org.linphone.core.RegistrationState;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One test a registration job of issue 9, each started from the launcher (RegisterUserActivity)
 * with the backend replacement; each reaches its result, then takes its error path.
 */
public class RegistrationJobsTest extends RegistrationTestBase {

    @Test
    public void job1_firstScreenShowsSignUpAndAsksForMissingPermissions() {
        // No permissions are granted, so the permission notice opens over the sign-up screen.
        launch();
        assertTrue(current() instanceof SignupFragment);
        assertEquals("Get Started", text(R.id.signupbutton));
        AlertDialog notice = alert();
        assertEquals(activity.getString(R.string.permission_text), shown(notice).trim());
        pressOk(notice);
        // The request covers four permissions, the same count as ALL_PERMISSIONS.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        // Granted at the notice: nothing is sent until "Get Started".
        shadowOf(app).grantPermissions(ALL_PERMISSIONS);
        // Robolectric does not answer a permission request by itself, so the result is fed back by
        // hand with the shadow's last request code, which lets the activity recognise it as its
        // own request.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                ALL_PERMISSIONS, new int[ALL_PERMISSIONS.length]); // 0: PERMISSION_GRANTED
        idle();
        assertTrue(current() instanceof SignupFragment);
        // A null provisioning record shows that granting alone stored no provisioning reply.
        assertNull(TableProvion.getApplicationData());
    }

    @Test
    public void job2_provisioningStoresReplyThenNumberScreen() throws Exception {
        // The device id is set before launch so that the provisioning request carries it; the
        // /isalive query below reads it back from the backend.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        toNumberScreen();
        // Both stored URLs point at the backend replacement, which shows that its provisioning
        // reply was parsed and saved.
        assertEquals(backend.url("/number_send_otp"), TableProvion.getApplicationData().getNumberSendOtp());
        assertEquals(backend.url("/provision"), TableProvisionsList.getProvisionUrlToHit());
        // The device id went out with the request: the server knows the device.
        assertTrue(get("/isalive?deviceid=356938035643809").contains("\"true\""));
    }

    @Test
    public void job2_provisioningFailureShowsEmergencyLink() {
        // A list whose only provisioning URL is /blocked is stored before launch, so the request
        // sent by Get Started fails.
        new TableProvisionsList().setProvisionUrls("{\"provision_array\":[\"" + backend.url("/blocked") + "\"]}").save();
        launch(ALL_PERMISSIONS);
        assertEquals(View.GONE, view(R.id.emergancy).getVisibility());
        click(R.id.signupbutton);
        // The failure reply arrives later on the main looper, so the check polls for up to ten
        // seconds instead of asserting at once.
        waitUntil("emergency link", () -> view(R.id.emergancy).getVisibility() == View.VISIBLE);
        assertTrue(current() instanceof SignupFragment);
    }

    @Test
    public void job3_emergencyUnblockStoresNewListAndSignsUpAgain() throws Exception {
        // Provisioned once before; the provisioning URL it keeps is blocked now.
        storeProvision(get("/provision?device_type=android"));
        new TableProvisionsList().setProvisionUrls("{\"provision_array\":[\"" + backend.url("/blocked") + "\"]}").save();
        launch(ALL_PERMISSIONS);
        click(R.id.signupbutton);
        waitUntil("emergency link", () -> view(R.id.emergancy).getVisibility() == View.VISIBLE);
        click(R.id.emergancy);
        // unblockDialog idles first, then searches the current fragment's child fragments, and
        // fails the test if there is no unblock dialog.
        FragmentUnblock unblock = unblockDialog();
        unblock.getView().findViewById(R.id.unblockrequest).performClick();
        waitFor(com.selrivex.mobillo.EnterNumberFragment.class);
        // The provisioning URL is /provision again, so the emergency reply replaced the blocked
        // list and sign-up could reach the number screen.
        assertEquals(backend.url("/provision"), TableProvisionsList.getProvisionUrlToHit());
    }

    @Test
    public void job3_emergencyFailureSaysContactSupport() throws Exception {
        // The emergency path in the stored reply is rewritten to /gone, so the unblock request
        // fails.
        storeProvision(get("/provision?device_type=android").replace("/emergency_url", "/gone"));
        new TableProvisionsList().setProvisionUrls("{\"provision_array\":[\"" + backend.url("/blocked") + "\"]}").save();
        launch(ALL_PERMISSIONS);
        click(R.id.signupbutton);
        waitUntil("emergency link", () -> view(R.id.emergancy).getVisibility() == View.VISIBLE);
        click(R.id.emergancy);
        unblockDialog().getView().findViewById(R.id.unblockrequest).performClick();
        waitUntil("support toast", () -> ShadowToast.showedToast("Please Contact to our support members!"));
        // The emergency link stays visible after the failure, so the user can try again.
        assertEquals(View.VISIBLE, view(R.id.emergancy).getVisibility());
    }

    @Test
    public void job3_mailUnblockScreenAnswersNewSettingsOnceAndTakesNoForAnAnswer() {
        launch(ALL_PERMISSIONS);
        // The mail screen is built apart from the launcher; setup runs create, start and resume.
        ActivityController<GmailOptionActvity> mail = Robolectric.buildActivity(GmailOptionActvity.class).setup();
        // The account picker and the permission dialog pause and resume the screen.
        mail.pause().resume();
        List<Object> changes = new ArrayList<>();
        // Each publish on "settingsChange" adds its topic to changes.
        EventBus.getInstance().subscribe((topic, data) -> changes.add(topic), "settingsChange");
        app.sendBroadcast(new Intent("com.selrivex.mobillo.provision_array"));
        idle();
        // One change after a pause and resume means the broadcast is answered once; a receiver
        // registered again on each resume would answer twice.
        assertEquals(1, changes.size());

        // The accounts permission refused: it is not asked for again at once.
        GmailOptionActvity screen = mail.get();
        screen.onRequestPermissionsResult(GmailOptionActvity.REQUEST_PERMISSION_GET_ACCOUNTS,
                new String[]{Manifest.permission.GET_ACCOUNTS}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // A null last request shows that the denial started no new permission request.
        assertNull(shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void job4_countryPresetThenPickedFromFilteredList() {
        toNumberScreen();
        // toNumberScreen sets the SIM country to "ae", which presets +971 and the country's name
        // and flag.
        assertEquals("+971", text(R.id.countrycode));
        assertEquals("United Arab Emirates", text(R.id.countryname));
        assertNotNull(((ImageView) view(R.id.countryflage)).getDrawable());

        click(R.id.countrycode);
        waitFor(SelectCountryFragment.class);
        RecyclerView list = view(R.id.countrylistshow);
        // The full list has 18 rows, and typing "pak" filters it to one.
        assertEquals(18, list.getAdapter().getItemCount());
        type(R.id.countrylist, "pak");
        assertEquals(1, list.getAdapter().getItemCount());
        // The RecyclerView creates its row views only during layout; without this, getChildAt(0)
        // would be null.
        layOut(list);
        list.getChildAt(0).findViewById(R.id.card_country).performClick();
        idle();
        waitFor(com.selrivex.mobillo.EnterNumberFragment.class);
        assertEquals("+92", text(R.id.countrycode));
        assertEquals("Pakistan", text(R.id.countryname));
    }

    @Test
    public void job5_numberConfirmedThenOtpScreen_refusedNumberShowsServerMessage() {
        toNumberScreen();
        type(R.id.etnumber, "501234567");
        click(R.id.enternumberbutton);
        // shown joins title and message with a newline; the number is the preset code followed by
        // the typed digits.
        assertEquals("Is this your number?  (+971501234567)\nwe will send you OTP message to confirm your number.", shown(alert()));
        pressOk(alert());
        waitFor(OtpVerifyFragment.class);
        // The backend holds a code for 971501234567, so an OTP was issued for the full number
        // without the plus sign.
        assertNotNull(backend.otp("971501234567"));
        assertEquals("971501234567", TableUserDetails.getUserDetails().getUserFullNumber());
        assertEquals("United Arab Emirates", TableUserDetails.getUserDetails().getUserCountry());

        // Refused by the server (too short a number): its message, and the number screen stays.
        activity.onBackPressed();
        waitFor(com.selrivex.mobillo.EnterNumberFragment.class);
        type(R.id.etnumber, "12");
        click(R.id.enternumberbutton);
        pressOk(alert());
        // The toast is the server's own refusal text for the two-digit number.
        waitUntil("server message", () -> ShadowToast.showedToast("please enter valid Number!"));
        assertTrue(current() instanceof com.selrivex.mobillo.EnterNumberFragment);

        // Typed with a space and a dash: the number saved is the one sent, digits only.
        type(R.id.etnumber, "50 123-4567");
        click(R.id.enternumberbutton);
        pressOk(alert());
        waitFor(OtpVerifyFragment.class);
        assertEquals("971501234567", TableUserDetails.getUserDetails().getUserFullNumber());
    }

    @Test
    public void job6_promoCodeCheckedBeforeNumberIsSent() throws Exception {
        // A different phone registers first so that a valid reference code exists to type in.
        String referenceCode = registerOtherPhone("971500000001").getString("reference_code");
        toNumberScreen();
        type(R.id.etnumber, "501234567");
        click(R.id.numberPromocheck);
        waitFor(FragmentEnterPromo.class);

        type(R.id.promocodeenter, "NOPE99");
        click(R.id.promook);
        waitUntil("refusal", () -> ShadowToast.showedToast("invalid promo code"));
        assertTrue(current() instanceof FragmentEnterPromo);
        // After a refused code the number was never sent, so no OTP exists for it.
        assertEquals(null, backend.otp("971501234567"));

        type(R.id.promocodeenter, referenceCode);
        click(R.id.promook);
        waitFor(OtpVerifyFragment.class);
        // The acceptance toast names the number that owns the code, and that number is stored
        // below as the referrer.
        assertTrue(ShadowToast.showedToast("promo code of 971500000001 accepted"));
        assertEquals("971500000001", TableUserDetails.getUserDetails().getReferenceBy());
        assertEquals(referenceCode, TableUserDetails.getUserDetails().getOldPromoCode());
        assertNotNull(backend.otp("971501234567"));
    }

    @Test
    public void job7_otpBoxesCountdownResendSmsAndVerify() throws Exception {
        toOtpScreen("501234567");
        // While the countdown runs, the line ends with the "in :" lead-in; after a wrong code it
        // is reset to the shorter text.
        assertEquals("We've sent a code  +971501234567 . if you do not receive a code in :", text(R.id.textchange));
        type(R.id.first, "1");
        // One digit in the first box moves focus to the second.
        assertTrue(view(R.id.second).isFocused());

        // Wrong code: the message, the text reset, Verify usable again.
        String code = backend.otp("971501234567");
        // The wrong code always differs from the issued one: if the issued code is 1111 the test
        // types 2222, otherwise it types 1111.
        String wrong = code.equals("1111") ? "2222" : "1111";
        enterOtp(wrong);
        click(R.id.otpverify);
        waitUntil("wrong otp", () -> ShadowToast.showedToast("you enter incorrect otp!"));
        assertEquals("We've sent a code  +971501234567 .", text(R.id.textchange));
        assertTrue(view(R.id.otpverify).isClickable());
        assertEquals(View.VISIBLE, view(R.id.resendotp).getVisibility());

        // The countdown runs 60 s, then the resend link; resend sends a new code and restarts it.
        activity.onBackPressed();
        waitFor(com.selrivex.mobillo.EnterNumberFragment.class);
        // Sending the number again starts a new countdown, during which the resend link is hidden.
        click(R.id.enternumberbutton);
        pressOk(alert());
        waitFor(OtpVerifyFragment.class);
        assertEquals(View.GONE, view(R.id.resendotp).getVisibility());
        // The user leaves the app (to read the SMS) and comes back: the countdown goes on.
        controller.pause().stop().restart().start().resume();
        // Advancing the main looper's clock by 61 seconds runs past the 60-second countdown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, view(R.id.resendotp).getVisibility());
        // The code issued before the resend is kept only to check, at the end, that one existed.
        String before = backend.otp("971501234567");
        click(R.id.resendotp);
        waitUntil("timer restarted", () -> view(R.id.resendotp).getVisibility() == View.GONE);
        assertNotNull(backend.otp("971501234567"));

        // The SMS with the code verifies by itself: account stored and registered, home on a fresh task.
        List<Object> registration = new ArrayList<>();
        // A dynamic proxy implements CoreListener, returns null for every callback and records
        // only the state, the third argument of onRegistrationStateChanged.
        LimtLinphoneManager.getInstance(app).getLinphoneCoreInstace().addListener((CoreListener) Proxy.newProxyInstance(
                CoreListener.class.getClassLoader(), new Class<?>[]{CoreListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onRegistrationStateChanged")) registration.add(args[2]);
                    return null;
                }));
        // The code is read again because the resend issued a new one.
        code = backend.otp("971501234567");
        // The SMS_RECEIVED broadcast carries one 3gpp PDU built by smsDeliverPdu; the app has to
        // take the code from its text.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{smsDeliverPdu("9715000", "Your Mobillo code is " + code)})
                .putExtra("format", "3gpp"));
        Intent home = waitForStart(HomeActivity.class);
        // The flags are exactly NEW_TASK and CLEAR_TASK, so the launcher's task is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertEquals("971501234567", TableUserDetails.getUserDetails().getUserName());
        assertEquals(code, TableUserDetails.getUserDetails().getOtp());
        assertEquals("971501234567", TableOtp.getOtpTable().getUsername());
        // The SIP registration went through Progress and then Ok, once each.
        assertEquals(Arrays.asList(RegistrationState.Progress, RegistrationState.Ok), registration);
        assertNotNull(before);

        // The launcher's task was cleared; new settings (pushed to the Gmail options screen) reach no closed sign-up screen.
        controller.pause().stop().destroy();
        EventBus.getInstance().publish("settingsChange", "");
        // A screen still answering would provision and register again within this time.
        for (int i = 0; i < 20 && registration.size() == 2; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(2, registration.size());
    }

    @Test
    public void job8_secureLoginCancelledThenVerifiedNumberGoesToOtp() throws Exception {
        toNumberScreen();
        type(R.id.etnumber, "501234567");
        click(R.id.btn_secure_login);
        // Secure login starts FbActivity; its intent is reused to build the activity here.
        Intent start = waitForStart(FbActivity.class);
        FbActivity fb = Robolectric.buildActivity(FbActivity.class, start).create().get();
        // On create, FbActivity starts the Account Kit activity for a result with its own request
        // code.
        ShadowActivity.IntentForResult kit = shadowOf(fb).getNextStartedActivityForResult();
        assertEquals(AccountKitActivity.class.getName(), kit.intent.getComponent().getClassName());
        assertEquals(FbActivity.APP_REQUEST_CODE, kit.requestCode);

        // The sign-in service is not reachable here: the SDK's activity cancels.
        shadowOf(fb).receiveResult(kit.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("account_kit_log_in_result", loginResult(null, true)));
        // The cancelled result shows a toast and leaves the user on the number screen.
        idle();
        assertTrue(ShadowToast.showedToast("User Cancel for Secure Login!"));
        assertTrue(current() instanceof com.selrivex.mobillo.EnterNumberFragment);

        // Signed in, but the account cannot be fetched here: the screen answers and closes.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Registering Account Kit's init provider under the app's authority initialises the SDK
        // before the OK result is handled.
        Robolectric.setupContentProvider(com.facebook.accountkit.internal.AccountKitInitProvider.class,
                "com.selrivex.mobillo.AccountKitInitialization");
        // The toast count is taken now so that only this screen's toasts are counted below.
        int toasts = ShadowToast.shownToastCount();
        FbActivity again = Robolectric.buildActivity(FbActivity.class, start).create().get();
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("account_kit_log_in_result", loginResult(
                new com.facebook.accountkit.AccessToken("token", "1", "app", 0L, new java.util.Date()), null, false)));
        waitUntil("secure login closed", again::isFinishing);
        // The failed account fetch shows exactly two toasts before the screen finishes.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());

        // A verified result for the same number (what FbActivity publishes from the account).
        FbActivity.FbResponse verified = fb.new FbResponse();
        verified.setFullNumber("+971501234567");
        // Publishing on "fbAcess" stands in for FbActivity's own publish after a successful fetch.
        EventBus.getInstance().publish("fbAcess", verified);
        idle();
        waitFor(OtpVerifyFragment.class);
        // On this path the OTP screen shows its empty_view, and home starts without a typed code.
        assertEquals(View.VISIBLE, view(R.id.empty_view).getVisibility());
        waitForStart(HomeActivity.class);
        assertEquals("971501234567", TableUserDetails.getUserDetails().getUserName());
    }

    @Test
    public void job9_registrationTimeOutBringsSignUpBack() {
        toNumberScreen();
        // The time-out topic replaces the number screen with a new sign-up screen.
        EventBus.getInstance().publish(AppConstant.REGISTRATION_TIME_OUT, "");
        idle();
        assertTrue(current() instanceof SignupFragment);
        // Continuing from the new sign-up screen reaches the number screen again.
        click(R.id.signupbutton);
        waitFor(com.selrivex.mobillo.EnterNumberFragment.class);
    }

    /**
     * Saves a raw provisioning reply as if the device had been provisioned before launch.
     */
    private static void storeProvision(String json) {
        TableProvion provision = new TableProvion();
        provision.setData(json);
        provision.save();
    }

    /**
     * Returns the unblock dialog hosted as a child of the current fragment, or fails the test.
     */
    private FragmentUnblock unblockDialog() {
        idle();
        for (Fragment f : current().getChildFragmentManager().getFragments()) {
            if (f instanceof FragmentUnblock) return (FragmentUnblock) f;
        }
        throw new AssertionError("no unblock dialog");
    }

    /**
     * Measures the view exactly at 480 by 1600 and lays it out at the origin, so a RecyclerView
     * binds its visible rows.
     */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /** The SDK's result; its implementation class is package-private. */
    static AccountKitLoginResult loginResult(com.facebook.accountkit.AccountKitError error, boolean cancelled) throws Exception {
        // Delegates with no access token.
        return loginResult(null, error, cancelled);
    }

    static AccountKitLoginResult loginResult(com.facebook.accountkit.AccessToken token,
            com.facebook.accountkit.AccountKitError error, boolean cancelled) throws Exception {
        // Looks up the SDK's package-private result class by name; the constructor takes a token,
        // two strings, a long, an error and the cancelled flag, and this call passes null strings
        // and 0.
        java.lang.reflect.Constructor<?> c = Class.forName("com.facebook.accountkit.ui.AccountKitLoginResultImpl")
                .getConstructor(com.facebook.accountkit.AccessToken.class, String.class, String.class, long.class,
                        com.facebook.accountkit.AccountKitError.class, boolean.class);
        // Needed because the class, and so its constructor, is not public.
        c.setAccessible(true);
        return (AccountKitLoginResult) c.newInstance(token, null, null, 0L, error, cancelled);
    }
}

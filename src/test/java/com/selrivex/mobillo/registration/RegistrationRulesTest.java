/*
 * Checks the guards the registration screens put before any request: country and number before
 * confirmation, secure login or the promo check, the phone-state permission before sign-up, the
 * SMS permission on the OTP screen, the sign-in label for a stored user, and no request while
 * offline. It also covers the country pickers opened without an enter page, rebinding a row to a
 * country with no flag, reopening the unblock dialog, and exception callbacks without a message.
 * Setup, launch and the click and type helpers come from RegistrationTestBase, and each test runs
 * on a freshly launched RegisterUserActivity.
 */
package com.selrivex.mobillo.registration;

import static com.selrivex.mobillo.testutil.MainLooper.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selrivex.mobillo.BaseFragment;
import com.selrivex.mobillo.EnterNumberFragment;
import com.selrivex.mobillo.PopulerCountryFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.SelectCountryFragment;
import com.selrivex.mobillo.SignupFragment;
import com.selrivex.mobillo.appadapter.BaseRecycleAdapter;
import com.selrivex.mobillo.appfragments.FragmentUnblock;
import com.selrivex.mobillo.appfragments.SelectCountryFragmentFull;
import com.selrivex.mobillo.apputils.CountryCode;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.flowdb.TableUserDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules and error paths the registration flow rests on. */
public class RegistrationRulesTest extends RegistrationTestBase {

    @Test
    public void numberNeedsCountryAndNumberBeforeTheConfirmation() {
        // A SIM country the list lacks: no country preset.
        toNumberScreen("zz");
        // Because "zz" is not in the country list, the code field stays empty.
        assertEquals("", text(R.id.countrycode));
        type(R.id.etnumber, "501234567");
        click(R.id.enternumberbutton);
        // Each of the three entry points refuses with a toast, and none opens the confirmation
        // dialog.
        assertEquals("please enter valid Country code!", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_secure_login);
        assertEquals("please enter Country code first!", ShadowToast.getTextOfLatestToast());
        click(R.id.numberPromocheck);
        assertEquals("please enter Country code first!", ShadowToast.getTextOfLatestToast());
        assertNull(alert());
    }

    @Test
    public void numberMustNotBeEmptyNorStartWithZero() {
        toNumberScreen();
        // An empty number is refused with a different message by each button.
        type(R.id.etnumber, "");
        click(R.id.enternumberbutton);
        assertEquals("please enter valid Number!", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_secure_login);
        assertEquals("please enter Number first!", ShadowToast.getTextOfLatestToast());

        // A lone leading 0 is an error and the button does nothing; a longer number loses its 0.
        type(R.id.etnumber, "0");
        // The toast count is taken first: an unchanged count after the click means no toast was
        // shown, and no alert opened either.
        int toasts = ShadowToast.shownToastCount();
        click(R.id.enternumberbutton);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(alert());
        type(R.id.etnumber, "0501234567");
        // The field drops the leading zero as it is typed: "0501234567" becomes "501234567", and
        // the confirmation shows +971501234567.
        assertEquals("501234567", text(R.id.etnumber));
        click(R.id.enternumberbutton);
        assertTrue(shown(alert()).startsWith("Is this your number?  (+971501234567)"));
    }

    @Test
    public void phoneStatePermissionHeldBackThenGranted() {
        // Three of the four permissions are granted, so READ_PHONE_STATE is missing.
        launch(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS);
        // The notice comes back while a permission is missing.
        assertTrue(shown(alert()).contains(activity.getString(R.string.permission_text)));
        click(R.id.signupbutton);
        // Get Started asks only for the missing permission, not for all four.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Only asked: no request went out.
        assertNull(TableProvion.getApplicationData());
        assertTrue(current() instanceof SignupFragment);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The granted result alone continues to the number screen, without another click on Get
        // Started.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(EnterNumberFragment.class);
    }

    @Test
    public void otpScreenAsksForSmsPermission() {
        toOtpScreen("501234567");
        // The check uses contains because the request may list more permissions than RECEIVE_SMS.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECEIVE_SMS));
    }

    @Test
    public void storedUserSeesSignIn() {
        // A saved user name is enough for the first screen to offer sign-in.
        TableUserDetails user = new TableUserDetails();
        user.setUserName("971501234567");
        user.save();
        launch(ALL_PERMISSIONS);
        assertEquals(activity.getString(R.string.sign_in), text(R.id.signupbutton));
    }

    @Test
    public void offlineSignUpSendsNothing() {
        launch(ALL_PERMISSIONS);
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.signupbutton);
        idle();
        assertNull(TableProvion.getApplicationData());
        assertTrue(current() instanceof SignupFragment);
    }

    @Test
    public void countryPickersWithoutEnterPageListEveryCountry_flaglessCountryIsPickedByItsRow() {
        launch(ALL_PERMISSIONS);
        List<CountryCode> picked = new ArrayList<>();
        // The plain picker gets "other" set to 1 and the full picker an empty "enterpage"; in both
        // cases the full list is expected.
        SelectCountryFragment plain = new SelectCountryFragment();
        plain.addBundleInt("other", 1);
        plain.setCountryCodeSelect(picked::add);
        SelectCountryFragmentFull full = new SelectCountryFragmentFull();
        full.addBundleSting("enterpage", "");
        full.setCountryCodeSelect(picked::add);
        // All three pickers are shown as dialogs on the activity's fragment manager.
        plain.show(activity.getSupportFragmentManager(), "plain");
        full.show(activity.getSupportFragmentManager(), "full");
        List<View> bars = new ArrayList<>();
        PopulerCountryFragment popular = new PopulerCountryFragment();
        popular.setCountryCodeTollBar(bars::add);
        popular.show(activity.getSupportFragmentManager(), "popular");
        idle();
        // The popular grid hands its own title bar to the toolbar callback.
        assertEquals(Arrays.asList(popular.getView().findViewById(R.id.toolbar)), bars);
        // This guards against the equality above passing as null equals null.
        assertTrue(bars.get(0) != null);

        CountryCode flagless = new CountryCode();
        flagless.setName("Kosovo");
        flagless.setCode("XK");
        // The same checks run on both the plain and the full picker.
        for (BaseFragment picker : new BaseFragment[]{plain, full}) {
            RecyclerView list = picker.getView().findViewById(R.id.countrylistshow);
            // Without an enter page each picker lists 57 countries.
            assertEquals(57, list.getAdapter().getItemCount());
            // A holder that showed the first country, bound again to one with no flag asset.
            BaseRecycleAdapter<RecyclerView.ViewHolder, CountryCode> adapter = (BaseRecycleAdapter) list.getAdapter();
            // The flagless country is appended at index 57.
            adapter.add(flagless);
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
            // Binding the holder to row 0 and then to row 57 copies a recycled row, which must not
            // keep the earlier flag or click target.
            adapter.onBindViewHolder(holder, 0);
            adapter.onBindViewHolder(holder, 57);
            holder.itemView.findViewById(R.id.card_country).performClick();
            // Clicking the rebound row must report the flagless country.
            assertEquals(flagless, picked.get(picked.size() - 1));
        }
    }

    @Test
    public void unblockDialogOpensAgainAfterCancel_requestFailureWithoutMessage() {
        launch(ALL_PERMISSIONS);
        FragmentUnblock unblock = new FragmentUnblock();
        // The dialog is shown with an empty tag.
        unblock.show(activity.getSupportFragmentManager(), "");
        idle();
        // Cancel dismisses the dialog; it must be able to show again afterwards.
        unblock.getView().findViewById(R.id.unblockcancel).performClick();
        idle();
        unblock.show(activity.getSupportFragmentManager(), "");
        idle();
        assertTrue(unblock.getDialog().isShowing());

        // An exception without a message only hides the progress.
        unblock.onException(new NullPointerException());
        ((SignupFragment) current()).onException(new NullPointerException());
        idle();
        // Even after both callbacks, the sign-up screen stays in the container.
        assertTrue(current() instanceof SignupFragment);
    }
}

package com.selrivex.mobillo.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.selrivex.mobillo.EnterNumberFragment;
import com.selrivex.mobillo.HomeActivity;
import com.selrivex.mobillo.OtpVerifyFragment;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.SignupFragment;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.flowdb.TableUserDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** One test a registration job (issue 9), each started from the launcher with the backend replacement. */
public class RegistrationJobsTest extends RegistrationTestBase {

    @Test
    public void job1_firstScreenShowsSignUpAndAsksForMissingPermissions() {
        launch();
        assertTrue(current() instanceof SignupFragment);
        assertEquals("Get Started", text(R.id.signupbutton));
        AlertDialog notice = alert();
        assertNotNull(notice);
        pressOk(notice);
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void job5and7_numberThenOtpOpensHome() {
        toNumberScreen();
        type(R.id.countrycode, "+971");
        type(R.id.etnumber, "501234567");
        click(R.id.enternumberbutton);
        assertEquals("Is this your number?  (+971501234567)", String.valueOf(shadowOf(alert()).getTitle()));
        pressOk(alert());
        waitFor(OtpVerifyFragment.class);
        String code = backend.otp("971501234567");
        type(R.id.first, code.substring(0, 1));
        type(R.id.second, code.substring(1, 2));
        type(R.id.third, code.substring(2, 3));
        type(R.id.fourth, code.substring(3));
        click(R.id.otpverify);
        waitUntil("home", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("971501234567", TableUserDetails.getOtpTableData().getUserName());
    }
}

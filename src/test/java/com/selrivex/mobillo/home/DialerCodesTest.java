/*
 * Types service codes into FragmentDialer on the HomeActivity that the base class opens and
 * presses call, then checks what each code does: the emergency code provisions again in two
 * stages, the recharge code credits a coupon only once, and two codes act locally without the
 * server. Outcomes that need the stub backend are awaited, and state is read from home's status
 * views, toasts, dialogs, AppConstant.CURRENT_BAL_USER and the default shared preferences.
 */
package com.selrivex.mobillo.home;

import static com.selrivex.mobillo.testutil.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrivex.mobillo.GmailOptionActvity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appfragments.FragmentDialer;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.views.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The dialer's service codes not covered by HomeJobsTest, typed into the real dialer on HomeActivity. */
public class DialerCodesTest extends HomeTestBase {

    /**
     * Looks up the dialer page on every call so that each code is typed into the live fragment and
     * replaces any earlier text.
     */
    private void dial(String text) {
        View view = page(FragmentDialer.class).getView();
        ((EditText) view.findViewById(R.id.dialer_et)).setText(text);
        view.findViewById(R.id.callcontact).performClick();
    }

    @Test
    public void emergencyCodeReprovisionsThenAsksForRestart() throws Exception {
        // provision.json's emergency_no is 4455.
        dial("*4455#");
        // Straight after the press, before any reply, the status bar is visible and shows the
        // first stage's text.
        assertEquals(View.VISIBLE, home.connectingStatusView.getVisibility());
        assertEquals("checking...", home.connectingStatus.getText().toString());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "please re-start Application to get new settings!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The second stage (fresh provisioning) ran and finished.
        assertEquals("changing settings...", home.connectingStatus.getText().toString());
        // At the end the status view is hidden, but its text still holds the second stage's
        // message.
        assertEquals(View.GONE, home.connectingStatusView.getVisibility());
    }

    @Test
    public void emergencyCodeWithServerDownShowsFirstStageError() throws Exception {
        // With the backend stopped, the first stage's request fails and the second stage does not
        // start.
        backend.stop();
        dial("*4455#");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "Error-01-01-xx".equals(home.connectingStatus.getText().toString());
            }
        });
        // After the failure, the status stays visible and shows the error code.
        assertEquals(View.VISIBLE, home.connectingStatusView.getVisibility());
    }

    @Test
    public void rechargeCodeShowsServerMessageAndRefreshesBalance() throws Exception {
        // Waits for the starting balance of 1.0, so that a later 8.0 can only come from the
        // recharge.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AppConstant.CURRENT_BAL_USER == 1.0f;
            }
        });
        // Recharge_ivr "*141*" then the coupon (7.00 USD, digits only as on a phone keypad) and "#".
        dial("*141*77770007#");
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions are awaited because the dialog and the refreshed balance arrive
                // separately.
                return ShadowDialog.getLatestDialog() != null && AppConstant.CURRENT_BAL_USER == 8.0f;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Recharge Coupon!", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Recharge success: $ 7.00 added, balance $ 8.00",
                ((TextView) dialog.findViewById(R.id.primarytext)).getText().toString());
        // The same coupon again is refused: shown as such, with no balance refresh.
        final List<String> refreshes = new ArrayList<>();
        // Subscribed only after the first recharge, so that its refresh is not counted; any
        // REFRESH_BAL from the repeated coupon lands here.
        EventBus.getInstance().subscribe((name, data) -> refreshes.add(name), AppConstant.REFRESH_BAL);
        dial("*141*77770007#");
        await(new Callable<Boolean>() {
            public Boolean call() {
                Dialog latest = ShadowDialog.getLatestDialog();
                // A dialog other than the first one, with a primarytext view, marks the refusal
                // reply.
                return latest != dialog && latest.findViewById(R.id.primarytext) != null;
            }
        });
        assertEquals("coupon 77770007 was already used",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.primarytext)).getText().toString());
        // The refused coupon shows its message without publishing a balance refresh.
        assertTrue(refreshes.isEmpty());
    }

    @Test
    public void gmailAndValidUserCodesActWithoutServer() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Only the exact code sets the flag.
        dial("*369852#");
        // With a single leading star this is not the code, so the flag stays false.
        assertFalse(prefs.getBoolean("isvaliduser_app_data", false));
        dial("**369852#");
        assertTrue(prefs.getBoolean("isvaliduser_app_data", false));
        // The valid-user code only writes the preference and starts no activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // Any star text holding *123# opens the Gmail options.
        dial("*9*123#");
        // The options screen is identified by the component class name of the started intent.
        assertEquals(GmailOptionActvity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

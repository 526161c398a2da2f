/*
 * Opens the account screens that only read the TableOtp and TableProvion rows saved in
 * AccountTestBase's setup. It checks the values they show, the clipboard text, and the intents
 * they fire, as recorded by the shadow activity. Some screens are reached through the home
 * screen's settings page or dialer, and the test then starts the recorded intent itself.
 */
package com.selrivex.mobillo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.selrivex.mobillo.AboutAppActivity;
import com.selrivex.mobillo.ActivityMoreExtands;
import com.selrivex.mobillo.GmailOptionActvity;
import com.selrivex.mobillo.R;
import com.selrivex.mobillo.appfragments.FragmentDialer;
import com.selrivex.mobillo.flowdb.TableOtp;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.views.ShukranLogger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The account screens that send no request: password, share, logs, Gmail unblock, About. */
public class AccountScreensTest extends AccountTestBase {

    @Test
    public void showPasswordShowsTheAccountAndCopiesThePassword() {
        ActivityMoreExtands activity = open(5);
        View view = shown(activity).getView();
        // This is the password from the registration reply that setUp saved into TableOtp.
        String password = TableOtp.getOtpTable().getPassword();
        assertEquals(NUMBER, AccountJobsTest.text(view, R.id.input_user));
        assertEquals(password, AccountJobsTest.text(view, R.id.user_password));
        click(view, R.id.copy);
        assertEquals(password, clipboard());
        assertEquals("Copied...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAppSendsTheProvisionedInviteWithTheReferenceCode() {
        ActivityMoreExtands activity = open(6);
        View view = shown(activity).getView();
        assertEquals(TableOtp.getOtpTable().getReferenceCode(), AccountJobsTest.text(view, R.id.promocode));
        assertEquals(TableProvion.getApplicationData().getShareMsg(), AccountJobsTest.text(view, R.id.share_message));
        click(view, R.id.shareapp);
        // The share is wrapped in a chooser, and the real send intent is carried in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(TableProvion.getApplicationData().getReferalMsg(), share.getStringExtra(Intent.EXTRA_TEXT));
        // The screen finishes itself once the share has been handed off.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendLogsChecksTheFormAndMailsTheLoggersFile() {
        // The log is written before the screen opens, so the file attached later is not empty.
        ShukranLogger.logIntoFile("a line for support");
        ActivityMoreExtands activity = open(7);
        View view = shown(activity).getView();
        // Each contact button starts its own activity, and the test checks that activity's data
        // URI or target package.
        click(view, R.id.contact_facebook);
        assertEquals(Uri.parse("fb://profile/000000000000000"), shadowOf(activity).getNextStartedActivity().getData());
        click(view, R.id.contact_wahstapp);
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());

        // This form reports missing input as EditText errors rather than toasts, checking the
        // issue field before the name field.
        click(view, R.id.dialogok);
        assertEquals("please provide issue you are facing!", ((EditText) view.findViewById(R.id.logscode)).getError().toString());
        type(view, R.id.logscode, "calls drop");
        click(view, R.id.dialogok);
        assertEquals("Please enter name first!", ((EditText) view.findViewById(R.id.user_name)).getError().toString());
        type(view, R.id.user_name, "Ann");
        type(view, R.id.user_email, "ann@example.org");
        click(view, R.id.dialogok);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The attachment's URI path is read back as a local file to prove the log file really went
        // with the mail.
        File attached = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(attached.length() > 0);
    }

    @Test
    public void gmailUnblockTakesTheServicesMissingPath() {
        // The dialer's code, as the user types it and presses call.
        View dialer = homePage(FragmentDialer.class).getView();
        // Entering this code and pressing call makes the dialer start GmailOptionActvity.
        // Robolectric only records that intent, so the test starts the activity from it.
        type(dialer, R.id.dialer_et, "*123#");
        click(dialer, R.id.callcontact);
        Intent gmail = started(GmailOptionActvity.class);
        // The dialog shown before the start is captured, so assertNotSame proves a new one
        // appeared rather than a leftover.
        Dialog before = ShadowDialog.getLatestDialog();
        GmailOptionActvity activity = start(Robolectric.buildActivity(GmailOptionActvity.class, gmail));
        // Play services' own "services missing" dialog, shown by this screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        // No activity is started: the screen stops at the dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aboutDumpsProvisioningAndAccountAndCopiesIt() {
        // settingsRow taps the About row on the home settings page and returns the intent that the
        // row started.
        AboutAppActivity activity = start(Robolectric.buildActivity(AboutAppActivity.class, settingsRow(R.id.settingabout, AboutAppActivity.class)));
        String dump = ((android.widget.TextView) activity.findViewById(R.id.about_app_text)).getText().toString();
        assertTrue(dump.contains("------OTP Response------") && dump.contains(NUMBER));
        activity.findViewById(R.id.share_copy).performClick();
        assertEquals(dump, clipboard());
        activity.findViewById(R.id.share_whatsapp).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(dump, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private String clipboard() {
        // Reads the text of the first item of the primary clip, which is where the copy actions
        // put their text.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }
}

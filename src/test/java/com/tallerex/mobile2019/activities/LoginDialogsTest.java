/*
 * Checks which dialog the main screen shows for each login result the service broadcasts. Each
 * case goes through report, which sends a login-state intent for the SWYX account, drains the main
 * looper and looks the dialog fragment up by its tag. The tests use a main activity opened on the
 * More tab through MainScreenTest.open. The last test sends several results to one activity and
 * checks that a connection dialog already on screen keeps later ones from being added.
 */
package com.tallerex.mobile2019.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.tallerex.mobile2019.config.AccountType;
import com.tallerex.mobile2019.config.LoginState;
import com.tallerex.mobile2019.config.TabType;
import com.tallerex.mobile2019.data.entity.intents.LoginStateChangedIntent;
import com.tallerex.mobile2019.dialogs.BadServerOrPortDialog;
import com.tallerex.mobile2019.dialogs.InvalidCertificateDialog;
import com.tallerex.mobile2019.dialogs.ReloginDialog;
import com.tallerex.mobile2019.dialogs.RetryConnectionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dialogs the main screen opens when the service reports a login result. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogsTest {

    /**
     * Returns whatever fragment the manager holds under the tag after delivery, or null when the
     * result added none, so callers may either cast the result or assert that it is null.
     */
    private static Fragment report(SwyxActivity activity, LoginState result, String tag) {
        activity.sendBroadcast(new LoginStateChangedIntent(AccountType.SWYX, result));
        // The broadcast is delivered and the dialog transaction committed on the main looper, so
        // without idling here the tag lookup would find nothing yet.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void badAndExpiredPasswordAskForRelogin() {
        ReloginDialog dialog = (ReloginDialog) report(MainScreenTest.open(TabType.MORE), LoginState.BAD_PASSWORD, "relogin_tag");
        assertEquals(ReloginDialog.ReloginMode.BAD_PASSWORD, dialog.getMode());
        assertTrue(dialog.getDialog().isShowing());

        // A second, separate activity is opened, so this lookup sees only the dialog raised by the
        // expired-password report.
        dialog = (ReloginDialog) report(MainScreenTest.open(TabType.MORE), LoginState.EXPIRED_PASSWORD, "relogin_tag");
        assertEquals(ReloginDialog.ReloginMode.EXPIRED, dialog.getMode());
        // New passwords that do not match keep the dialog open, with what was typed.
        androidx.appcompat.app.AlertDialog shown = (androidx.appcompat.app.AlertDialog) dialog.getDialog();
        ((android.widget.EditText) shown.findViewById(com.tallerex.mobile2019.R.id.login_password)).setText("Next-pass1");
        ((android.widget.EditText) shown.findViewById(com.tallerex.mobile2019.R.id.login_password2)).setText("Next-pass2");
        // Clicking confirm with two different new passwords, then idling so the click's work runs
        // before the dialog's state is checked.
        shown.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.isShowing());
    }

    @Test
    public void refusedLoginOffersRetryWithDeviceLimit() {
        RetryConnectionDialog dialog = (RetryConnectionDialog) report(MainScreenTest.open(TabType.MORE), LoginState.LOGIN_REFUSED, "retry_tag");
        // For a refused login the retry dialog is given 403 as its sipErrorCode argument.
        assertEquals(403, dialog.getArguments().getInt("sipErrorCode"));
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void badServerAndCertificateHaveTheirDialogs() {
        SwyxActivity activity = MainScreenTest.open(TabType.MORE);
        assertTrue(report(activity, LoginState.BAD_SERVERNAME_OR_PORT, "badserverorport") instanceof BadServerOrPortDialog);
        // The certificate dialog is registered under its class name, unlike the short string tags
        // of the other dialogs.
        assertTrue(report(activity, LoginState.BAD_CERTIFICATE, InvalidCertificateDialog.class.getName()) instanceof InvalidCertificateDialog);
    }

    @Test
    public void onlyOneConnectionDialogAtATime() {
        // Every report here goes to the same activity, so the bad-server dialog from the first
        // report is still showing when the later results arrive.
        SwyxActivity activity = MainScreenTest.open(TabType.MORE);
        report(activity, LoginState.BAD_SERVERNAME_OR_PORT, "badserverorport");
        // With that dialog up, neither the relogin nor the retry dialog is added, so each lookup
        // returns null.
        assertNull(report(activity, LoginState.BAD_PASSWORD, "relogin_tag"));
        assertNull(report(activity, LoginState.LOGIN_REFUSED, "retry_tag"));
    }
}

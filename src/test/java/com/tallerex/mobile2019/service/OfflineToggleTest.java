/*
 * Signs in with a device contacts provider in place, accepts the device-contacts question and the
 * permission prompt, and checks that the contacts tab lists the device contact. The profile's
 * Offline entry must remove the Pbx binding, stop the stack and leave the connection state not
 * CONNECTED. After two more seconds no service start may be pending, and presence must be
 * MANUAL_OFFLINE. Online then registers again and sets AVAILABLE, and the list shows both a
 * colleague added while offline and the device contact.
 */
package com.tallerex.mobile2019.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.provider.ContactsContract;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.tallerex.mobile2019.activities.ProfileActivity;
import com.tallerex.mobile2019.activities.SwyxActivity;
import com.tallerex.mobile2019.config.TabType;
import com.tallerex.mobile2019.data.LocalContactsTest;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.host.AndroidHost;
import com.tallerex.mobile2019.host.HostedApp;
import com.tallerex.mobile2019.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.sip.Pbx;

/**
 * From the app's start, signed in with the device's contacts allowed: the profile's presence toggles go
 * offline and back online, once each, and the device's contacts are still listed after the new sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class OfflineToggleTest {

    @Test
    public void offlineToggle_unregistersOnce_andOnlineToggleRegistersAgain() throws Exception {
        // The provider is registered under the ContactsContract authority before sign-in, so
        // queries on device contacts reach it.
        Robolectric.setupContentProvider(LocalContactsTest.DeviceContacts.class, ContactsContract.AUTHORITY);
        SignInTest signedIn = new SignInTest();
        signedIn.signIn();
        SipJobs host = signedIn.host;
        // The first sign-in asks whether to show the device's contacts.
        host.settleUntil("contacts question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The permission prompt follows the answer to the contacts question; answering it lets the
        // app read the device contacts.
        AndroidHost.answerPermissionPrompt(ShadowDialog.getLatestDialog());
        SwyxActivity main = Robolectric.buildActivity(SwyxActivity.class,
                SwyxActivity.createIntent(AndroidHost.app(), TabType.CONTACTS, null)).setup().get();
        host.settleUntil("device contact listed", () -> AndroidHost.screenText(main).contains("Major, Mary"));
        host.settleUntil("own user loaded", () -> SipJobs.graph().getPresenceService().getCurrentUser() != null);
        View profile = Robolectric.buildActivity(ProfileActivity.class).setup().get().getWindow().getDecorView();
        host.settleUntil("profile", () -> true);

        AndroidHost.shown(profile, "Offline").performClick();
        host.settleUntil("SIP unregistered", () -> Pbx.binding() == null && !Pbx.isStackRunning() && !SignInTest.connected());
        // Waits until a point two seconds ahead, so work left over from going offline has time to
        // run before the checks.
        long later = System.currentTimeMillis() + 2000;
        host.settleUntil("a while offline", () -> System.currentTimeMillis() > later);
        // The queue of started services is only peeked; an empty queue shows that no service was
        // started during the wait.
        assertNull("going offline has ended", shadowOf(AndroidHost.app()).peekNextStartedService());
        assertEquals(ContactPresence.MANUAL_OFFLINE, SipJobs.graph().getPresenceService().getPresenceState());

        // The employee is added to the Pbx state while offline, so the list can only show it after
        // the next sign-in loads colleagues.
        StandIns.pbx.state().addEmployee(43, 1, "Roe Richard", "203");
        AndroidHost.shown(profile, "Online").performClick();
        host.settleUntil("registered again", () -> Pbx.binding() != null && SignInTest.connected());
        assertEquals(ContactPresence.AVAILABLE, SipJobs.graph().getPresenceService().getPresenceState());

        // The new sign-in reloads every source: a colleague added meanwhile is listed, and so is the device contact.
        host.settleUntil("colleague added offline", () -> AndroidHost.screenText(main).contains("Roe, Richard"));
        host.settleUntil("device contact", () -> AndroidHost.screenText(main).contains("Major, Mary"));
    }
}

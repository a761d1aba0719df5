package com.tallerex.mobile2019.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.tallerex.mobile2019.activities.ProfileActivity;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.host.AndroidHost;
import com.tallerex.mobile2019.host.HostedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.sip.Pbx;

/** From the app's start, signed in: the profile's presence toggles go offline and back online, once each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class OfflineToggleTest {

    @Test
    public void offlineToggle_unregistersOnce_andOnlineToggleRegistersAgain() throws Exception {
        SignInTest signedIn = new SignInTest();
        signedIn.signIn();
        SipJobs host = signedIn.host;
        host.settleUntil("own user loaded", () -> SipJobs.graph().getCallEvents().getCurrentUser() != null);
        View profile = Robolectric.buildActivity(ProfileActivity.class).setup().get().getWindow().getDecorView();
        host.settleUntil("profile", () -> true);

        AndroidHost.shown(profile, "Offline").performClick();
        host.settleUntil("SIP unregistered", () -> Pbx.binding() == null && !Pbx.isStackRunning() && !SignInTest.connected());
        long later = System.currentTimeMillis() + 2000;
        host.settleUntil("a while offline", () -> System.currentTimeMillis() > later);
        assertNull("going offline has ended", shadowOf(AndroidHost.app()).peekNextStartedService());
        assertEquals(ContactPresence.MANUAL_OFFLINE, SipJobs.graph().getCallEvents().getPresenceState());

        AndroidHost.shown(profile, "Online").performClick();
        host.settleUntil("registered again", () -> Pbx.binding() != null && SignInTest.connected());
        assertEquals(ContactPresence.AVAILABLE, SipJobs.graph().getCallEvents().getPresenceState());
    }
}

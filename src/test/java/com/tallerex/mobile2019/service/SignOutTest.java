package com.tallerex.mobile2019.service;

import static org.junit.Assert.assertNull;

import com.tallerex.mobile2019.activities.SettingsActivity;
import com.tallerex.mobile2019.host.HostedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.sip.Pbx;

/** From the app's start, signed in: the settings offer sign-out, which unregisters SIP. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class SignOutTest {

    @Test
    public void signOut_unregistersSip_andDisconnects() throws Exception {
        SignInTest signedIn = new SignInTest();
        signedIn.signIn();
        SipJobs host = signedIn.host;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        host.settleUntil("settings", () -> true);
        assertNull("no sign-in offered while signed in", SignInTest.shown(settings.getWindow().getDecorView(), "Sign in"));
        SignInTest.shown(settings.getWindow().getDecorView(), "Sign out").performClick();
        host.settleUntil("SIP unregistered", () -> Pbx.binding() == null && !Pbx.isStackRunning() && !SignInTest.connected());
    }
}

/*
 * Signs in, opens the settings, and checks they offer sign-out but not sign-in. Signing out must
 * remove the Pbx binding, stop the stack and leave the app not CONNECTED. After three seconds a
 * new settings screen must offer sign-in but not sign-out, and signing in must create a binding
 * and connect again.
 */
package com.tallerex.mobile2019.service;

import static org.junit.Assert.assertNull;

import android.view.View;

import com.tallerex.mobile2019.activities.SettingsActivity;
import com.tallerex.mobile2019.host.AndroidHost;
import com.tallerex.mobile2019.host.HostedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.sip.Pbx;

/**
 * From the app's start, signed in: the settings offer sign-out, which unregisters SIP and stays
 * signed out while the sign-in's sync ends; then the settings offer sign-in, which registers again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class SignOutTest {

    @Test
    public void signOut_unregistersSip_andSignInAgainRegisters() throws Exception {
        SignInTest signedIn = new SignInTest();
        signedIn.signIn();
        SipJobs host = signedIn.host;
        View settings = Robolectric.buildActivity(SettingsActivity.class).setup().get().getWindow().getDecorView();
        host.settleUntil("settings", () -> true);
        assertNull("no sign-in offered while signed in", AndroidHost.shown(settings, "Sign in"));
        AndroidHost.shown(settings, "Sign out").performClick();
        host.settleUntil("SIP unregistered", () -> Pbx.binding() == null && !Pbx.isStackRunning() && !SignInTest.connected());
        // Waits until a point three seconds ahead, so the sync begun by the sign-in can run; the
        // next screen's checks show the app stayed signed out.
        long later = System.currentTimeMillis() + 3000;
        host.settleUntil("the sign-in's sync has run", () -> System.currentTimeMillis() > later);

        // A new SettingsActivity is built and settled once, so its entries are read after the
        // sign-out.
        View again = Robolectric.buildActivity(SettingsActivity.class).setup().get().getWindow().getDecorView();
        host.settleUntil("settings again", () -> true);
        assertNull("no sign-out offered while signed out", AndroidHost.shown(again, "Sign out"));
        AndroidHost.shown(again, "Sign in").performClick();
        host.settleUntil("registered again", () -> Pbx.binding() != null && SignInTest.connected());
    }
}

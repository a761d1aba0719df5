package com.tallerex.mobile2019.service;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.tallerex.mobile2019.activities.SwyxActivity;
import com.tallerex.mobile2019.config.ConnectionState;
import com.tallerex.mobile2019.host.HostedApp;
import com.tallerex.mobile2019.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.sip.Pbx;

/**
 * From the app's start: the provisioning link signs in over REST, SipService registers at the
 * PBX, and the app reports itself connected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class SignInTest {

    @Test
    public void provisioningLink_signsIn_registersSip_andConnects() throws Exception {
        SipJobs host = new SipJobs();
        Robolectric.buildActivity(SwyxActivity.class, StandIns.provisioningLink()).setup().get();
        host.settleUntil("provisioning question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        host.settleUntil("SIP registration after sign-in", () -> Pbx.binding() != null && !Pbx.isStackRunning());
        assertEquals(StandIns.USER, Pbx.binding().user);
        host.settleUntil("connected", () -> SipJobs.graph().getChatPresenceSource().getStatus() == ConnectionState.CONNECTED);
    }
}

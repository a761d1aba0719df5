package com.tallerex.mobile2019.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;

import com.tallerex.mobile2019.activities.SwyxActivity;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.config.ConnectionState;
import com.tallerex.mobile2019.config.PhoneNumberType;
import com.tallerex.mobile2019.config.SipCallState;
import com.tallerex.mobile2019.contactnumber.ContactNumber2;
import com.tallerex.mobile2019.contactnumber.NumberSource;
import com.tallerex.mobile2019.device.CallDialer;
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
 * PBX, and a number dialled through the app's dialer is called, answered and hung up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class SignInAndCallTest {

    @Test
    public void provisioningLink_registersSip_thenADialledCallConnectsAndEnds() throws Exception {
        SipJobs host = new SipJobs();
        Pbx.setAnswerDelayMs(-1);
        SwyxActivity activity = Robolectric.buildActivity(SwyxActivity.class, StandIns.provisioningLink()).setup().get();
        host.settleUntil("provisioning question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        host.settleUntil("SIP registration after sign-in", () -> Pbx.binding() != null && !Pbx.isStackRunning());
        assertEquals(StandIns.USER, Pbx.binding().user);
        host.settleUntil("connected", () -> SipJobs.graph().getChatPresenceSource().getStatus() == ConnectionState.CONNECTED);

        CallRepository calls = SipJobs.graph().getSipSession();
        new CallDialer(activity, SipJobs.graph().getAppPreferences(), SipJobs.graph().getChatPresenceSource())
                .dialWithMode(ContactNumber2.create(null, "202", NumberSource.DIALPAD), PhoneNumberType.BUSINESS);
        host.settleUntil("outgoing call", () -> calls.getCallList().hasCalls());
        int id = calls.getCallList().getCallsCopy().get(0).getCallId();
        assertNotNull(Pbx.call(id));

        Pbx.remoteAnswer(id);
        host.settleUntil("call connected", () -> calls.getCallList().getCallById(id).getState() == SipCallState.CONFIRMED);

        SipJobs.graph().getAudioSessionManager().hangupCall(id, 0);
        host.settleUntil("call ended, stack released", () -> !calls.getCallList().hasCalls() && !Pbx.isStackRunning());
    }
}

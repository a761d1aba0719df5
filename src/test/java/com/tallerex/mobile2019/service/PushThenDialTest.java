package com.tallerex.mobile2019.service;

import com.tallerex.mobile2019.config.LifecycleState;
import com.tallerex.mobile2019.contactnumber.ContactNumber2;
import com.tallerex.mobile2019.contactnumber.NumberSource;
import com.tallerex.mobile2019.data.entity.intents.model.PushMessageModel;
import com.tallerex.mobile2019.host.AndroidHost;
import com.tallerex.mobile2019.host.HostedApp;
import com.tallerex.mobile2019.intent.CallDialIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.sip.Pbx;

/**
 * From the app's start, signed in: a push INVITE registers SipService again, and a number dialled
 * while that service still runs is called.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class PushThenDialTest {

    @Test
    public void dialRightAfterAPushInviteRegistration_placesTheCall() throws Exception {
        SignInTest signedIn = new SignInTest();
        signedIn.signIn();
        SipJobs host = signedIn.host;
        host.settleUntil("own user loaded", () -> SipJobs.graph().getCallEvents().getServiceState() != null);
        PushMessageModel invite = new PushMessageModel();
        invite.SIPRegisterToken = Pbx.binding().registerId();
        host.start(SipActionIntent.createPushInvite(AndroidHost.app(), invite));
        host.await("registered for the push",
                () -> SipJobs.graph().getMediaController().getSipConnectionState() == LifecycleState.CONNECTED);

        host.start(new CallDialIntent(ContactNumber2.create(null, "202", NumberSource.DIALPAD)).setClass(AndroidHost.app(), SipService.class));
        host.settleUntil("outgoing call", () -> SipJobs.graph().getSipSession().getCallList().hasCalls());
    }
}

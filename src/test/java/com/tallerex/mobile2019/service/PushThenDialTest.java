package com.tallerex.mobile2019.service;

import com.tallerex.mobile2019.call.repository.CallRepository;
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
 * while that service still runs is called, whether it comes while registering or once registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class PushThenDialTest {

    @Test
    public void dialWhileAndAfterAPushInviteRegistration_placesTheCall() throws Exception {
        SignInTest signedIn = new SignInTest();
        signedIn.signIn();
        SipJobs host = signedIn.host;
        host.settleUntil("own user loaded", () -> SipJobs.graph().getCallEvents().getServiceState() != null);
        pushInvite(host);
        dial(host);

        pushInvite(host);
        host.settleUntil("registered for the push",
                () -> SipJobs.graph().getMediaController().getSipConnectionState() == LifecycleState.CONNECTED);
        dial(host);
    }

    private void pushInvite(SipJobs host) {
        PushMessageModel invite = new PushMessageModel();
        invite.SIPRegisterToken = Pbx.binding().registerId();
        host.start(SipActionIntent.createPushInvite(AndroidHost.app(), invite));
    }

    private void dial(SipJobs host) {
        host.start(new CallDialIntent(ContactNumber2.create(null, "202", NumberSource.DIALPAD)).setClass(AndroidHost.app(), SipService.class));
        CallRepository calls = SipJobs.graph().getSipSession();
        host.settleUntil("outgoing call", () -> calls.getCallList().hasCalls());
        SipJobs.graph().getAudioSessionManager().hangupCall(calls.getCallList().getCallsCopy().get(0).getCallId(), 0);
        host.settleUntil("call ended, stack released", () -> !calls.getCallList().hasCalls() && !Pbx.isStackRunning());
    }
}

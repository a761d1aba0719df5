/*
 * Signs in, waits until colleague 202 is synced, then has the Pbx place two incoming calls and
 * reads the ringing notification's text for each. It then sends two push INVITEs through
 * SipActionIntent, each followed by a dial to 202. The first dial comes right after the push, and
 * the second comes after the SIP connection reports CONNECTED. Both ringsAs and dial hang up and
 * wait for an empty call list and a stopped stack, so each step starts from the same idle state.
 */
package com.tallerex.mobile2019.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.config.LifecycleState;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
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
 * From the app's start, signed in: a push INVITE rings with the caller's contact name, or the
 * fallback for an unknown number. A push INVITE registers SipService again, and a number dialled
 * while that service still runs is called, whether it comes while registering or once registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class PushThenDialTest {

    @Test
    public void pushInvitesRingWithTheCallersName_andADialWhileAndAfterTheirRegistrationIsPlaced() throws Exception {
        SignInTest signedIn = new SignInTest();
        signedIn.signIn();
        SipJobs host = signedIn.host;
        host.settleUntil("own user loaded", () -> SipJobs.graph().getPresenceService().getServiceState() != null);
        host.settleUntil("colleagues synced", () -> SipJobs.graph().getContactRepository().getContactByName("202") != null);
        // A known caller rings with the contact name, here "John\nDoe" with a line break, and an
        // unknown number rings with R.string.unknown.
        assertEquals("John\nDoe", ringsAs(host, "sip:202@pbx"));
        assertEquals(AndroidHost.app().getString(R.string.unknown), ringsAs(host, "sip:399@pbx"));
        // This dial follows the push at once, without waiting for its registration.
        pushInvite(host);
        dial(host);

        pushInvite(host);
        host.settleUntil("registered for the push",
                () -> SipJobs.graph().getSipConnection().getSipConnectionState() == LifecycleState.CONNECTED);
        dial(host);
    }

    private String ringsAs(SipJobs host, String from) {
        NotificationManager nm = AndroidHost.app().getSystemService(NotificationManager.class);
        CallRepository calls = SipJobs.graph().getSipSession();
        // The Pbx returns 0 for a call it delivered; the cellular test in SipCallJobsTest expects
        // -1 for a refused one.
        assertEquals(0, Pbx.incomingCall(from));
        // Notification 5728 is the one whose text is read as the ringing text.
        host.settleUntil("ringing", () -> shadowOf(nm).getNotification(5728) != null);
        String text = String.valueOf(shadowOf(nm).getNotification(5728).extras.getCharSequence(Notification.EXTRA_TEXT));
        SipJobs.graph().getCallController().hangupCall(calls.getCallList().getCallsCopy().get(0).getCallId(), 0);
        // Waiting for notification 5728 to go as well keeps the next ringsAs from reading the
        // previous call's text.
        host.settleUntil("call ended, stack released", () -> !calls.getCallList().hasCalls() && !Pbx.isStackRunning()
                && shadowOf(nm).getNotification(5728) == null);
        return text;
    }

    private void pushInvite(SipJobs host) {
        PushMessageModel invite = new PushMessageModel();
        // The push carries the register id of the binding that signIn left at the Pbx.
        invite.SIPRegisterToken = Pbx.binding().registerId();
        host.start(SipActionIntent.createPushInvite(AndroidHost.app(), invite));
    }

    /**
     * Starts SipService with a dial intent for 202, waits for the call, hangs it up, and waits
     * until the list is empty and the stack has stopped.
     */
    private void dial(SipJobs host) {
        host.start(new CallDialIntent(NumberDescriptor.create(null, "202", NumberSource.DIALPAD)).setClass(AndroidHost.app(), SipService.class));
        CallRepository calls = SipJobs.graph().getSipSession();
        host.settleUntil("outgoing call", () -> calls.getCallList().hasCalls());
        SipJobs.graph().getCallController().hangupCall(calls.getCallList().getCallsCopy().get(0).getCallId(), 0);
        host.settleUntil("call ended, stack released", () -> !calls.getCallList().hasCalls() && !Pbx.isStackRunning());
    }
}

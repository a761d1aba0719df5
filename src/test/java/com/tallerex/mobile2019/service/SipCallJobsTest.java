/*
 * Drives SipService and the app's CallController directly, without screens, against the Pbx class.
 * setUp signs in through the host and caches the call repository and controller. register goes
 * through SipService, which releases the stack afterwards, while registerForCall calls
 * initAndRegister itself so the stack stays up for calls. dial, connect and call give each test a
 * connected call by id. The tests check the binding's fields, unregister, hangup, busy, mute,
 * hold, DTMF, blind and attended transfer, conference, and the hold during a cellular call.
 */
package com.tallerex.mobile2019.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.config.MediaState;
import com.tallerex.mobile2019.config.SipCallState;
import com.tallerex.mobile2019.config.SwyxCall;
import com.tallerex.mobile2019.host.AndroidHost;
import com.tallerex.mobile2019.sip.api.CallController;
import com.tallerex.mobile2019.sip.api.SipConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.sip.Pbx;

/**
 * SIP registration and calls through SipService and the app's SIP manager, against the PBX
 * stand-in behind the native layer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PhonePermittedApp.class)
public class SipCallJobsTest {
    private SipJobs host;
    private CallRepository calls;
    private CallController engine;

    @Before
    public void setUp() {
        host = new SipJobs();
        host.signedIn("alice", "secret");
        calls = SipJobs.graph().getSipSession();
        engine = SipJobs.graph().getCallController();
        Pbx.setAnswerDelayMs(-1);
    }

    /**
     * The register id is set before the start, since the test checks the binding's id against
     * reg-alice.
     */
    private void register() {
        SipJobs.graph().getSipConnection().setSipRegisterId("reg-alice");
        host.start(SipActionIntent.createRegister(AndroidHost.app()));
        host.await("registration", Pbx::isRegistered);
    }

    /** Keeps the stack up, as SipService does while a call runs. */
    private void registerForCall() {
        SipConnection sip = SipJobs.graph().getSipConnection();
        sip.setSipRegisterId("reg-alice");
        // The listener ignores both outcomes; Pbx.isRegistered decides when registration is done.
        sip.initAndRegister(new com.tallerex.mobile2019.sip.api.PjsipInitModel("1.0", "en", "127.0.0.1", "mac"),
                new com.tallerex.mobile2019.sip.api.SipConnectionListener() {
                    @Override
                    public void onError(Throwable th) {
                    }

                    @Override
                    public void onConnected() {
                    }
                });
        host.await("registration", Pbx::isRegistered);
    }

    private SwyxCall call(int id) {
        return calls.getCallList().getCallById(id);
    }

    private int dial(String number) {
        engine.makeCall("sip:" + number + "@127.0.0.1", "sip:" + number + "@" + SipJobs.TENANT, false, "");
        int id = calls.getCallList().getOutgoingCallId();
        host.await("outgoing call", () -> call(id) != null);
        return id;
    }

    private void connect(int id) {
        // Runs 500 ms of the main looper's queued work before the Pbx answers, so work queued for
        // the call runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Pbx.remoteAnswer(id);
        host.await("call connected", () -> call(id) != null && call(id).getState() == SipCallState.CONFIRMED);
    }

    @Test
    public void registerAfterSignIn_registersAtThePbxAndReleasesTheStack() {
        register();
        Pbx.Binding binding = Pbx.binding();
        assertEquals("alice", binding.user);
        assertEquals("reg-alice", binding.registerId());
        assertEquals(SipJobs.TENANT, binding.tenantDomain);
        assertNotNull("the push token goes into the account", binding.pushToken);

        // reap is called on each check until the stack is down.
        host.await("stack released after register", () -> {
            host.reap();
            return !Pbx.isStackRunning();
        });
        // The binding outlives the stack, because the Pbx keeps it after the stack is released.
        assertNotNull("the PBX keeps the binding for push", Pbx.binding());
    }

    @Test
    public void unregister_removesTheBindingAtThePbx() {
        register();
        host.await("stack released", () -> {
            host.reap();
            return !Pbx.isStackRunning();
        });
        // Set again before the unregister intent, so it refers to the same registration.
        SipJobs.graph().getSipConnection().setSipRegisterId("reg-alice");
        host.start(SipActionIntent.createUnregister(AndroidHost.app()));
        host.await("unregistered", () -> Pbx.binding() == null && !Pbx.isStackRunning());
    }

    @Test
    public void outgoingCall_connectsAndHangsUp() {
        registerForCall();
        int id = dial("201");
        assertEquals(SipCallState.CALLING, call(id).getState());
        connect(id);
        assertEquals(MediaState.ACTIVE, call(id).getMediaState());

        engine.hangupCall(id, 0);
        host.await("call ended", () -> !calls.getCallList().hasCalls());
        // The Pbx keeps the call after the app drops it, so its final state can still be read.
        assertEquals(Pbx.DISCONNECTED, Pbx.call(id).state);
    }

    @Test
    public void busyCallee_endsTheCall() {
        registerForCall();
        int id = dial("202");
        Pbx.remoteBusy(id);
        host.await("call ended", () -> !calls.getCallList().hasCalls());
    }

    @Test
    public void inCall_muteHoldAndDtmf() {
        registerForCall();
        int id = dial("203");
        connect(id);

        engine.muteMicrophone();
        assertFalse(Pbx.microphoneOn());
        engine.unMuteMicrophone();
        assertTrue(Pbx.microphoneOn());

        engine.holdCall(id);
        host.await("held", () -> call(id).getMediaState() == MediaState.LOCALHOLD);
        engine.unholdCall(id);
        host.await("resumed", () -> call(id).getMediaState() == MediaState.ACTIVE);

        // The one connected call is the current call here, so the DTMF reaches id.
        engine.sendDTMF(engine.getCurrentCallId(), "12#");
        assertEquals("12#", Pbx.call(id).dtmf.toString());
    }

    @Test
    public void blindTransfer_handsTheCallerOnAndEndsTheCall() {
        registerForCall();
        int id = dial("204");
        connect(id);
        engine.holdCall(id);
        host.await("held", () -> call(id).getMediaState() == MediaState.LOCALHOLD);

        // The call just held is taken as the last modified call, and the Pbx must record the
        // target exactly.
        engine.transfer(engine.getLastModifiedCallId(), "sip:205@127.0.0.1");
        host.await("call handed on", () -> !calls.getCallList().hasCalls());
        assertEquals("sip:205@127.0.0.1", Pbx.call(id).transferredTo);
    }

    @Test
    public void addCallThenConference_joinsBothCalls() {
        registerForCall();
        int first = dial("206");
        connect(first);
        engine.holdCall(first);
        int second = dial("207");
        connect(second);

        // Both calls stay in the list, each marked as in the conference.
        engine.makeConfCallBetweenTwoCalls(first, second);
        host.await("conference", () -> call(first).isInConference() && call(second).isInConference());
        assertEquals(2, calls.getCallList().size());
    }

    @Test
    public void attendedTransfer_connectsTheTwoOtherParties() {
        registerForCall();
        int first = dial("208");
        connect(first);
        engine.holdCall(first);
        int second = dial("209");
        connect(second);

        // An attended transfer of first to second ends both calls in the app.
        engine.transfer(first, second);
        host.await("both calls handed on", () -> !calls.getCallList().hasCalls());
        assertNull(call(first));
    }

    @Test
    public void cellularCall_holdsTheSipCallAndMakesSipBusy() {
        registerForCall();
        int id = dial("210");
        connect(id);
        TelephonyManager phone = (TelephonyManager) AndroidHost.app().getSystemService(Context.TELEPHONY_SERVICE);

        // OFFHOOK on the TelephonyManager shadow simulates a cellular call. The SIP call must go
        // on hold, and the Pbx must report a busy override, so a new SIP call gets -1.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        host.await("SIP call held for the cellular call", () -> call(id).getMediaState() == MediaState.LOCALHOLD);
        assertTrue(Pbx.isBusyOverride());
        assertEquals("a SIP caller is refused meanwhile", -1, Pbx.incomingCall("sip:301@pbx"));

        // IDLE must resume the call and lift the busy override.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        host.await("SIP call resumed", () -> call(id).getMediaState() == MediaState.ACTIVE);
        assertFalse(Pbx.isBusyOverride());
    }
}

/*
 * Drives an incoming call end to end through the push path with Robolectric. setUp leaves the app
 * signed in as alice, registered once, with the stack released, so each call the PBX places is
 * parked and a Firebase messaging start is queued instead. pushWakesTheApp pulls that start, runs
 * the messaging service and returns the push model from the PushInviteIntent it queues.
 * ringingCall feeds the model to the push-invite action and waits for an INCOMINGCALL entry. The
 * tests then answer or decline through the controller or the notification's saved intents, and
 * check tenant filtering and PING handling.
 */
package com.tallerex.mobile2019.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.CallActivity;

import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.config.SipCallState;
import com.tallerex.mobile2019.config.SwyxCall;
import com.tallerex.mobile2019.data.entity.intents.PushInviteIntent;
import com.tallerex.mobile2019.data.entity.intents.PushPingIntent;
import com.tallerex.mobile2019.data.entity.intents.model.PushMessageModel;
import com.tallerex.mobile2019.host.AndroidHost;
import com.tallerex.mobile2019.notification2.IncomingCallNotification;
import com.tallerex.mobile2019.service.SipActionIntent;
import com.tallerex.mobile2019.service.SipJobsAccess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import standin.sip.Pbx;

/**
 * An incoming call while the app sleeps: the PBX pushes an INVITE, the push service checks the
 * tenant and wakes the app, SipService registers with the push token and the INVITE arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallPushTest {
    private SipJobsAccess host;
    private CallRepository calls;

    @Before
    public void setUp() {
        host = new SipJobsAccess();
        // Every test starts from this state, so the first Pbx.incomingCall in a test is expected
        // to return 0 rather than reach the app directly.
        host.signedInAndRegistered();
        calls = SipJobsAccess.graph().getSipSession();
    }

    private PushMessageModel pushWakesTheApp() {
        assertEquals("parked until the app registers", 0, Pbx.incomingCall("sip:300@pbx"));
        host.idle();
        // nextStarted drops every queued start with another action, so the messaging intent must
        // be taken before the PushInviteIntent its service queues.
        Intent push = host.nextStarted("com.google.firebase.MESSAGING_EVENT");
        assertNotNull("the PBX pushed the INVITE", push);
        host.start(push);
        Intent wake = host.nextStarted(PushInviteIntent.ACTION);
        assertNotNull("the push woke SwyxService", wake);
        return (PushMessageModel) wake.getSerializableExtra(PushInviteIntent.EXTRA_PUSH_MODEL);
    }

    private SwyxCall ringingCall(PushMessageModel invite) {
        // Only one call is expected here, so the first entry of the copied call list is taken to
        // be the pushed call.
        host.start(SipActionIntent.createPushInvite(AndroidHost.app(), invite));
        host.await("incoming call", () -> calls.getCallList().hasCalls());
        SwyxCall call = calls.getCallList().getCallsCopy().get(0);
        assertEquals(SipCallState.INCOMINGCALL, call.getState());
        return call;
    }

    @Test
    public void pushInvite_answer() {
        PushMessageModel invite = pushWakesTheApp();
        // The push model carries the register id reg-alice that signedInAndRegistered set on the
        // SIP connection.
        assertEquals("reg-alice", invite.SIPRegisterToken);
        SwyxCall call = ringingCall(invite);

        SipJobsAccess.graph().getCallController().answerCall(call.getCallId());
        host.await("answered", () -> calls.getCallList().getCallById(call.getCallId()).getState() == SipCallState.CONFIRMED);
    }

    @Test
    public void pushInvite_declineFromTheNotification() throws Exception {
        SwyxCall call = ringingCall(pushWakesTheApp());

        // The saved decline intent is started directly as a service, as a tap on the notification
        // action would; afterwards the list must be empty and the PBX side of the call
        // DISCONNECTED.
        host.start(notificationAction(IncomingCallNotification.CallAction.DECLINE_CALL));
        host.await("declined", () -> !calls.getCallList().hasCalls());
        assertEquals(Pbx.DISCONNECTED, Pbx.call(call.getCallId()).state);
    }

    @Test
    public void namedCaller_ringsTheChosenRingtone_andIsAnsweredFromTheNotification() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer Robolectric creates from here on is collected, and the first one is
        // treated as the ringtone player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The data source check below expects the preference value "#3" to select raw resource
        // ringtone3.
        SipJobsAccess.graph().getAppPreferences().setRingtoneUri("#3");
        // A quoted display name before the SIP URI still has to yield a push; 0 again means the
        // call is parked until the app registers.
        assertEquals(0, Pbx.incomingCall("\"Doe John\" <sip:202@pbx>"));
        host.idle();
        host.start(host.nextStarted("com.google.firebase.MESSAGING_EVENT"));
        Intent wake = host.nextStarted(PushInviteIntent.ACTION);
        assertNotNull("the push with a named caller woke SwyxService", wake);
        SwyxCall call = ringingCall((PushMessageModel) wake.getSerializableExtra(PushInviteIntent.EXTRA_PUSH_MODEL));

        host.await("ringing", () -> !players.isEmpty() && players.get(0).isPlaying());
        AssetFileDescriptor chosen = AndroidHost.app().getResources().openRawResourceFd(R.raw.ringtone3);
        // The data source built from the resource's descriptor, start offset and length must equal
        // the one the player was given, so a different ringtone fails here.
        assertEquals(DataSource.toDataSource(chosen.getFileDescriptor(), chosen.getStartOffset(), chosen.getLength()),
                shadowOf(players.get(0)).getDataSource());

        Intent answer = notificationAction(IncomingCallNotification.CallAction.ACCEPT_CALL);
        // Building CallActivity with the saved accept intent stands in for tapping the accept
        // action; answering must also stop the ringtone player.
        Robolectric.buildActivity(CallActivity.class, answer).setup();
        host.await("answered", () -> calls.getCallList().getCallById(call.getCallId()).getState() == SipCallState.CONFIRMED);
        assertFalse("ringing stops", players.get(0).isPlaying());
    }

    @Test
    public void answeredFromTheNotification_aSecondCallerKeepsRingingWhenTheCallScreenReturns() throws Exception {
        SwyxCall first = ringingCall(pushWakesTheApp());
        // The controller is kept so the same screen can be paused and resumed after the second
        // call arrives.
        ActivityController<CallActivity> screen = Robolectric.buildActivity(CallActivity.class,
                notificationAction(IncomingCallNotification.CallAction.ACCEPT_CALL)).setup();
        host.await("answered", () -> calls.getCallList().getCallById(first.getCallId()).getState() == SipCallState.CONFIRMED);

        Pbx.incomingCall("sip:301@pbx");
        // The second call has no known id yet, so it is awaited by list size and then picked out
        // as the call whose id differs from the first.
        host.await("second call rings", () -> calls.getCallList().size() == 2);
        SwyxCall second = calls.getCallList().getCallsCopy().stream()
                .filter(c -> c.getCallId() != first.getCallId()).findFirst().get();
        // The user looks at another screen and comes back to the call screen.
        screen.pause().resume();
        // About two seconds of looper runs (100 rounds with 20 ms sleeps) give any work queued by
        // the resumed screen time to run before the second call's state is checked.
        for (int i = 0; i < 100; i++) {
            host.idle();
            Thread.sleep(20);
        }
        assertEquals("not answered unasked", SipCallState.INCOMINGCALL,
                calls.getCallList().getCallById(second.getCallId()).getState());
    }

    /**
     * Waits for the notification posted under id 5728 and returns the saved intent of the action
     * whose "icxtra" extra is the requested CallAction; the == comparison holds because enum
     * constants are single instances.
     */
    private Intent notificationAction(IncomingCallNotification.CallAction which) {
        NotificationManager nm = (NotificationManager) AndroidHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        host.await("incoming call notification", () -> shadowOf(nm).getNotification(5728) != null);
        Notification ringing = shadowOf(nm).getNotification(5728);
        for (Notification.Action action : ringing.actions) {
            Intent saved = shadowOf(action.actionIntent).getSavedIntent();
            if (saved.getSerializableExtra("icxtra") == which) {
                return saved;
            }
        }
        throw new AssertionError("no action " + which);
    }

    @Test
    public void pushForAnotherTenant_isDropped() {
        // A hand-built INVITE push whose serverId differs from TENANT; no PushInvite start may be
        // queued for it.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setClass(AndroidHost.app(), SwyxFirebaseMessagingService.class)
                .putExtra("type", "INVITE")
                .putExtra("serverId", "other.tenant")
                .putExtra("SIP", "{\"Call-ID\":\"1\",\"SIPRegisterToken\":\"reg-alice\",\"From\":\"sip:300@pbx\",\"CSeq\":\"1 INVITE\"}");
        host.start(push);
        assertNull(host.nextStarted(PushInviteIntent.ACTION));
    }

    @Test
    public void pingWithoutServerId_wakesTheApp() {
        // A PING with no serverId must still wake the app, and the server-restarted extra must be
        // present and false, since true is the default passed when reading it.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setClass(AndroidHost.app(), SwyxFirebaseMessagingService.class)
                .putExtra("type", "PING");
        host.start(push);
        Intent ping = host.nextStarted(PushPingIntent.ACTION);
        assertNotNull("the PING woke SwyxService", ping);
        assertFalse(ping.getBooleanExtra(PushPingIntent.SERVER_RESTARTED_EXTRA, true));
    }
}

/*
 * Holds the sign-in steps that the other service tests reuse, and a test of dialling after
 * sign-in. signIn opens the main screen with the provisioning link and confirms the dialog. It
 * then waits until the Pbx holds a binding for the expected user, the stack has stopped,
 * SipService no longer runs and the app reports CONNECTED. The test dials 202 from the dial pad
 * tab, answers and hangs up. It then takes the network away, tells SwyxService there is no
 * connectivity, restores the network, and broadcasts a redial that must produce a new call.
 */
package com.tallerex.mobile2019.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.EditText;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.SwyxActivity;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.config.ConnectionState;
import com.tallerex.mobile2019.config.SipCallState;
import com.tallerex.mobile2019.config.TabType;
import com.tallerex.mobile2019.host.AndroidHost;
import com.tallerex.mobile2019.host.HostedApp;
import com.tallerex.mobile2019.host.StandIns;
import com.tallerex.mobile2019.intent.CallDialIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.sip.Pbx;

/**
 * From the app's start: the provisioning link signs in over REST, SipService registers at the
 * PBX, and the app reports itself connected; then the user dials from the dial pad, and redials
 * once the network has dropped and come back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class SignInTest {
    /**
     * Package-private, so tests that reuse signIn can take over this host and its waits.
     */
    final SipJobs host = new SipJobs();

    void signIn() {
        Robolectric.buildActivity(SwyxActivity.class, StandIns.provisioningLink()).setup().get();
        // The provisioning link first raises an alert dialog, and its positive button starts the
        // sign-in.
        host.settleUntil("provisioning question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The register flow ends with SipService stopping itself; a dial goes to a new service.
        host.settleUntil("SIP registration after sign-in", () -> Pbx.binding() != null && !Pbx.isStackRunning()
                && !host.running(SipService.class));
        // The binding must name StandIns.USER, the user the provisioning link signs in.
        assertEquals(StandIns.USER, Pbx.binding().user);
        host.settleUntil("connected", SignInTest::connected);
        // Settling passes run through AndroidHost.untilQuiet, so signIn returns only once that
        // call ends.
        AndroidHost.untilQuiet(() -> host.settleUntil("a pass", () -> true));
    }

    /**
     * Static, so other tests and wait conditions can read the app's connection status without a
     * SignInTest instance.
     */
    static boolean connected() {
        return SipJobs.graph().getConnectionState().getStatus() == ConnectionState.CONNECTED;
    }

    @Test
    public void provisioningLink_signsIn_theDialpadCallsThroughTheApp_andARedialWhileNotConnectedSignsInAgain() throws Exception {
        signIn();
        Pbx.setAnswerDelayMs(-1);
        SwyxActivity main = Robolectric.buildActivity(SwyxActivity.class,
                SwyxActivity.createIntent(AndroidHost.app(), TabType.DIALPAD, null)).setup().get();
        host.settleUntil("dial pad", () -> main.findViewById(R.id.dialpad_number_input) != null);
        ((EditText) main.findViewById(R.id.dialpad_number_input)).setText("202");
        main.findViewById(R.id.dialpad_call_button).performClick();

        CallRepository calls = SipJobs.graph().getSipSession();
        host.settleUntil("outgoing call", () -> calls.getCallList().hasCalls());
        // This is the only call, so index 0 is the one just dialled.
        int id = calls.getCallList().getCallsCopy().get(0).getCallId();
        assertNotNull(Pbx.call(id));
        Pbx.remoteAnswer(id);
        host.settleUntil("call connected", () -> calls.getCallList().getCallById(id).getState() == SipCallState.CONFIRMED);
        SipJobs.graph().getCallController().hangupCall(id, 0);
        host.settleUntil("call ended, stack released", () -> !calls.getCallList().hasCalls() && !Pbx.isStackRunning());

        // The network drops and comes back; the call screen's redial, sent while not connected,
        // signs in again and calls.
        ConnectivityManager cm = AndroidHost.app().getSystemService(ConnectivityManager.class);
        // The current capabilities are kept so the same network can be put back after the drop.
        NetworkCapabilities wifi = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // Capabilities with nothing set replace those of the active network.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        // SwyxService receives CONNECTIVITY_ACTION with EXTRA_NO_CONNECTIVITY directly as a
        // service start.
        host.start(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setClass(AndroidHost.app(), SwyxService.class)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        host.settleUntil("not connected", () -> !connected());
        // The network is back before the redial while the app still reports not connected, so the
        // redial is sent in that state.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // The redial goes out as a broadcast CallDialIntent rather than a service start.
        AndroidHost.app().sendBroadcast(new CallDialIntent("202"));
        host.settleUntil("redial", () -> calls.getCallList().hasCalls());
        SipJobs.graph().getCallController().hangupCall(calls.getCallList().getCallsCopy().get(0).getCallId(), 0);
        host.settleUntil("redial ended, stack released", () -> !calls.getCallList().hasCalls() && !Pbx.isStackRunning());
    }
}

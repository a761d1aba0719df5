package com.tallerex.mobile2019.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.sip.Pbx;

/**
 * From the app's start: the provisioning link signs in over REST, SipService registers at the
 * PBX, and the app reports itself connected; then the user dials from the dial pad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class SignInTest {
    final SipJobs host = new SipJobs();

    void signIn() {
        Robolectric.buildActivity(SwyxActivity.class, StandIns.provisioningLink()).setup().get();
        host.settleUntil("provisioning question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The register flow ends with SipService stopping itself; a dial goes to a new service.
        host.settleUntil("SIP registration after sign-in", () -> Pbx.binding() != null && !Pbx.isStackRunning()
                && !host.running(SipService.class));
        assertEquals(StandIns.USER, Pbx.binding().user);
        host.settleUntil("connected", SignInTest::connected);
        AndroidHost.untilQuiet(() -> host.settleUntil("a pass", () -> true));
    }

    static boolean connected() {
        return SipJobs.graph().getConnectionState().getStatus() == ConnectionState.CONNECTED;
    }

    @Test
    public void provisioningLink_signsIn_andTheDialpadCallsThroughTheApp() throws Exception {
        signIn();
        Pbx.setAnswerDelayMs(-1);
        SwyxActivity main = Robolectric.buildActivity(SwyxActivity.class,
                SwyxActivity.createIntent(AndroidHost.app(), TabType.DIALPAD, null)).setup().get();
        host.settleUntil("dial pad", () -> main.findViewById(R.id.dialpad_number_input) != null);
        ((EditText) main.findViewById(R.id.dialpad_number_input)).setText("202");
        main.findViewById(R.id.dialpad_call_button).performClick();

        CallRepository calls = SipJobs.graph().getSipSession();
        host.settleUntil("outgoing call", () -> calls.getCallList().hasCalls());
        int id = calls.getCallList().getCallsCopy().get(0).getCallId();
        assertNotNull(Pbx.call(id));
        Pbx.remoteAnswer(id);
        host.settleUntil("call connected", () -> calls.getCallList().getCallById(id).getState() == SipCallState.CONFIRMED);
        SipJobs.graph().getCallController().hangupCall(id, 0);
        host.settleUntil("call ended, stack released", () -> !calls.getCallList().hasCalls() && !Pbx.isStackRunning());
    }
}

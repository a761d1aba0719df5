/*
 * Runs one long call-screen scenario after a full sign-in. A call is placed by starting SipService
 * with a dial intent, the CallActivity is built from the intent the app started, and the Pbx
 * answers the call. The helpers share the host and the call repository: callTo and answered wait
 * on call states, click performs a view click and lets the host settle, and chooseDialpadOption
 * and dialpadTypes drive the option dialog and the dial pad the call screen opens. The test then
 * checks, in order, the speaker, the presence icon, hold, DTMF, add call with connect, and
 * transfer to a typed number.
 */
package com.tallerex.mobile2019.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.CallActivity;
import com.tallerex.mobile2019.activities.DialpadActivity;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.config.MediaState;
import com.tallerex.mobile2019.config.SipCallState;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.contactnumber.NumberSource;
import com.tallerex.mobile2019.host.AndroidHost;
import com.tallerex.mobile2019.host.HostedApp;
import com.tallerex.mobile2019.intent.CallDialIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.sip.Pbx;

/**
 * From the app's start, signed in, with a call on the call screen: speaker and own presence, hold
 * and unhold, keypad tones, add call and connect (attended transfer), transfer to a typed number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class CallScreenTest {
    /**
     * Assigned from SignInTest's host at the start of the test, so it must be set before any
     * helper runs; every helper waits through it.
     */
    private SipJobs host;
    /**
     * Read from the graph when the test object is built; every wait below checks calls and their
     * states in this repository.
     */
    private final CallRepository calls = SipJobs.graph().getSipSession();

    /**
     * Starts SipService with a dial-pad intent for the number and waits until the call list holds
     * a call. It then builds the CallActivity from the intent the app started and answers the
     * first call, so the screen shows a connected call.
     */
    private CallActivity callTo(String number) {
        host.start(new CallDialIntent(NumberDescriptor.create(null, number, NumberSource.DIALPAD)).setClass(AndroidHost.app(), SipService.class));
        host.settleUntil("outgoing call", () -> calls.getCallList().hasCalls());
        Intent intent;
        // Started-activity intents come off the queue in order, so intents for other screens are
        // dropped until the one for CallActivity comes up.
        while (!(intent = shadowOf(AndroidHost.app()).getNextStartedActivity()).getComponent().getClassName().equals(CallActivity.class.getName())) {
            // other screens the app opened meanwhile
        }
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
        // The test calls this only when no other call exists, so index 0 is the call just placed.
        answered(calls.getCallList().getCallsCopy().get(0).getCallId());
        return screen;
    }

    /**
     * Has the Pbx answer the call and returns the same id once the app reports the call CONFIRMED,
     * so the answer can be chained into an assignment.
     */
    private int answered(int id) {
        Pbx.remoteAnswer(id);
        host.settleUntil("call connected", () -> calls.getCallList().getCallById(id).getState() == SipCallState.CONFIRMED);
        return id;
    }

    private void click(View view) {
        view.performClick();
        // The condition is already true, so the wait ends after whatever settling the host does
        // before it checks.
        host.settleUntil("click handled", () -> true);
    }

    /** The dial pad the call screen opened, after the user typed a number there and pressed call. */
    private void dialpadTypes(Activity screen, String number) {
        // The next intent the screen started for a result is the dial pad that the preceding click
        // or option opened.
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        DialpadActivity pad = Robolectric.buildActivity(DialpadActivity.class, intent).setup().get();
        host.settleUntil("dial pad", () -> true);
        EditText input = pad.findViewById(R.id.dialpad_number_input);
        // The pad must open empty, so a number left over from an earlier entry fails here.
        assertEquals("", input.getText().toString());
        input.setText(number);
        click(pad.findViewById(R.id.dialpad_call_button));
    }

    /**
     * Clicks position 2, the third row, of the option list in the latest dialog. Add call and
     * transfer both make this choice before dialpadTypes is used.
     */
    private void chooseDialpadOption() {
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.option_list_view);
        options.performItemClick(null, 2, 2);
        host.settleUntil("option chosen", () -> true);
    }

    /**
     * Searches depth-first for the first ImageView whose drawable was created from a resource
     * whose name starts with presence_, and returns that resource id, or 0 if none is found. For
     * example, a profile bar holding an ImageView drawn from presence_do_not_disturb returns
     * R.drawable.presence_do_not_disturb.
     */
    private static int presenceIcon(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int icon = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            // The icon > 0 check keeps getResourceEntryName from being asked about an id that is
            // not a resource.
            if (icon > 0 && view.getResources().getResourceEntryName(icon).startsWith("presence_")) {
                return icon;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                int found = presenceIcon(((ViewGroup) view).getChildAt(i));
                if (found != 0) {
                    return found;
                }
            }
        }
        return 0;
    }

    /** The colour resource whose colour the toggle's background draws now. */
    private static int drawn(ToggleButton toggle) {
        // The background's current state drawable is cast to GradientDrawable and its default
        // colour is mapped back. The Toggle_On colour gives Toggle_On, and any other colour gives
        // Toggle_Off.
        int color = ((android.graphics.drawable.GradientDrawable) toggle.getBackground().getCurrent()).getColor().getDefaultColor();
        return color == toggle.getContext().getColor(R.color.Toggle_On) ? R.color.Toggle_On : R.color.Toggle_Off;
    }

    @Test
    public void callScreen_speakerPresenceHoldKeypadAddCallConnectAndTransfer() throws Exception {
        // Signing in through a SignInTest instance lets this test take over that instance's host
        // once the app is registered and connected.
        SignInTest signedIn = new SignInTest();
        signedIn.signIn();
        host = signedIn.host;
        // The presence service must have the current user before the presence dot is checked
        // further on.
        host.settleUntil("own user loaded", () -> SipJobs.graph().getPresenceService().getCurrentUser() != null);
        Pbx.setAnswerDelayMs(-1);
        CallActivity screen = callTo("202");
        // This is the only call, so index 0 is the call callTo just answered.
        int first = calls.getCallList().getCallsCopy().get(0).getCallId();

        ToggleButton speaker = screen.findViewById(R.id.incall_button_mute_speaker);
        AudioManager audio = AndroidHost.app().getSystemService(AudioManager.class);
        assertEquals("speaker drawn as off", R.color.Toggle_Off, drawn(speaker));
        click(speaker);
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals("speaker drawn as on", R.color.Toggle_On, drawn(speaker));
        assertEquals("own presence dot: in a call", R.drawable.presence_do_not_disturb,
                presenceIcon(screen.findViewById(R.id.profile_bar_profile_image)));

        // The tile's in_call_status view toggles hold: the first click waits for LOCALHOLD and the
        // second for ACTIVE.
        View tile = screen.findViewById(R.id.elem_list_tile_call_onlyone).findViewById(R.id.in_call_status);
        click(tile);
        host.settleUntil("held", () -> calls.getCallList().getCallById(first).getMediaState() == MediaState.LOCALHOLD);
        Thread.sleep(300);
        click(tile);
        host.settleUntil("resumed", () -> calls.getCallList().getCallById(first).getMediaState() == MediaState.ACTIVE);

        click(screen.findViewById(R.id.incall_button_dialpad));
        DialpadActivity keypad = Robolectric.buildActivity(DialpadActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        // The keys 1, 2 and # pressed in this order must come out as the DTMF string "12#" that
        // the Pbx records for the first call.
        for (int key : new int[] {R.id.dialpad_key_1, R.id.dialpad_key_2, R.id.dialpad_key_hash}) {
            click(keypad.findViewById(key));
        }
        assertEquals("12#", Pbx.call(first).dtmf.toString());
        keypad.finish();

        click(screen.findViewById(R.id.incall_btn_add_call));
        chooseDialpadOption();
        dialpadTypes(screen, "203");
        host.settleUntil("second call", () -> calls.getCallList().size() == 2);
        // The second call is the one whose id differs from first, and answered returns its id once
        // it is connected.
        int second = answered(calls.getCallList().getCallsCopy().stream().filter(c -> c.getCallId() != first).findFirst().get().getCallId());
        click(screen.findViewById(R.id.call_button_incoming_button_connect));
        // Connect joins the two other parties: the app is left with no call, and the Pbx records
        // the second call's remote as the first call's transfer target.
        host.settleUntil("the two others connected", () -> !calls.getCallList().hasCalls());
        assertEquals(Pbx.call(second).remote, Pbx.call(first).transferredTo);

        // The call list is empty again, so get(0) on the next line is the new call to 204.
        CallActivity again = callTo("204");
        int third = calls.getCallList().getCallsCopy().get(0).getCallId();
        click(again.findViewById(R.id.incall_button_transfer));
        chooseDialpadOption();
        dialpadTypes(again, "205");
        host.settleUntil("handed on", () -> !calls.getCallList().hasCalls());
        // The target only has to contain 205, so any address form holding the typed number passes;
        // on failure the message shows the actual target.
        assertTrue(Pbx.call(third).transferredTo, Pbx.call(third).transferredTo.contains("205"));
    }
}

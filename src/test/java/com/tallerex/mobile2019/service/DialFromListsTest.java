/*
 * Checks that a colleague row on the contacts tab and a call row on the recents tab both open the
 * contact details screen, and that the number there places a call. A call with 202 is written into
 * the Pbx state before sign-in, so the recents list has an entry. rowOpensDetails builds the main
 * screen on a tab, finds the visible text, clicks its nearest clickable ancestor and builds
 * ContactDetailsActivity from the started intent. numberCallsAndConnects then dials from that
 * screen, has the Pbx answer, and hangs up.
 */
package com.tallerex.mobile2019.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tallerex.mobile2019.activities.ContactDetailsActivity;
import com.tallerex.mobile2019.activities.SwyxActivity;
import com.tallerex.mobile2019.call.repository.CallRepository;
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

import standin.sip.Pbx;

/**
 * From the app's start, signed in: a colleague on the CONTACTS tab and a call on the RECENTS tab
 * open the contact details, whose number calls and connects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class DialFromListsTest {
    private SipJobs host;
    private final CallRepository calls = SipJobs.graph().getSipSession();

    /** The shown text view whose text contains the given text. */
    private static View showing(View view, String text) {
        // A hidden view ends the search for its whole subtree. Among visible views, the first
        // TextView in depth-first order whose text contains the text is returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = showing(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Climbs through parents until it reaches a view with a click listener, so a match on a text
     * inside a row reaches the row's handler. The loop stops only at such a view.
     */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** On a tab of the main screen the user taps the row that shows the text. */
    private ContactDetailsActivity rowOpensDetails(TabType tab, String text) {
        SwyxActivity main = Robolectric.buildActivity(SwyxActivity.class,
                SwyxActivity.createIntent(AndroidHost.app(), tab, null)).setup().get();
        // The one-element arrays let the lambdas pass the found view or intent out of settleUntil.
        View[] row = new View[1];
        host.settleUntil(text + " on " + tab, () -> (row[0] = showing(main.getWindow().getDecorView(), text)) != null);
        clickable(row[0]).performClick();
        Intent[] details = new Intent[1];
        // Each check takes the next started activity off the queue until one for
        // ContactDetailsActivity appears; that intent then builds the screen.
        host.settleUntil("contact details", () -> (details[0] = shadowOf(main).getNextStartedActivity()) != null
                && details[0].getComponent().getClassName().equals(ContactDetailsActivity.class.getName()));
        return Robolectric.buildActivity(ContactDetailsActivity.class, details[0]).setup().get();
    }

    private void numberCallsAndConnects(ContactDetailsActivity details) {
        View[] number = new View[1];
        host.settleUntil("number 202", () -> (number[0] = showing(details.getWindow().getDecorView(), "202")) != null);
        clickable(number[0]).performClick();
        host.settleUntil("call to 202", () -> calls.getCallList().hasCalls());
        int id = calls.getCallList().getCallsCopy().get(0).getCallId();
        // The remote must be a SIP URI for 202, such as <sip:202@...>; on failure the message
        // shows the actual remote.
        assertTrue(Pbx.call(id).remote, Pbx.call(id).remote.startsWith("<sip:202@"));
        Pbx.remoteAnswer(id);
        host.settleUntil("connected", () -> calls.getCallList().getCallById(id).getState() == SipCallState.CONFIRMED);
        // Hanging up and waiting for an empty list means the second run again finds its own call
        // at index 0.
        SipJobs.graph().getCallController().hangupCall(id, 0);
        host.settleUntil("call ended", () -> !calls.getCallList().hasCalls());
    }

    @Test
    public void contactAndRecentCall_openDetailsWhoseNumberCalls() throws Exception {
        long now = System.currentTimeMillis();
        // Records a call with 202 for the signed-in user, from a minute ago to half a minute ago.
        // It is written before sign-in so the RECENTS tab can show it.
        StandIns.pbx.state().recordCall(StandIns.pbx.state().user(StandIns.USER), 1, 0, "202", "Doe John", now - 60000, now - 30000);
        SignInTest signedIn = new SignInTest();
        signedIn.signIn();
        host = signedIn.host;
        Pbx.setAnswerDelayMs(-1);

        // The contacts row shows the surname "Doe", while the recents row shows "John Doe", so
        // each search uses the text its own list shows.
        numberCallsAndConnects(rowOpensDetails(TabType.CONTACTS, "Doe"));
        numberCallsAndConnects(rowOpensDetails(TabType.RECENTS, "John Doe"));
    }
}

/*
 * Covers screens reached only when signed in: the profile opened from the profile bar, and terms
 * and privacy from the More menu. signIn builds the main activity from the provisioning link,
 * confirms the dialog the link raises, and settles until the host is quiet. The one test first
 * sets the Busy and NoReply forwarding states on the PBX user. It then checks the profile's
 * forwarding panel and its row, which must keep working after the fragment's view is recreated.
 * Last, it clicks each presence toggle and polls the PBX until its status follows, ending with
 * Offline, which must clear the SIP binding.
 */
package com.tallerex.mobile2019.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.fragments.ProfileFragment;
import com.tallerex.mobile2019.host.AndroidHost;
import com.tallerex.mobile2019.host.HostedApp;
import com.tallerex.mobile2019.host.StandIns;
import com.tallerex.stub.rest.PbxState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Screens a user reaches once signed in through the provisioning link: profile, terms, privacy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class SignedInScreensTest {

    static SwyxActivity signIn() throws InterruptedException {
        return signIn(Robolectric.buildActivity(SwyxActivity.class, StandIns.provisioningLink()));
    }

    /**
     * Takes an activity controller, so a caller can start the main screen from an intent of its
     * own. The latest dialog is expected to be the link's platform AlertDialog, and its confirm
     * button is clicked.
     */
    static SwyxActivity signIn(org.robolectric.android.controller.ActivityController<SwyxActivity> start) throws InterruptedException {
        AndroidHost.grantUserPermissions();
        SwyxActivity main = start.setup().get();
        AndroidHost.settle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AndroidHost.settle(5000);
        // The settle method is handed to untilQuiet, so signing in counts as done only once the
        // host stops having work to run.
        AndroidHost.untilQuiet(AndroidHost::settle);
        return main;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void profileFromProfileBarAndTermsPrivacyFromMore() throws Exception {
        PbxState.Employee alice = StandIns.pbx.state().user(StandIns.USER);
        ((Map<String, Object>) alice.forwarding.get("Busy")).put("State", 1);
        ((Map<String, Object>) alice.forwarding.get("NoReply")).put("State", 1);
        SwyxActivity main = signIn();
        assertNotNull("signed in", main.accountSettings.getCurrentUser());

        main.findViewById(R.id.profile_bar_profile_image).performClick();
        AndroidHost.settle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        assertTrue(profile.getSupportFragmentManager().findFragmentById(R.id.profile_fragment) instanceof ProfileFragment);
        // The forwarding panel shows what the PBX holds, and its row opens the forwarding screen,
        // also once the profile's view has been destroyed and made again.
        View screen = profile.getWindow().getDecorView();
        // The panel label joins the two forwarding names with " & ".
        assertNotNull(SettingsScreenTest.findText(screen, profile.getString(R.string.no_reply) + " & " + profile.getString(R.string.busy)));
        for (int pass = 0; pass < 2; pass++) {
            View row = SettingsScreenTest.findText(screen, profile.getString(R.string.forwarding_active));
            // Climbs from the label to its nearest ancestor with a click listener, the row that
            // opens forwarding.
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            AndroidHost.settle();
            assertEquals(ForwardingActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
            FragmentManager fragments = profile.getSupportFragmentManager();
            Fragment fragment = fragments.findFragmentById(R.id.profile_fragment);
            // Detaching and reattaching with commitNow destroys the fragment's view and makes it
            // again. The second pass then searches the decor view anew and must find a working row
            // in the new view.
            fragments.beginTransaction().detach(fragment).commitNow();
            fragments.beginTransaction().attach(fragment).commitNow();
            AndroidHost.settle();
        }

        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.swyx_view_pager)).setCurrentItem(5);
        AndroidHost.settle();
        // Once signed in, these entries do start their activities, unlike on the unregistered main
        // screen.
        Intent terms = MainScreenTest.clickMore(main, R.string.termsandconditions);
        assertNotNull(Robolectric.buildActivity(TermsAndConditionsActivity.class, terms).setup().get()
                .findViewById(R.id.frag_termsandconditions_htmlview));
        Intent privacy = MainScreenTest.clickMore(main, R.string.privacy);
        assertNotNull(Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get()
                .findViewById(R.id.frag_privacy_htmlview));

        // Each own-presence toggle on the profile sets the presence its label names on the PBX.
        String[][] toggles = {{"Away", "4"}, {"Do not disturb", "5"}, {"Online", "1"}};
        for (String[] toggle : toggles) {
            SettingsScreenTest.findText(screen, toggle[0]).performClick();
            // Polls up to 50 times, settling 100 each time, until the PBX user's presence status
            // equals the number paired with the label. It then compares the two as strings, with
            // the label as the failure message.
            for (int i = 0; i < 50 && alice.presenceStatus != Integer.parseInt(toggle[1]); i++) {
                AndroidHost.settle(100);
            }
            assertEquals(toggle[0], toggle[1], String.valueOf(alice.presenceStatus));
        }
        // While registered the SIP side holds a binding. Offline must clear it, polled up to 100
        // times.
        assertNotNull("registered", standin.sip.Pbx.binding());
        SettingsScreenTest.findText(screen, "Offline").performClick();
        for (int i = 0; i < 100 && standin.sip.Pbx.binding() != null; i++) {
            AndroidHost.settle(100);
        }
        assertEquals("Offline", null, standin.sip.Pbx.binding());
    }
}

/*
 * Drives the favorites tab end to end on Robolectric. It puts one favorite on the PBX user before
 * sign-in and waits for its tile, then taps it twice to check that only one call is placed. Next
 * it uses the favorite chooser as a call-forwarding target and checks the chosen number in the
 * preference summary. Finally it relaunches the main activity and removes the favorite through the
 * long-press menu, checking both the PBX list and the tab. Every asynchronous step goes through
 * waitFor.
 */
package com.tallerex.mobile2019.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.host.AndroidHost;
import com.tallerex.mobile2019.host.HostedApp;
import com.tallerex.mobile2019.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The FAVORITES tab from the README start: the PBX's favorites, a call from a tile, the favorite
 * chooser for a forwarding target, the long-press menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class FavoritesTabTest {

    /**
     * Polls up to 200 times at 100 ms, about 20 s, and stops once done is true. It evaluates done
     * again for the assertion, so the message what is shown only if the condition still fails.
     */
    private static void waitFor(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AndroidHost.settle(100);
        }
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void favoritesTabListsThePbxFavoritesAfterSignInCallsAndRemovesTheLast() throws Exception {
        // A LinkedHashMap keeps the fields in insertion order when the PBX reports the favorite.
        java.util.Map<String, Object> favorite = new java.util.LinkedHashMap<>();
        favorite.put("FavoriteId", 1);
        favorite.put("Index", 1);
        favorite.put("Number", "202");
        favorite.put("Label", "John");
        // This is the live list in the PBX state; the final wait reads it again to see the
        // removal.
        java.util.List<java.util.Map<String, Object>> pbxFavorites = StandIns.pbx.state().user(StandIns.USER).favorites;
        pbxFavorites.add(favorite);
        SwyxActivity main = SignedInScreensTest.signIn();

        RecyclerView grid = main.findViewById(R.id.favorite_grid_list);
        waitFor("favorite tile", () -> grid.getChildCount() == 1);
        String tile = AndroidHost.screenText(main);
        // Either order of the two name parts is accepted, followed by the number.
        assertTrue(tile, tile.contains("John\nDoe\n202\n") || tile.contains("Doe\nJohn\n202\n"));

        // A second tap before the app reacts places no second call to the same person.
        grid.getChildAt(0).performClick();
        // Both taps come before any settle, so the app sees the second while the first call is
        // still being set up.
        grid.getChildAt(0).performClick();
        // Waits for the first call record to reach 202; no second record may appear at index 1.
        waitFor("call to 202", () -> standin.sip.Pbx.call(0) != null && standin.sip.Pbx.call(0).remote.startsWith("<sip:202@"));
        AndroidHost.untilQuiet(AndroidHost::settle);
        assertNull("second call", standin.sip.Pbx.call(1));

        // The favorite chooser for a forwarding target: forward icon, "Forward to", "Favorites".
        main.findViewById(R.id.profile_bar_forward_image).performClick();
        AndroidHost.settle();
        // The forward icon starts this activity by intent, so it is built by hand from the
        // captured intent.
        ForwardingActivity forwarding = Robolectric.buildActivity(ForwardingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat)
                forwarding.getSupportFragmentManager().findFragmentById(R.id.forwarding_fragment);
        // Forwarding of all calls is switched on first, then the target list preference is opened.
        settings.findPreference("com.tallerex.mobile2019.FWD_ALL_CALLS").performClick();
        ListPreference target = settings.findPreference("com.tallerex.mobile2019.FWD_ALL_CALLS_FORWARD_TO");
        target.performClick();
        AndroidHost.settle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        AndroidHost.settle();
        // The chooser is started for a result, so its intent is taken from the for-result record.
        Intent choose = shadowOf(forwarding).getNextStartedActivityForResult().intent;
        FavoriteChooseActivity chooser = Robolectric.buildActivity(FavoriteChooseActivity.class, choose).setup().get();
        RecyclerView choices = chooser.findViewById(R.id.favorite_grid_list);
        waitFor("favorite to choose", () -> choices.getChildCount() == 1);
        choices.getChildAt(0).performClick();
        AndroidHost.settle();
        // The chooser's result code and intent are handed to the forwarding activity, as the
        // system would on return.
        shadowOf(forwarding).receiveResult(choose, shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        assertTrue(chooser.isFinishing());
        // The preference summary must show the chosen favorite's number.
        assertEquals("202", String.valueOf(target.getSummary()));

        // Started again while signed in, the app opens on the FAVORITES tab, where a long press opens
        // the grid's context menu; "Remove from favorites" on the last favorite.
        main.finish();
        // Built without the provisioning intent; it relies on the sign-in kept from the first
        // launch.
        main = Robolectric.buildActivity(SwyxActivity.class).setup().get();
        RecyclerView tab = main.findViewById(R.id.favorite_grid_list);
        waitFor("tile on the start tab", () -> tab.getChildCount() == 1);
        tab.getChildAt(0).performLongClick();
        AndroidHost.settle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView items = menu.getListView();
        // The entry is matched by its string rather than its position; if several match, the last
        // index is kept.
        int remove = -1;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (AndroidHost.app().getString(R.string.remove_from_favorites).equals(String.valueOf(items.getAdapter().getItem(i)))) {
                remove = i;
            }
        }
        assertTrue("remove entry", remove >= 0);
        items.performItemClick(null, remove, remove);
        // The test passes only when both the PBX list and the tab are empty, showing the removal
        // went to the server and back.
        waitFor("removed on the PBX and the tab", () -> pbxFavorites.isEmpty() && tab.getChildCount() == 0);
    }

}

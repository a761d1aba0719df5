/*
 * Drives the contacts tab end to end on Robolectric. It seeds a device-contacts provider and the
 * PBX state, signs in, and reads the contact list back as screen text while typing queries and
 * switching the source spinner. From the filtered list it opens the details activity, taps the
 * favorite star, places a call and picks a ringtone. It checks each effect on the PBX state, the
 * SIP call record or the reopened chooser. Two helpers carry it: listed() cuts the list out of the
 * screen text, and find() picks views by type and position.
 */
package com.tallerex.mobile2019.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.data.LocalContactsTest;
import com.tallerex.mobile2019.host.AndroidHost;
import com.tallerex.mobile2019.host.HostedApp;
import com.tallerex.mobile2019.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The CONTACTS tab from the README start, with a colleague, a phonebook entry and a device contact:
 * search, source filter, and contact details (favorite star, call, ringtone).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApp.class)
public class ContactsTabTest {

    /**
     * Passing false changes only the query text, without submitting it; the settle then gives the
     * filter time to refresh the list.
     */
    private static String listed(SwyxActivity main, SearchView search, String query) throws InterruptedException {
        search.setQuery(query, false);
        AndroidHost.settle(1500);
        String screen = AndroidHost.screenText(main);
        // "People\n" is 7 characters, so the slice starts right after that heading and stops
        // before "All calls\n". If either heading is missing, indexOf returns -1 and the slice is
        // wrong or throws.
        return screen.substring(screen.indexOf("People\n") + 7, screen.indexOf("All calls\n"));
    }

    /**
     * Breadth-first walk from view, collecting every view of the given type in visiting order.
     * index picks the nth match; fewer matches than index + 1 throws IndexOutOfBoundsException.
     */
    private static <T extends View> T find(View view, Class<T> type, int index) {
        java.util.List<View> all = new java.util.ArrayList<>();
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(view);
        while (!todo.isEmpty()) {
            View next = todo.poll();
            if (type.isInstance(next)) {
                all.add(next);
            }
            // The instanceof check in the loop condition means leaf views add no children.
            for (int i = 0; next instanceof ViewGroup && i < ((ViewGroup) next).getChildCount(); i++) {
                todo.add(((ViewGroup) next).getChildAt(i));
            }
        }
        return type.cast(all.get(index));
    }

    @Test
    public void searchFilterAndContactDetailsActions() throws Exception {
        // Registered before the activity is built, so the app's queries on the contacts authority
        // reach LocalContactsTest.DeviceContacts from the first load.
        Robolectric.setupContentProvider(LocalContactsTest.DeviceContacts.class, ContactsContract.AUTHORITY);
        // Both entries go into the PBX state before sign-in, so the first contact sync already
        // includes them.
        StandIns.pbx.state().addEmployee(43, 1, "Roe Richard", "203");
        StandIns.pbx.state().addPhonebookEntry(900, "Pizza Place", "0301234", 1);
        ActivityController<SwyxActivity> controller = Robolectric.buildActivity(SwyxActivity.class, StandIns.provisioningLink());
        // The controller is kept so that the main activity can later be paused, stopped and
        // restarted around the details screen.
        SwyxActivity main = SignedInScreensTest.signIn(controller);
        // The first sign-in asks whether to show the device's contacts.
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The device-contacts choice leads to a permission prompt, which is answered before the
        // tabs are used.
        AndroidHost.answerPermissionPrompt(ShadowDialog.getLatestDialog());
        AndroidHost.settle(3000);
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.swyx_view_pager)).setCurrentItem(2);
        SearchView search = main.findViewById(R.id.contact_search_bar_search);
        // Each result reads: source header, section letter, then matching entries. Lower-case
        // queries still find capitalised names, and a query with no match shows "No contacts".
        assertEquals("All contacts\nD\nDoe, John\n", listed(main, search, "doe"));
        assertEquals("All contacts\nP\nPizza, Place\n", listed(main, search, "pizza"));
        assertEquals("All contacts\nM\nMajor, Mary\n", listed(main, search, "mary"));
        assertEquals("All contacts\nNo contacts\n", listed(main, search, "zzz"));
        // The source spinner is taken as the first child of the search bar's parent, so this
        // depends on that layout order.
        Spinner sources = (Spinner) ((ViewGroup) search.getParent()).getChildAt(0);
        // An empty query with a narrower source lists that whole source; the header line shows
        // which source is selected.
        sources.setSelection(2);
        assertEquals("Global phonebook\nP\nPizza, Place\n", listed(main, search, ""));
        sources.setSelection(4);
        assertEquals("Phone\nM\nMajor, Mary\n", listed(main, search, ""));
        // The source is set back to position 0, which the earlier assertions show as "All
        // contacts", before the details part.
        sources.setSelection(0);

        // John's details, over the main screen.
        listed(main, search, "doe");
        RecyclerView list = main.findViewById(R.id.alphabetical_list_table);
        // After the query the list holds a section letter and one entry; the entry is the last
        // child, so clicking it opens that contact.
        list.getChildAt(list.getChildCount() - 1).performClick();
        AndroidHost.settle();
        // The details activity is started through an intent, so it is captured here and built by
        // hand. The main activity is paused and stopped first, as it would be when covered.
        Intent open = shadowOf(main).getNextStartedActivity();
        controller.pause().stop();
        ContactDetailsActivity details = Robolectric.buildActivity(ContactDetailsActivity.class, open).setup().get();
        AndroidHost.settle(2000);
        View screen = details.getWindow().getDecorView();
        // The first ToggleButton in breadth-first order is the favorite star; the 3 s settle lets
        // the change reach the PBX.
        find(screen, ToggleButton.class, 0).performClick();
        AndroidHost.settle(3000);
        // The PBX user's first favorite must now carry the contact's number, 202.
        assertEquals("202", StandIns.pbx.state().user(StandIns.USER).favorites.get(0).get("Number"));
        View star = find(screen, ToggleButton.class, 0);
        ((ViewGroup) star.getParent()).getChildAt(2).performClick();
        AndroidHost.settle(2000);
        assertTrue(standin.sip.Pbx.call(0).remote.startsWith("<sip:202@"));

        // A ringtone picked for John is the one the chooser marks when it opens again.
        View ringtone = SettingsScreenTest.findText(screen, "Default ringtone");
        ((View) ringtone.getParent()).performClick();
        AndroidHost.settle();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // The radio at index 2 is chosen, and its text is reused below to find the ringtone row
        // once it shows the new name.
        RadioButton second = find(chooser.getWindow().getDecorView(), RadioButton.class, 2);
        second.performClick();
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AndroidHost.settle(1000);
        ((View) SettingsScreenTest.findText(screen, second.getText().toString()).getParent()).performClick();
        AndroidHost.settle();
        chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // The reopened chooser must mark the saved ringtone and no longer mark index 0.
        assertTrue(find(chooser.getWindow().getDecorView(), RadioButton.class, 2).isChecked());
        assertTrue(!find(chooser.getWindow().getDecorView(), RadioButton.class, 0).isChecked());

        // Back on the main screen, the new favorite is on the FAVORITES tab.
        details.finish();
        // Mirrors the earlier pause and stop, bringing the main activity back to the foreground.
        controller.restart().resume();
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.swyx_view_pager)).setCurrentItem(0);
        RecyclerView grid = main.findViewById(R.id.favorite_grid_list);
        // Polls up to 100 times at 100 ms, about 10 s, leaving early once a tile appears.
        for (int i = 0; i < 100 && grid.getChildCount() == 0; i++) {
            AndroidHost.settle(100);
        }
        // Exactly one tile: the favorite added from the details screen.
        assertEquals(1, grid.getChildCount());
    }
}

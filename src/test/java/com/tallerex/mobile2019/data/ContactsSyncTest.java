/*
 * Robolectric tests of the contact data layer over a plain Application, each with a fresh
 * DataFixture. The fixture's server lists alice and John Doe at 202, and setUp loads the signed-in
 * user before any sync. Each sync test changes the server's state, syncs the chosen sources and
 * polls queries until the local store matches. The last test points a connector at a socket that
 * never answers and checks that reset ends the request.
 */
package com.tallerex.mobile2019.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.tallerex.mobile2019.data.restservice.RestConnectorImpl;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactLocalSettings;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/** Company phonebook, global phonebook, contact list, search and contact details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactsSyncTest {
    /**
     * A new fixture per test; its server and executor are stopped in tearDown.
     */
    private DataFixture f;

    @Before
    public void setUp() throws Exception {
        f = new DataFixture();
        f.loadCurrentUser();
    }

    @After
    public void tearDown() {
        // f stays null if the fixture's constructor threw, so tearDown has nothing to close.
        if (f != null) {
            f.close();
        }
    }

    @Test
    public void companyPhonebookSyncFillsDatabaseAndMergesRemovals() {
        // Two company contacts are expected, alice and John; John is looked up by his number 202.
        f.syncContacts(() -> f.query("", ContactSource.SWYX).size() == 2
                && f.contacts.getContactByName("202") != null, ContactSource.SWYX);
        Contact john = f.contacts.getContactByName("202");
        assertNotNull(john);
        // The stored contact keeps the server's employee id 42 as its external id.
        assertEquals("42", john.getExternalContactId());

        // An employee the server no longer lists is deleted on the next sync.
        f.server.state().removeEmployee(f.john);
        // After the removal only one company contact is left, and the lookup by 202 finds none.
        f.syncContacts(() -> f.query("", ContactSource.SWYX).size() == 1
                && f.contacts.getContactByName("202") == null, ContactSource.SWYX);
        assertNull(f.contacts.getContactByName("202"));
    }

    @Test
    public void globalPhonebookAddsAndRemovesEntries() {
        f.server.state().addPhonebookEntry(5, "Pizza Service", "0231555", 1);
        f.server.state().addPhonebookEntry(6, "Taxi", "0231666", 1);
        // Only the global phonebook source is synced, so just the two entries count.
        f.syncContacts(() -> f.query("", ContactSource.SWYX_GLOBAL).size() == 2, ContactSource.SWYX_GLOBAL);

        f.server.state().removePhonebookEntry(6);
        // Entry 6 is gone from the server, so its number finds no contact after the next sync.
        f.syncContacts(() -> f.query("", ContactSource.SWYX_GLOBAL).size() == 1
                && f.contacts.getContactByName("0231666") == null, ContactSource.SWYX_GLOBAL);
        assertNull(f.contacts.getContactByName("0231666"));
    }

    @Test
    public void searchAndDetailsIncludingRingtone() {
        // John's presence is set on the server before the sync, so the stored contact carries it.
        f.server.state().setPresence(f.john, 4, "lunch");
        f.syncContacts(() -> f.query("", ContactSource.SWYX).size() == 2
                && f.contacts.getContactByName("202") != null, ContactSource.SWYX);

        // The search "doe" matches only John Doe among the two company contacts.
        List<Contact> found = f.query("doe", ContactSource.SWYX);
        assertEquals(1, found.size());
        // Reloaded by internal id to read the stored details, not the query result.
        Contact john = f.contacts.getContactById(found.get(0).getInternalContactId());
        assertEquals(ContactPresence.AWAY, john.getPresenceState());
        assertEquals("lunch", john.getUserMessage());
        assertNotNull(john.findNumber("202"));

        ContactLocalSettings ringtone = new ContactLocalSettings();
        ringtone.setInternalContactId(john.getInternalContactId());
        ringtone.setRingtone("content://media/ringtone/7");
        f.contacts.saveLocalSettings(ringtone);
        assertEquals("content://media/ringtone/7",
                f.contacts.getLocalSettings(john.getInternalContactId()).getRingtone());
        // An incoming call asks by the caller's number.
        assertEquals("content://media/ringtone/7", f.contacts.getLocalSettings("202").getRingtone());
    }

    @Test
    public void resetCancelsARequestTheServerDoesNotAnswer() throws Exception {
        // Port 0 takes a free port on loopback; the socket accepts connections but never writes a
        // reply.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            RestConnectorImpl api = f.connectorTo("127.0.0.1:" + silent.getLocalPort());
            // The request runs on another thread, and toBlocking().first() keeps it waiting for a
            // reply that never comes.
            CompletableFuture<?> request = CompletableFuture.runAsync(() -> api.getFavorites().toBlocking().first());
            // accept returns once the request has connected, so reset hits a request in flight.
            try (Socket ignored = silent.accept()) {
                long start = System.currentTimeMillis();
                api.reset();
                // reset must return within 5 seconds, not wait for the silent server.
                assertTrue(System.currentTimeMillis() - start < 5000);
                try {
                    // The request must end with an error; a TimeoutException here is not caught
                    // and fails the test.
                    request.get(5, TimeUnit.SECONDS);
                    fail("the request should have been cancelled");
                } catch (ExecutionException expected) {
                }
            }
        }
    }
}

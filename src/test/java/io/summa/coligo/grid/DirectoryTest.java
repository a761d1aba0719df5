/*
 * Tests the roster, phonebook and call history that the SDK managers deliver after alice connects,
 * plus several diff handlers fed directly. Connected tests add server data through host.server and
 * read results through the providers' default clients or the roster manager. Updates land on SDK
 * threads, so reads happen inside GridStandIn.await conditions. Diff tests build JSON with
 * ObjectMapper and pass it, wrapped in an Envelope, to the listener a manager registered, or map
 * it with CallLogMapper. Two tests make provider and client calls on a single-thread executor and
 * wait at most 60 seconds for the result.
 */
package io.summa.coligo.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.summa.coligo.grid.callhistory.CallLog;
import io.summa.coligo.grid.callhistory.CallLogHelper;
import io.summa.coligo.grid.callhistory.CallLogMapper;
import io.summa.coligo.grid.callhistory.CallLogProvider;
import io.summa.coligo.grid.callhistory.clients.CallLogSearchClient;
import io.summa.coligo.grid.callhistory.clients.CallHistory;
import io.summa.coligo.grid.callhistory.clients.CallLogDefaultClient;
import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.phonebook.PhonebookContact;
import io.summa.coligo.grid.phonebook.PhonebookProvider;
import io.summa.coligo.grid.phonebook.clients.Phonebook;
import io.summa.coligo.grid.phonebook.clients.PhonebookDefaultClient;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.roster.RosterGroup;
import io.summa.coligo.grid.roster.RosterProvider;
import io.summa.coligo.grid.roster.RosterUser;
import io.summa.coligo.grid.roster.clients.RosterDefault;
import io.summa.coligo.grid.roster.clients.RosterUsersFilteredClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** Roster with presence, phonebook and call history, as the managers deliver them after connect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DirectoryTest {

    /**
     * JUnit creates a new instance per test, so each test starts its own host.
     */
    private final GridStandIn host = new GridStandIn();

    @Before
    public void setUp() throws Exception {
        host.start(RuntimeEnvironment.getApplication());
        host.server.addUser("alice", null, "Alice Smith", "201");
        host.server.addUser("bob", null, "Bob Jones", "202");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The phonebook as the SDK's default data client holds it. */
    private Phonebook phonebook() {
        // Can be null before the first load, which is why wait conditions test it for null.
        return PhonebookProvider.INSTANCE.getData(PhonebookDefaultClient.class);
    }

    /** The call history as the SDK's default data client holds it. */
    private CallHistory calls() {
        // Can be null before the first load; callHistoryIsDeliveredAndExtended tests it for null
        // before counting.
        return CallLogProvider.INSTANCE.getData(CallLogDefaultClient.class);
    }

    private RosterUser rosterUser(String login) {
        // The roster is null until it loads; the lookup then returns null, the same as for a
        // missing user.
        RosterDefault roster = host.grid.getRosterManager().getRoster();
        if (roster == null) {
            return null;
        }
        for (RosterUser user : roster.getUsers()) {
            // Users are matched by IDENTITY, which carries the login passed to addUser.
            if (login.equals(user.getFieldValue(RosterUser.IDENTITY))) {
                return user;
            }
        }
        return null;
    }

    @Test
    public void rosterListsColleaguesAndFollowsTheirPresence() throws Exception {
        host.connect("alice");
        GridStandIn.await("bob in roster", () -> rosterUser("bob") != null);
        assertEquals("Bob Jones", rosterUser("bob").getFieldValue(RosterUser.DISPLAY_NAME));
        // alice is online because she is the connected user; bob has no session yet.
        assertTrue(rosterUser("alice").isOnline());
        assertEquals(false, rosterUser("bob").isOnline());
        // Opening a Peer as bob must turn him online; finally closes it even if that wait fails.
        Peer bob = new Peer(host, "bob");
        try {
            GridStandIn.await("bob online", () -> rosterUser("bob").isOnline());
        } finally {
            bob.close();
        }
        // Closing bob's session must take him offline again.
        GridStandIn.await("bob offline", () -> !rosterUser("bob").isOnline());
    }

    /** The private contact as the call log reads the phonebook. */
    private PhonebookContact carol() {
        for (PhonebookContact c : PhonebookProvider.INSTANCE.get().getContacts()) {
            // The name is matched as the contact's first and last name joined with a space.
            if ("Carol White".equals(c.getDisplayName())) {
                return c;
            }
        }
        return null;
    }

    /**
     * A call-log search client registered as a screen does. The SDK registers it and fills its
     * list on its executor; the list is on screen before a call comes.
     */
    private CallHistory callLogOnScreen() throws Exception {
        CallLogSearchClient client = new CallLogSearchClient();
        host.grid.getCallLogManager().registerClient(client);
        // A non-null obtain() shows the SDK has filled the client. The list from get() is read
        // again by nameOf, so later calls must appear in that same object.
        GridStandIn.await("call log client", () -> client.obtain() != null);
        return client.get();
    }

    /** The name the call log gives the entry from this number; null before it arrives. */
    private static String nameOf(CallHistory list, String number) {
        for (CallLog call : list.getCalls()) {
            if (number.equals(call.getFieldValue(CallLog.REMOTE_IDENTITY))) {
                // Name resolution is left to CallLogHelper; only the first entry with a matching
                // REMOTE_IDENTITY is used.
                return CallLogHelper.getInstance().resolveUserName(call);
            }
        }
        return null;
    }

    @Test
    public void privateContactIsAddedAndEditedAndNamesItsCalls() throws Exception {
        host.connect("alice");
        // Exactly two company contacts must be present before the private one is added.
        GridStandIn.await("company phonebook", () -> phonebook() != null && phonebook().getContacts().size() == 2);
        // The call log is on screen before the contact and the call exist, so both must update the
        // list already shown.
        CallHistory list = callLogOnScreen();
        PhonebookContact contact = new PhonebookContact();
        contact.addData(PhonebookContact.DATA_FIRST_NAME, "Carol");
        contact.addData(PhonebookContact.DATA_LAST_NAME, "White");
        contact.addData(PhonebookContact.DATA_PHONE_NUMBER, "+49301234567");
        host.grid.getPhonebookManager().createPrivateContact("Private", contact);
        GridStandIn.await("carol", () -> carol() != null);
        // The call comes from the contact's number, so its entry must be named Carol White.
        host.server.addCall("alice", "incoming", "+49301234567", System.currentTimeMillis(), 5);
        GridStandIn.await("entry named carol", () -> "Carol White".equals(nameOf(list, "+49301234567")));

        // The same contact object is reused, with the ID taken from the server's copy, so the
        // update targets that contact.
        contact.setFieldValue(PhonebookContact.ID, carol().getFieldValue(PhonebookContact.ID));
        contact.addData(PhonebookContact.DATA_PHONE_NUMBER, "+49307654321");
        host.grid.getPhonebookManager().updatePrivateContact(contact);
        // The update counts only once the phonebook reports the new number.
        GridStandIn.await("new number", () -> "+49307654321".equals(carol().getData(PhonebookContact.DATA_PHONE_NUMBER)));
        // A call from the new number must resolve to the same contact.
        host.server.addCall("alice", "incoming", "+49307654321", System.currentTimeMillis(), 5);
        GridStandIn.await("entry from the new number named carol", () -> "Carol White".equals(nameOf(list, "+49307654321")));
    }

    @Test
    public void callHistoryIsDeliveredAndExtended() throws Exception {
        // The first call, 60000 ms old, exists before connect and comes with the first load; the
        // second is added after connect and must arrive as an update.
        host.server.addCall("alice", "incoming", "0301111", System.currentTimeMillis() - 60000, 42);
        host.connect("alice");
        GridStandIn.await("first call", () -> calls() != null && calls().getCalls().size() == 1);
        host.server.addCall("alice", "outgoing", "0302222", System.currentTimeMillis(), 7);
        GridStandIn.await("second call", () -> calls().getCalls().size() == 2);
        boolean found = false;
        for (CallLog call : calls().getCalls()) {
            // DURATION is compared as the string "7", although addCall is given the number 7.
            found |= "0302222".equals(call.getFieldValue(CallLog.REMOTE_IDENTITY)) && "7".equals(call.getFieldValue(CallLog.DURATION));
        }
        assertTrue(found);
    }

    @Test
    public void callHistoryDiffKeepsEveryAddedCall() throws Exception {
        // Two entries in one added list, with paths s1 and s2, must map to two calls.
        JsonNode diff = new ObjectMapper().readTree("{\"added\":["
                + "{\"path\":[\"s1\"],\"value\":{\"session_id\":\"s1\",\"remote_identity\":\"0301111\",\"duration\":\"42\"}},"
                + "{\"path\":[\"s2\"],\"value\":{\"session_id\":\"s2\",\"remote_identity\":\"0302222\",\"duration\":\"7\"}}]}");
        assertEquals(2, CallLogMapper.MAP.fromJson(diff).getCalls().size());
    }

    @Test
    public void callAddedBeforeTheStoredHistoryIsLoadedKeepsIt() throws Exception {
        // %1$s fills both the path and the session_id with the same id.
        String diff = "{\"added\":[{\"path\":[\"%1$s\"],\"value\":{\"session_id\":\"%1$s\",\"remote_identity\":\"030\"}}]}";
        // A call stored in an earlier run; the client of the next run has not loaded it when a call comes.
        int calls = Executors.newSingleThreadExecutor().submit(() -> {
            CallLogDefaultClient earlier = new CallLogDefaultClient();
            // delete clears what an earlier test stored, so only s1 is present before the next
            // client starts.
            earlier.delete();
            earlier.insert(CallLogMapper.MAP.fromJson(new ObjectMapper().readTree(String.format(diff, "s1"))));
            // A second client has not loaded s1 when s2 is inserted; both must be kept, for a
            // count of 2.
            CallLogDefaultClient client = new CallLogDefaultClient();
            // The latch counts down on success or on error, so the await ends either way within 60
            // seconds.
            CountDownLatch added = new CountDownLatch(1);
            client.insert(CallLogMapper.MAP.fromJson(new ObjectMapper().readTree(String.format(diff, "s2"))), new DataProviderCallback() {
                @Override
                public void onSuccess() {
                    added.countDown();
                }

                @Override
                public void onError(String error) {
                    added.countDown();
                }
            });
            added.await(60, TimeUnit.SECONDS);
            return client.obtain().getCalls().size();
        }).get(60, TimeUnit.SECONDS);
        assertEquals(2, calls);
    }

    @Test
    public void callLogEntryIsNamedFromThePhonebook() throws Exception {
        host.connect("alice");
        // The phonebook as the call log reads it.
        GridStandIn.await("company phonebook", () -> PhonebookProvider.INSTANCE.get() != null
                && PhonebookProvider.INSTANCE.get().getContacts().size() == 2);
        CallHistory list = callLogOnScreen();
        host.server.addCall("alice", "incoming", "202", System.currentTimeMillis(), 5);
        GridStandIn.await("named entry", () -> !list.getCalls().isEmpty()
                && "Bob Jones".equals(CallLogHelper.getInstance().resolveUserName(list.getCalls().iterator().next())));
    }

    @Test
    public void favoriteColleagueIsMarked() throws Exception {
        host.connect("alice");
        GridStandIn.await("bob in roster", () -> rosterUser("bob") != null);
        assertEquals(false, host.grid.getRosterManager().isFavouriteMember(rosterUser("bob")));
        // addFavoriteMember takes the server user id, while isFavouriteMember takes the
        // RosterUser.
        host.grid.getRosterManager().addFavoriteMember(host.server.userId("bob"));
        GridStandIn.await("favorite", () -> host.grid.getRosterManager().isFavouriteMember(rosterUser("bob")));
        // Only bob was added, so alice must stay unmarked.
        assertEquals(false, host.grid.getRosterManager().isFavouriteMember(rosterUser("alice")));
    }

    @Test
    public void deviceInBothListsOfADiffStaysListedWithItsNewData() throws Exception {
        // An updated device comes in one diff as removed and added again.
        String diff = "{\"added\":{\"d1\":{\"path\":[\"d1\"],\"value\":{\"type\":\"%s\"}}}%s}";
        ObjectMapper json = new ObjectMapper();
        // The handler registered under device_diff is called directly, without a socket message.
        IMessageCallback deviceDiff = host.grid.getAlerterManagerInternal().getListenerMap().get("device_diff");
        // The first diff adds d1 with type desk.
        deviceDiff.onMessage(new Envelope("alerter", "device_diff", json.readTree(String.format(diff, "desk", "")), null));
        // The second diff has d1 in added as mobile and in removed. d1 must stay listed with type
        // mobile, so the added entry outlasts the removal in the same diff.
        deviceDiff.onMessage(new Envelope("alerter", "device_diff", json.readTree(String.format(diff, "mobile", ",\"removed\":{\"d1\":{\"path\":[\"d1\"]}}")), null));
        assertEquals("mobile", host.grid.getAlerterManagerInternal().getDeviceList().get("d1").getType());
    }

    /** True when the SDK's roster holds exactly the one group with this id. */
    private static boolean onlyGroup(String id) {
        RosterDefault roster = (RosterDefault) RosterProvider.INSTANCE.get();
        // True only for exactly one group whose ID is the given id.
        return roster != null && roster.getGroups().size() == 1
                && id.equals(roster.getGroups().iterator().next().getFieldValue(RosterGroup.ID));
    }

    @Test
    public void groupDiffThatAddsAndRemovesKeepsTheAddedGroup() throws Exception {
        // %2$s appends an optional removed list; each removed entry is a path array.
        String diff = "{\"version\":\"0\",\"added\":[{\"path\":[\"%1$s\"],\"value\":{\"group_id\":\"%1$s\",\"name\":\"%1$s\"}}]%2$s}";
        // The roster cached by an earlier test goes first.
        Executors.newSingleThreadExecutor().submit(() -> RosterProvider.INSTANCE.delete(null)).get(60, TimeUnit.SECONDS);
        ObjectMapper json = new ObjectMapper();
        // The group diff handler is called directly, with version "0" in each diff.
        IMessageCallback groupDiff = host.grid.getRosterManagerInternal().getListenerMap().get(RosterManager.ON_GROUP_DIFF);
        groupDiff.onMessage(new Envelope("roster", "group_diff", json.readTree(String.format(diff, "g1", "")), null));
        // After the first diff, g1 is the only group.
        GridStandIn.await("g1", () -> onlyGroup("g1"));
        // The second diff adds g2 and removes g1 in one message; the roster must end up with g2
        // alone.
        groupDiff.onMessage(new Envelope("roster", "group_diff", json.readTree(String.format(diff, "g2", ",\"removed\":[[\"g1\"]]")), null));
        GridStandIn.await("g2 in place of g1", () -> onlyGroup("g2"));
    }

    @Test
    public void usersFilteredClientDeletesUsersAndReportsIt() throws Exception {
        RosterDefault all = new RosterDefault();
        // gone holds u2 and u3, the same RosterUser objects that are in all.
        RosterDefault gone = new RosterDefault();
        for (String id : new String[]{"u1", "u2", "u3"}) {
            RosterUser user = new RosterUser();
            user.setFieldValue(RosterUser.ID, id);
            all.addUser(user);
            if (!"u1".equals(id)) {
                gone.addUser(user);
            }
        }
        RosterUsersFilteredClient client = new RosterUsersFilteredClient();
        client.insert(all);
        // delete returns true, and only u1 is left.
        assertTrue(client.delete(gone));
        assertEquals(1, client.get().getUsers().size());
        AtomicBoolean done = new AtomicBoolean();
        // done is read right after this call returns, so the assertion expects onSuccess to have
        // run within delete and the list to be empty.
        client.delete(all, new DataProviderCallback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onError(String error) {
            }
        });
        assertTrue(done.get() && client.get().getUsers().isEmpty());
    }
}

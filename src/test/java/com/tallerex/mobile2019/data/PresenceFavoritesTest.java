/*
 * Tests presence and favorites against the fixture's simulated server. setUp loads the current
 * user and syncs directory contacts until two SWYX contacts exist, including the one named "202"
 * that every test but the last uses. Presence for f.john is set on the server and polled by
 * PresenceSupportUseCase, which refuses to start below a service version stored in the account
 * cache. Own presence goes the other way, through PresenceUpdateUseCase. Favorites are toggled
 * through FavoritesManager and waited on until the server list and the local flag agree; the
 * remaining tests cover FavoritesCollection ordering and the DTO mapping.
 */
package com.tallerex.mobile2019.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.tallerex.mobile2019.config.favorites.Favorite;
import com.tallerex.mobile2019.config.favorites.FavoriteBindingFactory;
import com.tallerex.mobile2019.config.favorites.FavoriteContactBinding;
import com.tallerex.mobile2019.config.favorites.FavoritesCollection;
import com.tallerex.mobile2019.config.Version;
import com.tallerex.mobile2019.config.favorites.FavoritesService;
import com.tallerex.mobile2019.contact.presence.PresenceUpdater;
import com.tallerex.mobile2019.contact.presence.PresenceValidator;
import com.tallerex.mobile2019.data.entity.dto.FavoriteDto;
import com.tallerex.mobile2019.data.entity.mapper.FavoriteEntityDataMapper;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.favorites.FavoritesManager;
import com.tallerex.mobile2019.presence.PresenceState;
import com.tallerex.mobile2019.presence2.PresenceConfigurator;
import com.tallerex.mobile2019.presence2.PresenceSupportUseCase;
import com.tallerex.mobile2019.presence2.PresenceUpdateUseCase;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Colleagues' presence (with its server-version gate), own presence and favorites. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PresenceFavoritesTest {
    private DataFixture f;

    @Before
    public void setUp() throws Exception {
        f = new DataFixture();
        f.loadCurrentUser();
        // Waits for "202" in particular, so the tests can call getContactByName("202") and
        // dereference the result without a null check.
        f.syncContacts(() -> f.query("", ContactSource.SWYX).size() == 2
                && f.contacts.getContactByName("202") != null, ContactSource.SWYX);
    }

    @After
    public void tearDown() {
        if (f != null) {
            f.close();
        }
    }

    /**
     * The version is put into the same account cache the use case is given. The gate test shows
     * start failing when that version is too low.
     */
    private PresenceSupportUseCase presenceSync(Version serverVersion) {
        f.accountCache.setServiceVersion(serverVersion);
        return new PresenceSupportUseCase(f.provider, f.contacts, f.settings, f.schedulers, f.accountCache);
    }

    @Test
    public void colleaguePresenceIsPolledIntoTheDatabase() {
        // Server presence 5 with text "meeting" for f.john; the poll shows up on contact "202" as
        // DO_NOT_DISTURB.
        f.server.state().setPresence(f.john, 5, "meeting");
        PresenceSupportUseCase useCase = presenceSync(new Version(0, 13, 0, 0));
        DataFixture.Probe probe = new DataFixture.Probe();
        useCase.setSubscriber(probe);
        useCase.start();
        // The poll is asynchronous, so the test waits on the contact's state instead of the probe.
        // The settings timestamp, still 0 in the gate test, must have moved above 0 once a poll is
        // stored.
        DataFixture.waitFor(() -> f.contacts.getContactByName("202").getPresenceState() == ContactPresence.DO_NOT_DISTURB);
        assertEquals("meeting", f.contacts.getContactByName("202").getUserMessage());
        assertTrue(f.settings.getPresenceTimestamp() > 0);
    }

    @Test
    public void presencePollingNeedsServerVersion_10_30_15() {
        f.server.state().setPresence(f.john, 5, "meeting");
        DataFixture.Probe probe = new DataFixture.Probe();
        // One step below the version named in the test, so the gate must refuse it.
        PresenceSupportUseCase useCase = presenceSync(new Version(0, 10, 30, 14));
        useCase.setSubscriber(probe);
        useCase.start();
        // await must throw an AssertionError whose cause carries "Not supported."; reaching fail
        // would mean the old server was polled.
        try {
            probe.await();
            fail("an old server must not be asked for presence");
        } catch (AssertionError expected) {
            assertEquals("Not supported.", expected.getCause().getMessage());
        }
        // Nothing was stored: the timestamp stays 0 and "202" does not take the server's
        // DO_NOT_DISTURB.
        assertEquals(0, f.settings.getPresenceTimestamp());
        assertFalse(f.contacts.getContactByName("202").getPresenceState() == ContactPresence.DO_NOT_DISTURB);
    }

    @Test
    public void ownPresenceAndStatusTextReachTheServer() {
        // Assembled from three parts: a configurator on the provider, an updater on the account
        // cache and current user, and a validator.
        PresenceUpdateUseCase useCase = new PresenceUpdateUseCase(f.schedulers, f.currentUser,
                new PresenceConfigurator(f.provider), new PresenceUpdater(f.accountCache, f.currentUser),
                new PresenceValidator());
        PresenceState away = new PresenceState();
        away.setPresence(ContactPresence.AWAY);
        away.setStatus("back at 3");
        DataFixture.Probe probe = new DataFixture.Probe();
        useCase.setSubscriber(probe);
        // AWAY with a status text lands on the server account as isAway, awayText and
        // presenceStatus 4, and the current user keeps AWAY as its presence before sign-out.
        useCase.start(away);
        probe.await();
        assertTrue(f.alice.isAway);
        assertEquals("back at 3", f.alice.awayText);
        assertEquals(4, f.alice.presenceStatus);
        assertEquals(ContactPresence.AWAY, f.currentUser.getPresenceBeforeSignOut());
    }

    @Test
    public void favoritesAddRemoveAndServerChangesAreMerged() {
        // FavoritesService and the manager share f.favoritesRepository and settings, so the
        // manager's toggles and the server syncs work on one store.
        FavoritesManager favorites = new FavoritesManager(f.favoritesRepository,
                new FavoritesService(f.provider, f.favoritesRepository, f.settings), f.settings);
        Contact john = f.contacts.getContactByName("202");
        ContactNumber number = john.findNumber("202");
        // The flag is set on the number before each update call; setting it true here adds the
        // favorite, and false later removes it.
        number.setIsFavorite(true);
        favorites.updateContactFavoriteStatus(john, number);
        // Waits on both sides: one favorite in the server list, and the freshly looked-up
        // contact's number flagged.
        DataFixture.waitFor(() -> f.alice.favorites.size() == 1
                && f.contacts.getContactByName("202").findNumber("202").isFavorite());
        assertEquals("202", f.alice.favorites.get(0).get("Number"));

        number.setIsFavorite(false);
        favorites.updateContactFavoriteStatus(john, number);
        DataFixture.waitFor(() -> f.alice.favorites.isEmpty()
                && !f.contacts.getContactByName("202").findNumber("202").isFavorite());

        // A favorite set on another device arrives with the next sync.
        java.util.Map<String, Object> employee = new java.util.LinkedHashMap<>();
        // Built like a favorite the server already holds, with an Employee id and site, and added
        // straight to the server account's list so that only a sync can bring it in.
        employee.put("EmployeeId", 42);
        employee.put("SiteId", 1);
        java.util.Map<String, Object> favorite = new java.util.LinkedHashMap<>();
        favorite.put("FavoriteId", 9);
        favorite.put("Index", 1);
        favorite.put("Number", "202");
        favorite.put("Label", "John");
        favorite.put("Employee", employee);
        f.alice.favorites.add(favorite);
        // sync is called again on each check because a call made while a round is still running is
        // dropped. The loop ends when the collection holds one binding.
        DataFixture.waitFor(() -> {
            favorites.sync(); // dropped while a round is still running
            FavoritesCollection collection = favorites.getFavorites();
            return collection.getBindings().size() == 1;
        });
        // Merging the server favorite also flags the number on contact "202".
        assertTrue(f.contacts.getContactByName("202").findNumber("202").isFavorite());
    }

    @Test
    public void favoritesKeepTheirOrderAndEachNumberOnce() {
        Contact john = f.contacts.getContactByName("202");
        List<FavoriteContactBinding> list = new ArrayList<>();
        // Four bindings for one contact, with "201" given twice.
        for (String digits : new String[] {"201", "202", "203", "201"}) {
            ContactNumber number = new ContactNumber();
            number.setPhoneNumber(digits);
            list.add(FavoriteBindingFactory.fromContactNumber(john, number));
        }
        // The collection keeps first-seen order and drops the repeated "201", giving 201, 202,
        // 203.
        FavoritesCollection collection = new FavoritesCollection(list);
        List<String> numbers = new ArrayList<>();
        for (Favorite favorite : collection.getFavorites()) {
            numbers.add(favorite.getNumber());
        }
        assertEquals(java.util.Arrays.asList("201", "202", "203"), numbers);
        // Rebuilding from the collection's own bindings must give an equal collection.
        assertEquals(collection, new FavoritesCollection(collection.getBindings()));
    }

    @Test
    public void onlySwyxFavoritesAreSentWithAnEmployee() {
        Favorite local = new Favorite();
        local.setNumber("+49301234");
        local.setContactSource(ContactSource.LOCAL);
        // A LOCAL favorite maps to a DTO that keeps its number and has no employee.
        FavoriteDto dto = FavoriteEntityDataMapper.reverseTransform(local);
        assertEquals("+49301234", dto.number);
        assertNull(dto.employeeDto);

        Favorite swyx = new Favorite();
        swyx.setNumber("202");
        swyx.setContactSource(ContactSource.SWYX);
        swyx.setEmployeeId("42");
        swyx.setSiteId("1");
        // With the SWYX source, the string employee id "42" becomes Integer 42 on the employee
        // DTO.
        assertEquals(Integer.valueOf(42), FavoriteEntityDataMapper.reverseTransform(swyx).employeeDto.employeeId);
    }
}

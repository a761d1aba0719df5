package com.tallerex.mobile2019.favorites;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.favorites.Favorite;
import com.tallerex.mobile2019.config.favorites.FavoriteBindingFactory;
import com.tallerex.mobile2019.config.favorites.FavoriteContactBinding;
import com.tallerex.mobile2019.config.favorites.FavoritesCollection;
import com.tallerex.mobile2019.config.favorites.FavoritesService;
import com.tallerex.mobile2019.operations.AddOperation;
import com.tallerex.mobile2019.operations.Operation;
import com.tallerex.mobile2019.operations.RemoveOperation;
import com.tallerex.mobile2019.call.repository.ContactSearchSource;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Manages the state of favorites. This class enables client implementations to register and be notified of the latest
 * favorites state, as well as to update favorites.
 * <p/>
 *
 */

public class FavoritesManager {

    private static final AppLog LOG = AppLog.forClass(FavoritesManager.class);

    /**
     * favorites is the state shown to observers. pendingFavorites holds local operations the
     * server has not yet confirmed, and pushFavorites mirrors them to favoritesStorage.
     */
    private FavoritesCollection favorites;
    private FavoritesService favoritesRemote;
    private ContactSearchSource contactsRepository;
    private PublishSubject<FavoritesCollection> favoritesChanges;
    private List<Operation> pendingFavorites;
    private AppSettings favoritesStorage;
    /**
     * While true, loadFromServer starts no new round. It is cleared on load error, on send error,
     * after a successful save, or when a load finds nothing pending.
     */
    private volatile boolean loading;
    /**
     * Number of leading pendingFavorites entries included in the send in flight. saveFavorites
     * drops exactly that many, so operations added meanwhile survive.
     */
    private int pendingCount;

    public FavoritesManager(ContactSearchSource contactsRepository,
                            FavoritesService favoritesRemote,
                            AppSettings favoritesStorage) {
        this.contactsRepository = contactsRepository;
        this.favoritesRemote = favoritesRemote;
        this.favoritesStorage = favoritesStorage;

        // Stored operations are loaded before the initial state is built, so changes not yet sent
        // already show from startup.
        List<Operation> storedOperations = loadStoredOperations();
        pendingFavorites = storedOperations;
        favorites = buildInitialState(storedOperations);

        // A PublishSubject emits only to current subscribers. Once notifyError calls onError it
        // is terminated and replaced by a new subject, which getChanges then returns.
        this.favoritesChanges = PublishSubject.create();
    }

    /**
     * merged is exactly the state that was sent. It is saved only once the server answers true.
     */
    private Subscriber<Boolean> createSendSubscriber(final FavoritesCollection merged) {
        return new Subscriber<Boolean>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(final Throwable e) {
                resetState();
                notifyError(e);
            }

            @Override
            public void onNext(final Boolean result) {
                LOG.debug("hashcode: " + FavoritesManager.this.hashCode() + " sendSubscriber::onNext(" + result + ")");
                // A null or false answer is reported as an error with a null throwable.
                if (result != null && result) {
                    saveFavorites(merged);
                } else {
                    resetState();
                    notifyError(null);
                }
            }
        };
    }

    /**
     * onCompleted leaves loading set. A successful load clears it in onServerLoadSuccess or after
     * the follow-up send.
     */
    private Subscriber<List<Favorite>> createLoadSubscriber() {
        return new Subscriber<List<Favorite>>() {
            @Override
            public void onCompleted() {
                LOG.debug("hashcode: " + FavoritesManager.this.hashCode() + " getLoadSubscriber()::onCompleted()");
            }

            @Override
            public void onError(final Throwable e) {
                LOG.debug("hashcode: " + FavoritesManager.this.hashCode() + " getLoadSubscriber()::onError(): " + e.getMessage());
                resetLoading();
            }

            @Override
            public void onNext(final List<Favorite> favorites) {
                LOG.debug("hashcode: " + FavoritesManager.this.hashCode() + " getLoadSubscriber()::onNext() received: " + favorites);
                onServerLoadSuccess(favorites);
            }
        };
    }

    /**
     * A request made while a round is running is dropped. saveFavorites polls again if operations
     * piled up meanwhile.
     */
    private void loadFromServer() {
        if (!loading) {
            loading = true;
            favoritesRemote.load(createLoadSubscriber());
        }
    }

    /**
     * Blocks the calling thread until the repository emits, and XING contacts are excluded.
     * toBlocking().first() throws if the repository completes without emitting.
     */
    private List<Contact> loadLocalContacts() {
        return contactsRepository.getContacts()
                .map(new Func1<List<Contact>, List<Contact>>() {
                    @Override
                    public List<Contact> call(final List<Contact> contacts) {
                        final List<Contact> filteredContacts = new ArrayList<>();
                        for (Contact contact : contacts) {
                            if (contact.getSource() != ContactSource.XING) {
                                filteredContacts.add(contact);
                            }
                        }
                        return filteredContacts;
                    }
                }).toBlocking().first();
    }

    private List<Operation> loadStoredOperations() {
        return favoritesStorage.getFavoriteOperations();
    }

    private synchronized void resetLoading() {
        loading = false;
    }

    private boolean isSwyxSource(final ContactSource contactSource) {
        return contactSource == ContactSource.SWYX || contactSource == ContactSource.SWYX_GLOBAL;
    }

    /**
     * Server favorites are first written into the local contacts. The pending operations are then
     * replayed on top, because the server state does not contain them yet. pendingCount records
     * how many were replayed, e.g. 2 pending when the load arrives gives pendingCount 2.
     */
    private synchronized void onServerLoadSuccess(List<Favorite> remoteFavorites) {
        LOG.debug("hashcode: " + hashCode() + " onServerLoadSuccess(): " + remoteFavorites);
        final FavoritesCollection favorites2merge = new FavoritesCollection(FavoriteBindingFactory.resolveFavorites(remoteFavorites, contactsRepository));

        mergeRemoteFavorites(favorites2merge);
        // Reapply non-persisted operations.
        pendingCount = pendingFavorites.size();
        FavoritesCollection merged = favorites2merge.applyOperations(pendingFavorites);
        // Keep the server favorites together with the current non-Swyx favorites.
        favorites = new FavoritesCollection(keepNonSwyxBindings(merged));
        LOG.debug("hashcode: " + hashCode() + " serverFavorites.applyAll(operations); " + favorites);

        notifySuccess(favorites);

        // The merged state goes back to the server only when operations were replayed. Otherwise
        // the round ends here.
        if (pendingCount > 0) {
            favoritesRemote.send(favorites.getFavorites(), createSendSubscriber(favorites));
        } else {
            loading = false;
        }
    }

    /**
     * Stored operations are applied over the favorites extracted from local contacts. Called from
     * the constructor, and it blocks on the contacts repository.
     */
    private synchronized FavoritesCollection buildInitialState(List<Operation> list) {
        List<FavoriteContactBinding> bindings = FavoriteBindingFactory.extractFavorites(loadLocalContacts());
        final FavoritesCollection favorites = new FavoritesCollection(bindings).applyOperations(list);
        LOG.debug("hashcode: " + hashCode() + " initFromLocalRepo() bindings: " + bindings + " / operations: " + list + " / hashcode: " + hashCode());
        return favorites;
    }

    /**
     * Combines the bindings of the given server favorites with the current favorites whose contacts are not
     * Swyx contacts.
     * <p/>
     *
     * @param serverFavorites  favorites whose bindings are all kept.
     * @return the server bindings followed by the current non-Swyx bindings.
     */
    private List<FavoriteContactBinding> keepNonSwyxBindings(FavoritesCollection serverFavorites) {
        // The server bindings come first, and current non-Swyx bindings are appended unless an
        // equal binding (same number and source) is already present.
        final List<FavoriteContactBinding> nonSwyxFavorites = new LinkedList<>(serverFavorites.getBindings());
        for (FavoriteContactBinding binding : favorites.getBindings()) {
            final ContactSource contactSource = binding.getContact().getSource();
            if (contactSource != ContactSource.SWYX && contactSource != ContactSource.SWYX_GLOBAL
                    && !nonSwyxFavorites.contains(binding)) {
                nonSwyxFavorites.add(binding);
            }
        }
        return nonSwyxFavorites;
    }

    /**
     * Merges given server favorites to the local contacts, so that contacts are marked as favorites (and their unique
     * database id is provided) if they are part of the server favorites. Non-matching server favorites (i.e. which are
     * not found within the local contacts) are added to the list of contacts.
     * <p/>
     *
     * @param serverFavorites the list of server favorites, which may match local contacts (and thus are marked as
     *                        favorites) or be separate favorite contacts themselves, if the source is not local
     *                        (as for instance Xing favorite contacts).
     */
    private void mergeRemoteFavorites(FavoritesCollection serverFavorites) {
        List<Contact> localContacts = loadLocalContacts();
        localContacts = FavoritesMerger.applyFavoritesToContacts(localContacts, serverFavorites);
        saveContacts(localContacts);
    }

    /**
     * pendingFavorites is left intact, so the failed operations are replayed on the next sync.
     */
    private synchronized void resetState() {
        pendingCount = 0;
        loading = false;
    }

    /**
     * Saves favorites within the local contact repositories and only remove pending favorites
     * processed recently. All pending favorites that have been created after processing started
     * are stored locally again and another loop is triggered {@link FavoritesManager#loadFromServer()}.
     * <p/>
     *
     * @param linkedFavorites the {@link FavoritesCollection} that represents the new favorites.
     */
    private synchronized void saveFavorites(FavoritesCollection linkedFavorites) {
        LOG.debug("hashcode: " + hashCode() + " Saving favorites: " + linkedFavorites);
        mergeRemoteFavorites(linkedFavorites);
        loading = false;
        // Drops only the confirmed operations. For example, with [A,B] sent (pendingCount 2) and C
        // added during the send, the list [A,B,C] becomes [C]. The result is a subList view of the
        // previous list.
        pendingFavorites = pendingFavorites.subList(pendingCount, pendingFavorites.size());
        pendingCount = 0;
        // The remaining operations are persisted before the next poll, so they survive a restart.
        pushFavorites();
        // A non-empty list means operations arrived during the send, and those still need a round
        // of their own.
        if (!pendingFavorites.isEmpty()) {
            // Poll again, there have been pending changes in the meantime.
            loadFromServer();
        }
    }

    /**
     * Observers see the change at once, before any server round trip.
     */
    private void applyOperation(Operation operation) {
        favorites = favorites.applyOperation(operation);
        notifySuccess(favorites);
    }

    private void saveContacts(List<Contact> contacts) {
        for (Contact contact : contacts) {
            contactsRepository.saveContact(contact).toBlocking().first();
        }
    }

    private void pushFavorites() {
        favoritesStorage.setFavoriteOperations(pendingFavorites);
    }

    private Operation createBinding(Contact contact, ContactNumber phoneNumber) {
        // The number's current flag is taken as the desired state: true yields AddOperation and
        // false yields RemoveOperation.
        return phoneNumber.isFavorite() ? new AddOperation(contact, phoneNumber) : new RemoveOperation(contact, phoneNumber);
    }

    /**
     * The operation is built from a contact that holds only the changed number. Swyx contacts are
     * queued, persisted and sent to the server. Other sources are only saved locally, together
     * with all contacts of the current favorites.
     */
    public synchronized void updateContactFavoriteStatus(Contact contact, ContactNumber phoneNumber) {
        final Contact contactClone = new Contact(contact);
        contactClone.getPhoneNumbers().clear();
        contactClone.addPhoneNumber(phoneNumber);

        LOG.debug("updateContactFavoriteStatus() -> contact: " + contactClone + " / phoneNumber: " + phoneNumber.getPhoneNumber());

        Operation operation = createBinding(contactClone, phoneNumber);
        applyOperation(operation);
        if (isSwyxSource(contactClone.source)) {
            // Queued and persisted before loadFromServer, so a round already running picks it up
            // through saveFavorites.
            pendingFavorites.add(operation);
            pushFavorites();
            loadFromServer();
        } else {
            final List<Contact> contacts = new ArrayList<>(favorites.getContacts());
            contacts.add(contactClone);
            saveContacts(contacts);
        }
    }

    /**
     * May be called with a null throwable when the server answers false.
     */
    private synchronized void notifyError(Throwable e) {
        LOG.debug("notifyError()");
        favoritesChanges.onError(e);
        favoritesChanges = PublishSubject.create();
    }

    private void notifySuccess(FavoritesCollection favoritesCollection) {
        LOG.debugFormat("notifySuccess() -> %s", favoritesCollection);
        favoritesChanges.onNext(favoritesCollection);
    }

    /**
     * Copies presence from every local contact that has the favorite's number. When several
     * contacts match, the last one wins.
     */
    private void refreshPresence() {
        // Restore presence on the current favorites from the local contacts.
        final List<FavoriteContactBinding> bindings2a = favorites.getBindings();
        List<Contact> contacts = loadLocalContacts();
        for (FavoriteContactBinding binding : bindings2a) {
            // Take contact with the same phone number.
            for (Contact contact : contacts) {
                if (contact.hasPhoneNumber(binding.getFavorite().getNumber())) {
                    binding.setContactPresence(contact.getPresenceState());
                }
            }
        }
        favorites = new FavoritesCollection(bindings2a);
    }

    /**
     * Reloads local contacts on each call to refresh presence, so this blocks.
     */
    public synchronized FavoritesCollection getFavorites() {
        refreshPresence();
        return favorites;
    }

    public synchronized PublishSubject<FavoritesCollection> getChanges() {
        return favoritesChanges;
    }

    /**
     * Polls the favorites from the server. When already in progress, this polling action is ignored.
     */
    public synchronized void sync() {
        loadFromServer();
    }
}

/*
 * Keeps a local phonebook store in step with a server channel and pushes user edits to that
 * channel. Server messages reach four callbacks keyed by event name in getListenerMap, and each
 * callback queues its envelope on a single-thread executor, so full loads, diffs and client
 * register/unregister calls run one at a time in the order they were submitted. A full load wipes
 * the stored phonebook, inserts the new one and resets the stored diff versions. A contact, group
 * or member diff is applied only when its version passes DiffVersion's increment check; otherwise
 * a full fetch is requested. The edit methods change no local data here and only send JSON to the
 * server.
 */
package io.summa.coligo.grid;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.ChannelStackListener;
import io.summa.coligo.grid.channel.PhonebookEvent;
import io.summa.coligo.grid.data.DataProvider;
import io.summa.coligo.grid.diff.DiffVersion;
import io.summa.coligo.grid.diff.DiffVersionProvider;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.helper.LogNonFatalsHelper;
import io.summa.coligo.grid.mapper.DiffAddDeserializer;
import io.summa.coligo.grid.mapper.DiffAddOperationValue;
import io.summa.coligo.grid.mapper.PhonebookContactDiffDeserializer;
import io.summa.coligo.grid.mapper.PhonebookMapper;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.phonebook.DiffPhonebookContactOperation;
import io.summa.coligo.grid.phonebook.DiffPhonebookGroupOperation;
import io.summa.coligo.grid.phonebook.DiffPhonebookMemberOperation;
import io.summa.coligo.grid.phonebook.IPhonebookManager;
import io.summa.coligo.grid.phonebook.PhonebookContact;
import io.summa.coligo.grid.phonebook.PhonebookGroup;
import io.summa.coligo.grid.phonebook.PhonebookGroupDiffOperationAddValue;
import io.summa.coligo.grid.phonebook.PhonebookProvider;
import io.summa.coligo.grid.phonebook.PhonebookUpdateListener;
import io.summa.coligo.grid.phonebook.clients.Phonebook;
import io.summa.coligo.grid.phonebook.clients.PhonebookDataClient;
import io.summa.coligo.grid.phonebook.clients.PhonebookDefault;
import io.summa.coligo.grid.phonebook.clients.PhonebookDefaultClient;
import io.summa.coligo.grid.roster.diff.DiffResult;
import io.summa.coligo.grid.roster.diff.DiffResult.DIFF_TYPE;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhonebookManager extends GridConnectedManager<PhonebookUpdateListener, PhonebookEvent> implements IPhonebookManager, ChannelStackListener {
    /**
     * Server event names. The three diff names are also the keys under which DiffVersion stores
     * the last applied version of each diff stream, so the three streams are versioned separately.
     */
    public static final String ON_GROUP_DIFF = "group_diff";
    public static final String ON_CONTACT_DIFF = "contact_diff";
    public static final String ON_MEMBER_DIFF = "member_diff";
    /**
     * Used only as a key in getListenerMap; unlike the diff names, no version is stored under it.
     */
    private static final String ON_PHONEBOOK_FULL = "phonebook_full";
    private final static String TAG = PhonebookManager.class.getSimpleName();
    /**
     * Counts consecutive refetches caused by failed full loads. Because it is static, the count is
     * shared by every PhonebookManager instance. It is cleared after a successful full load or
     * when the cap is reached.
     */
    private static int FETCH_COUNTER = 0;
    // max of 10 fetches in a row
    private static int MAX_FETCH_COUNT = 10;
    /**
     * Used only by eventMemberDiff. The contact and group handlers build their own Gson per call
     * because they need custom deserializers.
     */
    private Gson gson = new Gson();
    /**
     * One worker thread runs every envelope handler and every client register/unregister in
     * submission order. This keeps a diff from being applied while a full load or another diff is
     * changing the provider or the version store.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();


    /**
     * True while fewer than MAX_FETCH_COUNT refetches are counted. For example, a counter of 9
     * gives true and a counter of 10 gives false.
     */
    private static boolean canFetchMore() {
        return MAX_FETCH_COUNT > FETCH_COUNTER;
    }

    private static void resetFetchCounter() {
        FETCH_COUNTER = 0;
    }

    /**
     * Grants a refetch and counts it, or refuses once the cap is hit and zeroes the counter. Trace
     * with the cap of 10: calls 1 to 10 return true and leave the counter at 10. Call 11 returns
     * false and resets the counter to 0, so call 12 starts a new round and returns true.
     */
    private static boolean shouldFetch() {
        if (canFetchMore()) {
            FETCH_COUNTER++;
            return true;
        } else {
            Log.e(TAG, "shouldFetch: Reached max fetched, stopping the fetch loop");
            resetFetchCounter();
            return false;
        }
    }

    /**
     * Writes "0" for all three diff streams into one DiffVersion and saves them in a single
     * updateVersion call. Every later diff is then checked against zero. The boolean result of
     * updateVersion is not looked at here.
     */
    private void resetDiffVersion() {
        DiffVersionProvider diffVersionProvider = DiffVersionProvider.INSTANCE;
        DiffVersion diffVersion = diffVersionProvider.obtain();
        diffVersion.setVersion(getClass(), ON_GROUP_DIFF, "0");
        diffVersion.setVersion(getClass(), ON_CONTACT_DIFF, "0");
        diffVersion.setVersion(getClass(), ON_MEMBER_DIFF, "0");
        diffVersionProvider.updateVersion(diffVersion);
    }

    // region Trigger fetch of all data

    /**
     * Requests the full phonebook from the server.
     */
    private void fetchAll() {
        Log.d(TAG, "fetchAll() called");
        // Sends an empty JSON object under "fetch_all". Both callbacks only log, and nothing here
        // waits for data. Any reply reaches this class through the listeners returned by
        // getListenerMap.
        grid.getPhonebookChannelInternal().push("fetch_all", new ObjectMapper().createObjectNode(), new PushCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "fetchAll onSuccess() called");
            }

            @Override
            public void onError(GridError error) {
                Log.d(TAG, "fetchAll onError() called: " + error.getErrorMessage());
            }
        });
    }

    // region Provider updating and notifying contacts.

    private void notifyContactsAffected(Collection<PhonebookContact> affected) {
        // Hands the changed contacts to the provider's onDataUpdate. The group variant below does
        // the same for groups. Neither method notifies this manager's own subscribers.
        PhonebookProvider.INSTANCE.onDataUpdate(affected);
    }

    private void notifyGroupsAffected(Collection<PhonebookGroup> affected) {
        PhonebookProvider.INSTANCE.onDataUpdate(affected);
    }
    // endregion

    private void phonebookNoDiff() {
        DataProvider dataProvider = PhonebookProvider.INSTANCE;
        // noDiff() reports whether the provider could settle its data without a diff. Only on true
        // are internal subscribers told about the phonebook; on false a non-fatal error is logged
        // and nobody is notified.
        boolean updated = dataProvider.noDiff();
        if (updated) {
            notifyInternalObservers(PhonebookEvent.PHONEBOOK, dataProvider.get());
        } else {
            // Internal error to inform for some reason the logic failed
            String context = "phonebookNoDiff";
            // The exception is built only to be logged, never thrown, so the caller carries on
            // normally.
            IllegalStateException ex = new IllegalStateException("Couldn't update phonebook [0].");

            LogNonFatalsHelper.log(PhonebookManager.class, context, ex);
        }
    }

    /**
     * Asks the provider to update its current data. On success it notifies internal subscribers
     * with the provider's data. The result is returned so the diff handlers can stop their loop
     * and hold back the version update when this fails.
     */
    private boolean updatePhonebook() {
        DataProvider dataProvider = PhonebookProvider.INSTANCE;
        boolean updated = dataProvider.update();
        if (updated) {
            notifyInternalObservers(PhonebookEvent.PHONEBOOK, dataProvider.get());
        } else {
            // Internal error to inform for some reason the logic failed
            String context = "updatePhonebook";
            IllegalStateException ex = new IllegalStateException("Couldn't update phonebook [0].");

            LogNonFatalsHelper.log(PhonebookManager.class, context, ex);
        }
        return updated;
    }

    // region Data manipulation push requests
    @Override
    public void addFavoriteMember(List<String> memberIds) {
        // An empty list returns without sending anything. A null list throws NullPointerException
        // at this check.
        if (memberIds.isEmpty()) {
            return;
        }
        // Uses the same mapper as removeFavoriteMember; only the event name pushed differs.
        JsonNode node = PhonebookMapper.mapFavoriteAddOrRemoveToJsonNode(memberIds);
        // Both callbacks are empty, so neither success nor failure is reported back to the caller.
        grid.getPhonebookChannelInternal().push("member_add_to_favorite_group", node, new PushCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(GridError error) {
            }
        });
    }

    @Override
    public void addFavoriteMember(String... memberIds) {
        // Arrays.asList wraps the varargs array. Calling with no arguments gives an empty list, so
        // nothing is pushed.
        addFavoriteMember(Arrays.asList(memberIds));
    }

    @Override
    public void addMember(String groupId, List<String> memberIds) {
        if (memberIds.isEmpty()) {
            return;
        }
        // Only the member list is tested for emptiness; groupId is passed to the mapper as
        // received.
        JsonNode node = PhonebookMapper.mapMemberAddOrRemoveToJsonNode(groupId, memberIds);
        grid.getPhonebookChannelInternal().push("member_add", node, new PushCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(GridError error) {
            }
        });
    }

    @Override
    public void addMember(String groupId, String... memberIds) {
        addMember(groupId, Arrays.asList(memberIds));
    }

    @Override
    public void createPrivateContact(String name, PhonebookContact contact) {
        // TextUtils.isEmpty treats both null and "" as empty, so either kind of name, or a null
        // contact, makes the call do nothing.
        if (TextUtils.isEmpty(name) || contact == null) {
            return;
        }
        JsonNode node = PhonebookMapper.mapContactCreatePrivateToJsonNode(name, contact);
        grid.getPhonebookChannelInternal().push("contact_create", node, new PushCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(GridError error) {
            }
        });
    }

    @Override
    public void createPrivateGroup(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        JsonNode node = PhonebookMapper.mapGroupCreatePrivateToJsonNode(name);
        grid.getPhonebookChannelInternal().push("group_create_private", node, new PushCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(GridError error) {
            }
        });
    }

    @Override
    public void deletePrivateGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        JsonNode node = PhonebookMapper.mapGroupDeletePrivateToJsonNode(groupId);
        grid.getPhonebookChannelInternal().push("group_delete_private", node, new PushCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(GridError error) {
            }
        });
    }

    @Override
    public boolean isFavouriteMember(PhonebookContact contact) {
        // Runs on the caller's thread, not on the executor. It reads the provider's default-client
        // data and casts it to PhonebookDefault. A null result means no phonebook is available,
        // and the method answers false.
        PhonebookDefault dataPhonebook = (PhonebookDefault) PhonebookProvider.INSTANCE.getData(PhonebookDefaultClient.class);

        if (dataPhonebook != null) {
            Collection<PhonebookGroup> groups = dataPhonebook.getGroups();
            for (PhonebookGroup group : groups) {
                // A contact counts as favourite when any group whose TYPE is "favorite" has an ID
                // listed in the contact's groups. For example, a contact with groups {"g1","g7"}
                // and a group g7 of type "favorite" returns true. If no group matches, the loop
                // ends and the method returns false.
                if (group.getValue(PhonebookGroup.TYPE) != null && "favorite".equals(group.getValue(PhonebookGroup.TYPE))
                        && contact.getGroups().contains(group.getValue(PhonebookGroup.ID))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void orderGroups(List<String> groupIds) {
        // The list is passed on in the order given. An empty list sends nothing.
        if (groupIds.isEmpty()) {
            return;
        }
        JsonNode node = PhonebookMapper.mapGroupOrder(groupIds);
        grid.getPhonebookChannelInternal().push("group_order", node, new PushCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(GridError error) {
            }
        });
    }

    @Override
    public void registerClient(final PhonebookDataClient client) {
        // Queued on the executor, so registration happens after any envelope handling already
        // queued and never overlaps a diff being applied. obtain() is called first and its result
        // is discarded before register.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PhonebookProvider dataProvider = PhonebookProvider.INSTANCE;
                dataProvider.obtain();
                dataProvider.register(client);
            }
        });
    }

    @Override
    public void removeFavoriteMember(List<String> memberIds) {
        if (memberIds.isEmpty()) {
            return;
        }
        JsonNode node = PhonebookMapper.mapFavoriteAddOrRemoveToJsonNode(memberIds);
        grid.getPhonebookChannelInternal().push("member_remove_from_favorite_group", node, new PushCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(GridError error) {
            }
        });
    }

    @Override
    public void removeFavoriteMember(String... memberIds) {
        removeFavoriteMember(Arrays.asList(memberIds));
    }

    @Override
    public void removeMember(String groupId, List<String> memberIds) {
        if (memberIds.isEmpty()) {
            return;
        }
        JsonNode node = PhonebookMapper.mapMemberAddOrRemoveToJsonNode(groupId, memberIds);
        grid.getPhonebookChannelInternal().push("member_remove", node, new PushCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(GridError error) {
            }
        });
    }

    @Override
    public void removeMember(String groupId, String... memberIds) {
        removeMember(groupId, Arrays.asList(memberIds));
    }

    @Override
    public void unregisterClient(final PhonebookDataClient client) {
        // Also queued on the executor, so an unregister submitted after a register for the same
        // client runs after it.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PhonebookProvider dataProvider = PhonebookProvider.INSTANCE;
                dataProvider.unregister(client);
            }
        });
    }

    @Override
    public void updatePrivateContact(PhonebookContact contact) {
        // Unlike createPrivateContact, an update needs the contact's ID value; without it nothing
        // is sent.
        if (contact == null || contact.getValue(PhonebookContact.ID) == null) {
            return;
        }
        JsonNode node = PhonebookMapper.mapContactUpdatePrivateToJsonNode(contact);
        grid.getPhonebookChannelInternal().push("contact_update", node, new PushCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(GridError error) {
            }
        });
    }

    @Override
    public void updatePrivateGroup(String groupId, String value) {
        // Both the group id and the new value must be non-null and non-empty, or the call does
        // nothing.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(value)) {
            return;
        }
        JsonNode node = PhonebookMapper.mapGroupUpdatePrivateToJsonNode(groupId, value);
        grid.getPhonebookChannelInternal().push("group_update_private", node, new PushCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(GridError error) {
            }
        });
    }
    // endregion

    // region Phonebook operations based on phoenix envelopes
    protected void eventContactDiff(Envelope envelope) {
        Log.d(TAG, "eventContactDiff: ");
        // The current phonebook is obtained before parsing, and performPhonebookContactOperation
        // applies the diff against it.
        Phonebook phonebook = PhonebookProvider.INSTANCE.obtain();

        // The raw payload string is used for parsing and is also attached to every non-fatal error
        // logged below, so failures can be matched to the exact message.
        String JSON = envelope.getPayload().toString();

        // A new GsonBuilder is set up on every call, with PhonebookContactDiffDeserializer registered for
        // DiffPhonebookContactOperation.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(DiffPhonebookContactOperation.class,
                new PhonebookContactDiffDeserializer());
        DiffPhonebookContactOperation phonebookContactOperation = gsonBuilder.create().fromJson(
                JSON, DiffPhonebookContactOperation.class);

        // If no diff is present, fall back to the no-diff handling
        if (phonebookContactOperation.getNoDiff() != null) {
            Log.d(TAG, "eventContactDiff: no diff received");
            // This path returns before the version check, so the stored contact-diff version stays
            // as it was.
            eventNoDiff();
            return;
        }

        DiffVersionProvider diffProvider = DiffVersionProvider.INSTANCE;
        DiffVersion diffHandler = diffProvider.obtain();
        // Both versions are stored and sent as strings. A non-numeric value makes parseInt throw
        // NumberFormatException, which ends this handler before anything is applied.
        int currentVersion = Integer.parseInt(diffHandler.getVersion(getClass(), ON_CONTACT_DIFF));
        int receivedVersion = Integer.parseInt(phonebookContactOperation.getVersion());
        // What counts as a valid step is decided inside DiffVersion. If the check fails, the whole
        // diff is dropped and fetchAll is sent instead of applying it partly.
        if (diffHandler.isValidIncrement(currentVersion, receivedVersion)) {
            Log.d(TAG, "eventContactDiff: valid version increment");
            DiffResult<PhonebookContact> result = io.summa.coligo.grid.phonebook.PhonebookMapper.MAP.performPhonebookContactOperation(phonebookContactOperation, phonebook);

            if (result.isSuccess()) {
                boolean correctAffected = true;
                Set<Map.Entry<DIFF_TYPE, Collection<PhonebookContact>>> entries = result.getAffected().entrySet();
                for (Map.Entry<DIFF_TYPE, Collection<PhonebookContact>> entry : entries) {

                    // A fresh PhonebookDefault for each entry holds just this batch, so
                    // insertContacts or deleteContacts sees only the contacts of one diff type.
                    PhonebookDefault localPhonebook = new PhonebookDefault();
                    // This copy is used only for the UPDATED notification. LinkedHashSet drops
                    // duplicate contacts and keeps the order in which they were first seen.
                    final LinkedHashSet<PhonebookContact> contacts = new LinkedHashSet<>(entry.getValue());

                    switch (entry.getKey()) {
                        case ADDED:
                            for (PhonebookContact contact : entry.getValue()) {
                                // Added contacts with a null or empty UUID are left out of the
                                // insert. For example, an ADDED batch of three contacts where one
                                // has UUID "" inserts two. Removals below are not filtered this
                                // way.
                                if (!TextUtils.isEmpty(contact.getUuid())) {
                                    localPhonebook.addContact(contact);
                                }
                            }
                            if (!PhonebookProvider.INSTANCE.insertContacts(localPhonebook)) {
                                Log.e(TAG, "eventContactDiff: db insert operation failed");
                                correctAffected = false;
                            }

                            break;
                        case REMOVED:
                            localPhonebook.addContacts(entry.getValue());
                            if (!PhonebookProvider.INSTANCE.deleteContacts(localPhonebook)) {
                                Log.e(TAG, "eventContactDiff: db remove operation failed");
                                correctAffected = false;
                            }

                            break;
                        case UPDATED:
                            // Updated contacts are not written one by one. updatePhonebook updates
                            // the provider's data as a whole, and the batch is reported through
                            // onDataUpdate only if that succeeds.
                            if (!updatePhonebook()) {
                                Log.e(TAG, "eventContactDiff: db update operation failed");
                                correctAffected = false;
                            } else {
                                notifyContactsAffected(contacts);
                            }
                            break;
                    }

                    // The first failed database step stops the loop. Diff types not yet reached
                    // are not applied, and the flag keeps the version from advancing.
                    if (!correctAffected) {
                        break;
                    }
                }

                // The stored version moves only when every entry succeeded. After a failure, the
                // next contact diff is still checked against the old version.
                if (correctAffected) {
                    Log.d(TAG, "eventContactDiff: successful insert into database");
                    // The received version string is stored as it came, not the parsed int.
                    diffHandler.setVersion(getClass(), ON_CONTACT_DIFF, phonebookContactOperation.getVersion());
                    boolean versionUpdated = diffProvider.updateVersion(diffHandler);

                    if (versionUpdated) {
                        Log.d(TAG, "eventContactDiff: successful version update");
                    } else {
                        // Internal error to inform for some reason the logic failed
                        String context = "eventContactDiff";
                        IllegalStateException ex = new IllegalStateException("eventContactDiff: failed version update " +
                                "JSON:\n" + JSON);

                        // A failed version save is only logged. The database changes made above
                        // are kept.
                        LogNonFatalsHelper.log(PhonebookManager.class, context, ex);
                    }
                } else {
                    // Internal error to inform for some reason the logic failed
                    String context = "eventContactDiff";
                    IllegalStateException ex = new IllegalStateException("Unsuccessful update of the contact diff " +
                            "(db) JSON:\n" + JSON);

                    LogNonFatalsHelper.log(PhonebookManager.class, context, ex);
                }
            } else {
                // Internal error to inform for some reason the logic failed
                String context = "eventContactDiff";
                IllegalStateException ex = new IllegalStateException("Unsuccessful update of the contact diff " +
                        "(parser) JSON:\n" + JSON);

                LogNonFatalsHelper.log(PhonebookManager.class, context, ex);
            }
        } else {
            // Invalid version increment, do a full fetch.
            String context = "eventContactDiff";
            IllegalStateException ex = new IllegalStateException("eventContactDiff: invalid version increment " +
                    "- local: " + currentVersion + ", server: " + receivedVersion + " (expect this a lot tbh), " +
                    "fetching all"
                    + " JSON:\n" + JSON);
            LogNonFatalsHelper.log(PhonebookManager.class, context, ex);
            // This fetch does not go through shouldFetch, so version mismatches are not limited by
            // the fetch cap the way failed full loads are.
            fetchAll();
        }
    }

    /**
     * Replaces the whole local phonebook. It resets the versions, deletes the local data, maps the
     * payload and inserts it. On success it clears the retry counter and notifies internal
     * subscribers. Either database failure logs and asks the server again while shouldFetch allows
     * it.
     */
    protected void eventFull(Envelope envelope) {
        Log.d(TAG, "eventFull: ");
        // Reset the diff versions so later diffs are checked against a clean state.
        resetDiffVersion();

        // The versions are already zero at this point, even if the delete or insert below fails.
        DataProvider<Phonebook> dataProvider = PhonebookProvider.INSTANCE;
        // The payload is parsed only after delete reports success.
        if (dataProvider.delete(null)) {
            Phonebook phonebook = io.summa.coligo.grid.phonebook.PhonebookMapper.MAP.fromJson(envelope.getPayload());

            if (dataProvider.insert((PhonebookDefault) phonebook, false)) {
                // Clearing the counter on success means the cap limits consecutive failures only.
                // For example, three failed loads followed by a good one bring the counter back to
                // 0.
                resetFetchCounter();
                notifyInternalObservers(PhonebookEvent.PHONEBOOK, dataProvider.get());
            } else {
                String context = "eventFull";
                IllegalStateException ex = new IllegalStateException("Unable to insert Phonebook" +
                        " data in database with this envelope: " + envelope.getPayload().toString());

                LogNonFatalsHelper.log(PhonebookManager.class, context, ex);
                // since you can not insert data fetch all again
                if (shouldFetch()) {
                    fetchAll();
                }
            }
        } else {
            // Internal error to inform for some reason the logic failed
            String context = "eventFull";
            IllegalStateException ex = new IllegalStateException("Unable to delete local Phonebook" +
                    " data from database ");

            LogNonFatalsHelper.log(PhonebookManager.class, context, ex);
            // local data could not be deleted, so fetch again
            if (shouldFetch()) {
                fetchAll();
            }
        }
    }

    protected void eventGroupDiff(Envelope envelope) {
        Log.d(TAG, "eventGroupDiff: ");
        Phonebook phonebook = PhonebookProvider.INSTANCE.obtain();

        String JSON = envelope.getPayload().toString();

        // Same flow as eventContactDiff with two differences. Add values are deserialized as group
        // add values through DiffAddDeserializer, and added groups are inserted without any UUID
        // filter.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(DiffAddOperationValue.class,
                new DiffAddDeserializer<DiffAddOperationValue>(PhonebookGroupDiffOperationAddValue.class));
        DiffPhonebookGroupOperation phonebookGroupOperation = gsonBuilder.create().fromJson(
                JSON, DiffPhonebookGroupOperation.class);

        // If no diff is present, fall back to the no-diff handling
        if (phonebookGroupOperation.getNoDiff() != null) {
            Log.d(TAG, "eventGroupDiff: no diff received");
            eventNoDiff();
            return;
        }

        DiffVersionProvider diffProvider = DiffVersionProvider.INSTANCE;
        DiffVersion diffHandler = diffProvider.obtain();
        // Read from the group stream, which is versioned separately from the contact and member
        // streams.
        int currentVersion = Integer.parseInt(diffHandler.getVersion(getClass(), ON_GROUP_DIFF));
        int receivedVersion = Integer.parseInt(phonebookGroupOperation.getVersion());
        if (diffHandler.isValidIncrement(currentVersion, receivedVersion)) {
            Log.d(TAG, "eventGroupDiff: valid version increment");
            DiffResult<PhonebookGroup> result = io.summa.coligo.grid.phonebook.PhonebookMapper.MAP.performPhonebookGroupOperation(phonebookGroupOperation, phonebook);

            if (result.isSuccess()) {
                boolean correctAffected = true;
                Set<Map.Entry<DIFF_TYPE, Collection<PhonebookGroup>>> entries = result.getAffected().entrySet();

                for (Map.Entry<DIFF_TYPE, Collection<PhonebookGroup>> entry : entries) {

                    PhonebookDefault localPhonebook = new PhonebookDefault();
                    final LinkedHashSet<PhonebookGroup> groups = new LinkedHashSet<>(entry.getValue());

                    switch (entry.getKey()) {
                        case ADDED:
                            // Every added group in the batch goes to insertGroups; nothing is
                            // filtered out first.
                            localPhonebook.addGroups(entry.getValue());
                            if (!PhonebookProvider.INSTANCE.insertGroups(localPhonebook)) {
                                Log.e(TAG, "eventGroupDiff: db operation failed");
                                correctAffected = false;
                            }
                            break;
                        case REMOVED:
                            localPhonebook.addGroups(entry.getValue());
                            if (!PhonebookProvider.INSTANCE.deleteGroups(localPhonebook)) {
                                Log.e(TAG, "eventGroupDiff: db operation failed");
                                correctAffected = false;
                            }

                            break;
                        case UPDATED:
                            if (!updatePhonebook()) {
                                Log.e(TAG, "eventGroupDiff: db operation failed");
                                correctAffected = false;
                            } else {
                                // Reached only after updatePhonebook succeeded, so subscribers are
                                // not told about groups whose update failed.
                                notifyGroupsAffected(groups);
                            }
                            break;
                    }

                    if (!correctAffected) {
                        break;
                    }
                }

                if (correctAffected) {
                    Log.d(TAG, "eventGroupDiff: successful insert into database");
                    diffHandler.setVersion(getClass(), ON_GROUP_DIFF, phonebookGroupOperation.getVersion());
                    boolean versionUpdated = diffProvider.updateVersion(diffHandler);

                    if (versionUpdated) {
                        Log.d(TAG, "eventGroupDiff: successful version update");
                    } else {
                        // Internal error to inform for some reason the logic failed
                        String context = "eventGroupDiff";
                        IllegalStateException ex = new IllegalStateException("eventGroupDiff: failed version update " +
                                "JSON:\n" + JSON);

                        LogNonFatalsHelper.log(PhonebookManager.class, context, ex);
                    }
                } else {
                    // Internal error to inform for some reason the logic failed
                    String context = "eventGroupDiff";
                    IllegalStateException ex = new IllegalStateException("Unsuccessful update of the group diff (db) " +
                            "JSON:\n" + JSON);

                    LogNonFatalsHelper.log(PhonebookManager.class, context, ex);
                }
            } else {
                // Internal error to inform for some reason the logic failed
                String context = "eventGroupDiff";
                IllegalStateException ex = new IllegalStateException("Unsuccessful update of the group diff " +
                        "(parser) JSON:\n" + JSON);

                LogNonFatalsHelper.log(PhonebookManager.class, context, ex);
            }
        } else {
            // Invalid version increment, do a full fetch.
            String context = "eventGroupDiff";
            IllegalStateException ex = new IllegalStateException("groupDiffEvent: invalid version increment " +
                    "- local: " + currentVersion + ", server: " + receivedVersion + " (expect this a lot tbh), " +
                    "fetching all"
                    + " JSON:\n" + JSON);
            LogNonFatalsHelper.log(PhonebookManager.class, context, ex);
            // As with contacts, this fetch bypasses the shouldFetch cap.
            fetchAll();
        }
    }

    protected void eventMemberDiff(Envelope envelope) {
        Log.d(TAG, "eventMemberDiff: ");
        Phonebook phonebook = PhonebookProvider.INSTANCE.obtain();

        String JSON = envelope.getPayload().toString();
        // Parsed with the shared gson field, with no custom deserializer registered. The contact
        // and group handlers build their own GsonBuilder per call instead.
        DiffPhonebookMemberOperation phonebookMemberOperation = gson.fromJson(JSON, DiffPhonebookMemberOperation.class);

        // If no diff is present, fall back to the no-diff handling
        if (phonebookMemberOperation.getNoDiff() != null) {
            Log.d(TAG, "eventMemberDiff: no diff received");
            eventNoDiff();
            return;
        }

        DiffVersionProvider diffProvider = DiffVersionProvider.INSTANCE;
        DiffVersion diffHandler = diffProvider.obtain();
        // Member diffs have their own stored version, separate from the group and contact
        // versions.
        int currentVersion = Integer.parseInt(diffHandler.getVersion(getClass(), ON_MEMBER_DIFF));
        int receivedVersion = Integer.parseInt(phonebookMemberOperation.getVersion());
        if (diffHandler.isValidIncrement(currentVersion, receivedVersion)) {
            Log.d(TAG, "eventMemberDiff: valid version increment");
            DiffResult<PhonebookContact> result = io.summa.coligo.grid.phonebook.PhonebookMapper.MAP.performPhonebookMemberOperation(phonebookMemberOperation, phonebook);

            if (result.isSuccess()) {
                boolean versionUpdated = true;
                Map<DIFF_TYPE, Collection<PhonebookContact>> affected = result.getAffected();
                // Collects contacts from every diff type before that type's database step runs.
                // Contacts from a batch whose update fails are therefore still in the set.
                Set<PhonebookContact> updatedContacts = new LinkedHashSet<>();
                for (Map.Entry<DIFF_TYPE, Collection<PhonebookContact>> entry : affected.entrySet()) {
                    updatedContacts.addAll(entry.getValue());
                    // All three diff types are handled the same way, by calling updatePhonebook
                    // once per entry. A diff with both ADDED and REMOVED entries runs it twice and
                    // notifies internal subscribers twice.
                    switch (entry.getKey()) {
                        case ADDED:
                        case REMOVED:
                        case UPDATED:
                            if (updatePhonebook()) {
                                versionUpdated = true;
                            } else {
                                versionUpdated = false;
                                Log.e(TAG, "eventMemberDiff: db operation failed");
                            }
                            break;
                    }

                    if (!versionUpdated) {
                        break;
                    }
                }

                // The flag holds whether every updatePhonebook call above succeeded. Only then is
                // the member-diff version advanced.
                if (versionUpdated) {
                    Log.d(TAG, "eventMemberDiff: successful insert into database");
                    diffHandler.setVersion(getClass(), ON_MEMBER_DIFF, phonebookMemberOperation.getVersion());
                    boolean isUpdateSuccessful = diffProvider.updateVersion(diffHandler);

                    if (isUpdateSuccessful) {
                        Log.d(TAG, "eventMemberDiff: successful version update");
                    } else {
                        // Internal error to inform for some reason the logic failed
                        String context = "eventMemberDiff";
                        IllegalStateException ex = new IllegalStateException("eventMemberDiff: failed version update " +
                                "JSON:\n" + JSON);

                        LogNonFatalsHelper.log(PhonebookManager.class, context, ex);
                    }
                } else {
                    // Internal error to inform for some reason the logic failed
                    String context = "eventMemberDiff";
                    IllegalStateException ex = new IllegalStateException("Unsuccessful update of the member diff (db) " +
                            "JSON:\n" + JSON);

                    LogNonFatalsHelper.log(PhonebookManager.class, context, ex);
                }

                // Runs whether or not the database steps succeeded. With no affected entries it
                // passes an empty set.
                notifyContactsAffected(updatedContacts);
            } else {
                // Internal error to inform for some reason the logic failed
                String context = "eventMemberDiff";
                IllegalStateException ex = new IllegalStateException("Couldn't update phonebook members" +
                        " JSON:\n" + JSON);

                LogNonFatalsHelper.log(PhonebookManager.class, context, ex);
            }
        } else {
            // Invalid version increment, do a full fetch.
            String context = "eventMemberDiff";
            IllegalStateException ex = new IllegalStateException("eventMemberDiff: invalid version increment " +
                    "- local: " + currentVersion + ", server: " + receivedVersion + " (expect this a lot tbh), " +
                    "fetching all"
                    + " JSON:\n" + JSON);
            LogNonFatalsHelper.log(PhonebookManager.class, context, ex);
            fetchAll();
        }
    }

    /**
     * Reached from all three diff handlers when the payload carries a noDiff value. The phonebook
     * is obtained before phonebookNoDiff asks the provider to settle it.
     */
    protected void eventNoDiff() {
        Log.d(TAG, "noDiff: ");
        PhonebookProvider.INSTANCE.obtain();
        phonebookNoDiff();
    }
    // endregion

    // region Server events location map
    Map<String, IMessageCallback> getListenerMap(){
        // Builds a new map on each call, pairing the four server event names with their callbacks.
        // Adding a server event means adding an entry here.
        Map<String, IMessageCallback> listenerMap = new HashMap<>();
        listenerMap.put(ON_PHONEBOOK_FULL, mPhonebookFullListener);
        listenerMap.put(ON_GROUP_DIFF, mGroupDiffListener);
        listenerMap.put(ON_CONTACT_DIFF, mContactDiffListener);
        listenerMap.put(ON_MEMBER_DIFF, mMemberDiffListener);

        return listenerMap;
    }
    // endregion

    @Override
    public void onError(GridError error) {
        // Only logs; channel errors trigger no refetch or state change here.
        Log.d(TAG, "onError() called with: error = [" + error + "]");
    }

    @Override
    public void onJoin(Envelope envelope) {
        // Only logs; joining the channel does not by itself request data from this class.
        Log.d(TAG, "onJoin() called");
    }

    // region Observer pattern
    @Override
    protected void notifyObservers(PhonebookEvent item, Object... arg) {
        // Calls onPhonebookListener on each public subscriber for PHONEBOOK events. Values passed
        // in arg, such as the phonebook data, are not forwarded to listeners.
        for (PhonebookUpdateListener listener: mSubscriberList) {
            if (item.getEvent() == PhonebookEvent.PHONEBOOK.getEvent()) {
                listener.onPhonebookListener();
            }
        }
    }

    @Override
    protected void notifyInternalObservers(PhonebookEvent item, Object... arg) {
        // Same as notifyObservers but for the internal subscriber list, which is the one every
        // handler in this class notifies.
        for (PhonebookUpdateListener listener: mSubscriberInternalList) {
            if (item.getEvent() == PhonebookEvent.PHONEBOOK.getEvent()) {
                listener.onPhonebookListener();
            }
        }
    }
    // endregion

    // region server events
    private IMessageCallback mPhonebookFullListener = new IMessageCallback() {
        @Override
        public void onMessage(final Envelope envelope) {
            Log.d(TAG, "mPhonebookFullListener() called with: envelope = [" + envelope + "]");
            // Only the logging runs on the thread that delivers the message. eventFull runs later
            // on the executor, queued behind any earlier envelopes.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    eventFull(envelope);
                }
            });
        }
    };

    private IMessageCallback mGroupDiffListener = new IMessageCallback() {
        @Override
        public void onMessage(final Envelope envelope) {
            Log.d(TAG, "mGroupDiffListener() called with: envelope = [" + envelope + "]");
            // Queued like the full-load listener, so a group diff cannot run at the same time as a
            // full load or another diff.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    eventGroupDiff(envelope);
                }
            });
        }
    };

    private IMessageCallback mContactDiffListener = new IMessageCallback() {
        @Override
        public void onMessage(final Envelope envelope) {
            Log.d(TAG, "mContactDiffListener() called with: envelope = [" + envelope + "]");
            // Contact diffs share the same queue, so they are applied in the order the messages
            // arrived.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    eventContactDiff(envelope);
                }
            });
        }
    };

    private IMessageCallback mMemberDiffListener = new IMessageCallback() {
        @Override
        public void onMessage(final Envelope envelope) {
            Log.d(TAG, "mMemberDiffListener() called with: envelope = [" + envelope + "]");
            // Member diffs also go through the single executor, keeping their order relative to
            // all other phonebook events.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    eventMemberDiff(envelope);
                }
            });
        }
    };
    // endregion
}

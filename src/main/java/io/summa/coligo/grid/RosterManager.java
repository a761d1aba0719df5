/*
 * Keeps the locally stored roster in step with the server's roster channel and sends roster edits
 * to that channel. Each edit method checks its arguments, pushes one named message whose JSON body
 * comes from RosterMapper, and sends push errors to the grid error manager without touching local
 * data. Incoming roster_full, group_diff, user_diff and member_diff messages are bound by
 * getListenerMap and queued on one single-thread executor, together with client registration, so
 * all of them run one at a time in arrival order against RosterProvider. Each diff carries a
 * version that is checked against the one stored in DiffVersionProvider. An accepted diff is
 * written to the provider and its version saved, a rejected one triggers fetch_all, and a full
 * roster resets all three versions to "0" before it replaces the data.
 */
package io.summa.coligo.grid;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.ChannelStackListener;
import io.summa.coligo.grid.data.DataProvider;
import io.summa.coligo.grid.diff.DiffVersion;
import io.summa.coligo.grid.diff.DiffVersionProvider;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.helper.LogNonFatalsHelper;
import io.summa.coligo.grid.mapper.DiffAddDeserializer;
import io.summa.coligo.grid.mapper.DiffAddOperationValue;
import io.summa.coligo.grid.mapper.RosterMapper;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.roster.DiffRosterGroupOperation;
import io.summa.coligo.grid.roster.DiffRosterMemberOperation;
import io.summa.coligo.grid.roster.DiffRosterUserOperation;
import io.summa.coligo.grid.roster.IRosterManager;
import io.summa.coligo.grid.roster.RosterGroup;
import io.summa.coligo.grid.roster.RosterGroupDiffOperationAddValue;
import io.summa.coligo.grid.roster.RosterProvider;
import io.summa.coligo.grid.roster.RosterUpdateListener;
import io.summa.coligo.grid.roster.RosterUser;
import io.summa.coligo.grid.roster.RosterUserDiffOperationAddValue;
import io.summa.coligo.grid.roster.clients.Roster;
import io.summa.coligo.grid.roster.clients.RosterDataClient;
import io.summa.coligo.grid.roster.clients.RosterDefault;
import io.summa.coligo.grid.roster.clients.RosterDefaultClient;
import io.summa.coligo.grid.roster.diff.DiffResult;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Subscribers are held in the two lists inherited from GridConnectedManager. Public subscribers
 * hear only the onJoin signal, while internal subscribers hear every data change made by the
 * handlers below.
 */
public class RosterManager extends
        GridConnectedManager<RosterUpdateListener, RosterManager.RosterEvent> implements
        IRosterManager, ChannelStackListener {

    /**
     * Channel event names. They are the keys of getListenerMap, and the three diff names are also
     * the keys under which DiffVersion stores each kind's version, so renaming one changes both
     * bindings.
     */
    private static final String ON_ROSTER_FULL = "roster_full";
    public static final String ON_GROUP_DIFF = "group_diff";
    public static final String ON_USER_DIFF = "user_diff";
    public static final String ON_MEMBER_DIFF = "member_diff";

    /**
     * Retry budget for fetch_all after a full roster fails to replace the stored one. It is
     * static, so every RosterManager instance shares it; in this class only rosterFullEvent
     * touches it.
     */
    private static int FETCH_COUNTER = 0;
    private static int MAX_FETCH_COUNT = 10;

    private static String tag = RosterManager.class.getSimpleName();

    /**
     * One worker thread, so diff handlers, full-roster handling and client registration never
     * overlap and run in the order they were queued.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Used only for member diffs; the group and user handlers build their own Gson with a type
     * adapter.
     */
    private final Gson gson;

    public RosterManager() {
        gson = new Gson();
    }

    @Override
    public void addFavoriteMember(String... uuids) {
        // Wraps the varargs in a fixed-size list view. A call with no arguments gives an empty
        // list, which the list overload ignores.
        addFavoriteMember(Arrays.asList(uuids));
    }

    @Override
    public void addFavoriteMember(List<String> uuids) {
        // An empty list sends nothing. A null list throws on isEmpty, so callers must pass a list.
        if (uuids.isEmpty()) {
            return;
        }
        // Fire-and-forget: success is ignored and the local roster is not changed here. Stored
        // data changes only through the channel handlers further down.
        grid.getRosterChannelInternal().push(
                "member_add_to_favorite_group",
                RosterMapper.mapFavoriteAddOrRemoveToJsonNode(uuids),
                new PushCallback() {
                    @Override
                    public void onError(GridError error) {
                        // The method returns nothing, so a failed push is handed to the error
                        // manager instead of being reported to the caller.
                        grid.getErrorManager().prepareGridError(error);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
    }

    @Override
    public void addMember(String groupId, String... uuid) {
        addMember(groupId, Arrays.asList(uuid));
    }

    @Override
    public void addMember(String groupId, List<String> uuids) {
        // A null or empty group id, or an empty uuid list, returns silently without a push.
        if (TextUtils.isEmpty(groupId) || uuids.isEmpty()) {
            return;
        }
        // The group id and all uuids travel in one message, so one call targets the same group for
        // every uuid.
        grid.getRosterChannelInternal().push(
                "member_add",
                RosterMapper.mapMemberAddOrRemoveToJsonNode(groupId, uuids),
                new PushCallback() {
                    @Override
                    public void onError(GridError error) {
                        grid.getErrorManager().prepareGridError(error);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
    }

    @Override
    public void removeFavoriteMember(String... uuids) {
        removeFavoriteMember(Arrays.asList(uuids));
    }

    @Override
    public void removeFavoriteMember(List<String> uuids) {
        // Same guard as addFavoriteMember: an empty list sends nothing.
        if (uuids.isEmpty()) {
            return;
        }
        // Uses the same body builder as addFavoriteMember; only the message name differs.
        grid.getRosterChannelInternal().push(
                "member_remove_from_favorite_group",
                RosterMapper.mapFavoriteAddOrRemoveToJsonNode(uuids),
                new PushCallback() {
                    @Override
                    public void onError(GridError error) {
                        grid.getErrorManager().prepareGridError(error);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
    }

    @Override
    public void removeMember(String groupId, String... uuids) {
        removeMember(groupId, Arrays.asList(uuids));
    }

    @Override
    public void removeMember(String groupId, List<String> uuids) {
        // A null or empty group id, or no uuids, returns without a push.
        if (TextUtils.isEmpty(groupId) || uuids.isEmpty()) {
            return;
        }
        // Same body as addMember; only the message name differs.
        grid.getRosterChannelInternal().push(
                "member_remove",
                RosterMapper.mapMemberAddOrRemoveToJsonNode(groupId, uuids),
                new PushCallback() {
                    @Override
                    public void onError(GridError error) {
                        grid.getErrorManager().prepareGridError(error);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
    }

    @Override
    public void createPrivateGroup(String name) {
        // A null or empty name sends nothing.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The name is written to the debug log exactly as given.
        Log.d(tag, "createPrivateGroup() called with: name = [" + name + "]");
        grid.getRosterChannelInternal().push(
                "group_create_private",
                RosterMapper.mapGroupCreatePrivateToJsonNode(name),
                new PushCallback() {
                    @Override
                    public void onError(GridError error) {
                        grid.getErrorManager().prepareGridError(error);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
    }

    @Override
    public void updatePrivateGroup(String groupId, String groupName) {
        // Both the id and the new name must be non-empty, or nothing is sent.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupName)) {
            return;
        }
        Log.d(tag, "updatePrivateGroup() called with: groupId = [" + groupId + "], name = [" + groupName + "]");
        grid.getRosterChannelInternal().push(
                "group_update_private",
                RosterMapper.mapGroupUpdatePrivateToJsonNode(groupId, groupName),
                new PushCallback() {
                    @Override
                    public void onError(GridError error) {
                        grid.getErrorManager().prepareGridError(error);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
    }

    /**
     * Delete is sent only for a non-empty group id; local data is removed later, if at all, by a
     * group diff.
     */
    @Override
    public void deletePrivateGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        Log.d(tag, "deletePrivateGroup() called with: groupId = [" + groupId + "]");
        grid.getRosterChannelInternal().push(
                "group_delete_private",
                RosterMapper.mapGroupDeletePrivateToJsonNode(groupId),
                new PushCallback() {
                    @Override
                    public void onError(GridError error) {
                        grid.getErrorManager().prepareGridError(error);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
    }

    @Override
    public void orderGroups(List<String> groupIds) {
        // The list order is the order that is sent. An empty list sends nothing.
        if (groupIds.isEmpty()) {
            return;
        }
        grid.getRosterChannelInternal().push(
                "group_order",
                RosterMapper.mapGroupOrder(groupIds),
                new PushCallback() {
                    @Override
                    public void onError(GridError error) {
                        grid.getErrorManager().prepareGridError(error);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
    }

    @Override
    public RosterDefault getRoster() {
        // Reads the data registered for RosterDefaultClient and casts it. The result can be null,
        // and isFavouriteMember guards against that.
        return (RosterDefault) RosterProvider.INSTANCE.getData(RosterDefaultClient.class);
    }

    @Override
    public boolean isFavouriteMember(RosterUser rosterUser) {
        RosterDefault roster = getRoster();
        if (roster != null) {
            for (RosterGroup rosterGroup : roster.getGroups()) {
                // A user counts as a favorite when any group typed "favorite" has an ID found in
                // the user's own group list. For example, a group of type "favorite" with ID "g1"
                // and a user whose groups are ["g1", "g7"] gives true.
                if (rosterGroup.getFieldValue(RosterGroup.TYPE) != null && "favorite".equals(rosterGroup.getFieldValue(RosterGroup.TYPE))
                        && rosterUser.getGroups().contains(rosterGroup.getFieldValue(RosterGroup.ID))) {
                    return true;
                }
            }
        }
        // Also the answer when there is no roster or no group of type "favorite". rosterUser
        // itself must not be null.
        return false;
    }

    @Override
    protected void notifyObservers(RosterEvent event, Object... args) {
        // Only the event chooses the callback, and args are ignored. Both enum values are covered
        // and there is no default branch, so a new RosterEvent value would reach no listener.
        for (RosterUpdateListener listener : mSubscriberList) {
            switch (event) {
                case ROSTER_UPDATE:
                    listener.onRosterUpdate();
                    break;
                case ROSTER_FULL:
                    listener.onRosterFull();
                    break;
            }
        }
    }

    @Override
    protected void notifyInternalObservers(RosterEvent event, Object... args) {
        // Same mapping for internal subscribers. Every data-driven event in this class is sent
        // here rather than to notifyObservers.
        for (RosterUpdateListener listener : mSubscriberInternalList) {
            switch (event) {
                case ROSTER_UPDATE:
                    listener.onRosterUpdate();
                    break;
                case ROSTER_FULL:
                    listener.onRosterFull();
                    break;
            }
        }
    }

    private static boolean canFetchMore() {
        // True while fewer than MAX_FETCH_COUNT retries have been counted since the last reset.
        return MAX_FETCH_COUNT > FETCH_COUNTER;
    }

    /**
     * Starting from 0, the first ten calls return true and raise the counter to 10. The eleventh
     * call returns false and resets the counter to 0, so a later run of failures gets a new budget
     * of ten.
     */
    private static boolean shouldFetch() {
        if (!canFetchMore()) {
            Log.e(tag, "shouldFetch: Reached max fetched, stopping the fetch loop");
            resetFetchCounter();
            return false;
        }
        ++FETCH_COUNTER;
        return true;
    }

    private static void resetFetchCounter() {
        FETCH_COUNTER = 0;
    }

    private void resetDiffVersion() {
        // All three diff versions go back to "0", so the next diff of each kind is checked against
        // 0.
        DiffVersion diffVersions = DiffVersionProvider.INSTANCE.obtain();

        diffVersions.setVersion(getClass(), ON_GROUP_DIFF, "0");
        diffVersions.setVersion(getClass(), ON_USER_DIFF, "0");
        diffVersions.setVersion(getClass(), ON_MEMBER_DIFF, "0");

        // The three versions are written back in a single call, so they change together.
        DiffVersionProvider.INSTANCE.updateVersion(diffVersions);
    }

    @Override
    public void onJoin(Envelope message) {
        // A join only tells public subscribers. No data is loaded and no versions are checked
        // here.
        notifyObservers(RosterEvent.ROSTER_UPDATE);
    }

    @Override
    public void onError(GridError error) {
        // On a channel error the worker only calls obtain() and drops its result. No subscriber is
        // notified and the versions stay as they are.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                RosterProvider.INSTANCE.obtain();
            }
        });
    }

    @Override
    public void registerClient(final RosterDataClient client) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // obtain() runs before register on the same worker, so the client is added only
                // after every event already queued has been handled.
                RosterProvider.INSTANCE.obtain();
                RosterProvider.INSTANCE.register(client);
            }
        });
    }

    @Override
    public void unregisterClient(final RosterDataClient client) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Queued like registration, so any handler already waiting still runs before the
                // client is removed.
                RosterProvider.INSTANCE.unregister(client);
            }
        });
    }

    Map<String, IMessageCallback> getListenerMap() {
        // A new map is built on every call. Field initializers have run before any method can be
        // called, so none of the values is null.
        Map<String, IMessageCallback> listenerMap = new HashMap<>();
        listenerMap.put(RosterManager.ON_ROSTER_FULL, mRosterFullListener);
        listenerMap.put(RosterManager.ON_GROUP_DIFF, mGroupDiffListener);
        listenerMap.put(RosterManager.ON_USER_DIFF, mUserDiffListener);
        listenerMap.put(RosterManager.ON_MEMBER_DIFF, mMemberDiffListener);
        return listenerMap;
    }

    /**
     * Each of the four listeners logs the envelope and then queues its handler on the executor.
     * The channel's callback thread returns at once, and the handlers run one after another in
     * arrival order.
     */
    private IMessageCallback mRosterFullListener = new IMessageCallback() {
        @Override
        public void onMessage(final Envelope envelope) {
            Log.d(tag, "mRosterFullListener() called with: envelope = [" + envelope + "]");
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    rosterFullEvent(envelope);
                }
            });
        }
    };

    private IMessageCallback mGroupDiffListener = new IMessageCallback() {
        @Override
        public void onMessage(final Envelope envelope) {
            Log.d(tag, "mGroupDiffListener() called with: envelope = [" + envelope + "]");
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    groupDiffEvent(envelope);
                }
            });
        }
    };

    private IMessageCallback mUserDiffListener = new IMessageCallback() {
        @Override
        public void onMessage(final Envelope envelope) {
            Log.d(tag, "mUserDiffListener() called with: envelope = [" + envelope + "]");
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    userDiffEvent(envelope);
                }
            });
        }
    };

    private IMessageCallback mMemberDiffListener = new IMessageCallback() {
        @Override
        public void onMessage(final Envelope envelope) {
            Log.d(tag, "mMemberDiffListener() called with: envelope = [" + envelope + "]");
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    memberDiffEvent(envelope);
                }
            });
        }
    };

    protected void rosterFullEvent(Envelope envelope) {
        // Versions are zeroed first and stay zeroed even if the replace fails, so later diffs are
        // checked against 0.
        resetDiffVersion();

        // delete(null) clears the stored roster. The payload is parsed only after the delete
        // succeeds.
        boolean isDeleted = RosterProvider.INSTANCE.delete(null);

        if (isDeleted) {
            Roster roster = io.summa.coligo.grid.roster.RosterMapper.MAP.fromJson(envelope.getPayload());
            // The parsed roster replaces the old data. Success resets the retry budget and tells
            // internal subscribers ROSTER_FULL.
            boolean isInserted = RosterProvider.INSTANCE.insert(roster, false);
            if (isInserted) {
                resetFetchCounter();
                notifyInternalObservers(RosterEvent.ROSTER_FULL);
            } else {
                LogNonFatalsHelper.log(RosterManager.class,
                        "rosterFullEvent",
                        new IllegalStateException("Couldn't insert full roster."));

                // The insert failed, so fetch_all is retried while shouldFetch allows it. This
                // gives at most ten consecutive retries, and the eleventh failure stops the loop.
                if (shouldFetch()) {
                    fetchAll();
                }
            }
        } else {
            LogNonFatalsHelper.log(RosterManager.class,
                    "rosterFullEvent",
                    new IllegalStateException("Couldn't insert full roster."));

            // The delete failed, so the same bounded retry is used and the payload is never
            // parsed.
            if (shouldFetch()) {
                fetchAll();
            }
        }
    }

    protected void groupDiffEvent(Envelope envelope) {
        // Loads the current roster that the diff is applied to.
        Roster roster = RosterProvider.INSTANCE.obtain();
        final String json = envelope.getPayload().toString();
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The adapter lets Gson build each DiffAddOperationValue in a group diff as a
        // RosterGroupDiffOperationAddValue. Building a new Gson per call keeps this adapter out of
        // the shared gson field.
        gsonBuilder.registerTypeAdapter(DiffAddOperationValue.class, new DiffAddDeserializer<RosterGroupDiffOperationAddValue>(RosterGroupDiffOperationAddValue.class));
        final DiffRosterGroupOperation diffOperation = gsonBuilder.create()
                .fromJson(json, DiffRosterGroupOperation.class);

        // A no-diff message skips the version check and leaves the stored group version unchanged.
        if (diffOperation.getNoDiff() != null) {
            Log.d(tag, "groupDiffEvent: no diff received");
            noDiffEvent();
            return;
        }

        DiffVersion diffVersions = DiffVersionProvider.INSTANCE.obtain();
        // Both versions must be decimal integer strings. Otherwise Integer.parseInt throws
        // NumberFormatException, and the exception propagates out of the queued task.
        int currentVersion = Integer.parseInt(diffVersions.getVersion(getClass(), ON_GROUP_DIFF));
        int newVersion = Integer.parseInt(diffOperation.getVersion());

        // isValidIncrement alone decides whether this diff may be applied on top of the stored
        // version.
        if (diffVersions.isValidIncrement(currentVersion, newVersion)) {
            Log.d(tag, "groupDiffEvent: valid version increment");

            //Perform diff
            DiffResult<RosterGroup> diffResult = io.summa.coligo.grid.roster.RosterMapper.MAP.performGroupDiffOperation(diffOperation, roster);
            // A failed diff result writes nothing and keeps the version; only the payload is
            // logged.
            if (diffResult.isSuccess()) {
                Map<DiffResult.DIFF_TYPE, Collection<RosterGroup>> diff = diffResult.getAffected();
                // Declared outside the loop, so it collects groups across entries: an UPDATED
                // entry that comes after an ADDED entry also reports the added groups. The
                // LinkedHashSet drops duplicates and keeps the order in which groups were first
                // seen.
                Set<RosterGroup> rosterGroupsAffected = new LinkedHashSet<>();

                boolean success = true;
                // The first failing entry stops the loop. Entries not yet reached are not applied,
                // and the version is not advanced.
                for (Map.Entry<DiffResult.DIFF_TYPE, Collection<RosterGroup>> entry : diff.entrySet()) {
                    // A fresh update roster per change type, so added groups never reach the delete call.
                    RosterDefault roster_update = new RosterDefault();
                    rosterGroupsAffected.addAll(entry.getValue());
                    switch (entry.getKey()) {
                        case UPDATED:
                            // UPDATED persists the whole roster through update() rather than only
                            // the changed groups, and then reports the collected groups.
                            if (updateRoster()) {
                                notifyGroupsAffected(rosterGroupsAffected);
                            } else {
                                success = false;
                                Log.e(tag, "groupDiffEvent: db operation failed");
                            }
                            break;
                        case ADDED:
                            roster_update.addGroups(entry.getValue());
                            if (!RosterProvider.INSTANCE.insertGroups(roster_update)) {
                                Log.e(tag, "groupDiffEvent: db operation failed");
                                success = false;
                            }
                            break;
                        case REMOVED:
                            roster_update.addGroups(entry.getValue());
                            if (!RosterProvider.INSTANCE.deleteGroups(roster_update)) {
                                Log.e(tag, "groupDiffEvent: db operation failed");
                                success = false;
                            }
                            break;
                    }

                    if (!success) {
                        break;
                    }
                }

                if (success) {
                    Log.d(tag, "groupDiffEvent: successful insert into database");
                    // The server's version string is saved only after a fully successful pass, and
                    // the next diff is checked against it. A failed pass keeps the old version.
                    diffVersions.setVersion(getClass(), ON_GROUP_DIFF, diffOperation.getVersion());
                    // A failed version save is only logged. The data is already written, so the
                    // stored version falls behind it.
                    if (DiffVersionProvider.INSTANCE.updateVersion(diffVersions)) {
                        Log.d(tag, "groupDiffEvent: successful version update");
                    } else {
                        LogNonFatalsHelper.log(RosterManager.class,
                                "groupDiffEvent",
                                new IllegalStateException("groupDiffEvent: failed version update JSON:\n" + json));
                    }
                } else {
                    LogNonFatalsHelper.log(RosterManager.class,
                            "groupDiffEvent",
                            new IllegalStateException("Unsuccessful update of the group diff (db) JSON:\n" + json));
                }
            } else {
                LogNonFatalsHelper.log(RosterManager.class,
                        "groupDiffEvent",
                        new IllegalStateException("Unsuccessful update of the group diff (parser) JSON:\n" + json));
            }
        } else {
            LogNonFatalsHelper.log(RosterManager.class,
                    "groupDiffEvent",
                    new IllegalStateException("groupDiffEvent: invalid version increment - local: " + currentVersion + ", server: " + newVersion + " (expect this a lot tbh), fetching all" + " JSON:\n" + json));
            // An unacceptable version asks the server for everything. Unlike rosterFullEvent, this
            // request is not counted by shouldFetch.
            fetchAll();
        }
    }

    protected void userDiffEvent(Envelope envelope) {
        Roster roster = RosterProvider.INSTANCE.obtain();
        final String json = envelope.getPayload().toString();
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Same setup as groupDiffEvent, but each DiffAddOperationValue is built as a
        // RosterUserDiffOperationAddValue.
        gsonBuilder.registerTypeAdapter(DiffAddOperationValue.class, new DiffAddDeserializer<RosterUserDiffOperationAddValue>(RosterUserDiffOperationAddValue.class));

        final DiffRosterUserOperation diffOperation = gsonBuilder.create()
                .fromJson(json, DiffRosterUserOperation.class);

        // Obtained before the no-diff check, unlike groupDiffEvent; a no-diff message still
        // returns without touching any version.
        DiffVersion diffVersions = DiffVersionProvider.INSTANCE.obtain();
        if (diffOperation.getNoDiff() != null) {
            Log.d(tag, "userDiffEvent: no diff received");
            noDiffEvent();
            return;
        }

        int currentVersion = Integer.parseInt(diffVersions.getVersion(getClass(), ON_USER_DIFF));
        int newVersion = Integer.parseInt(diffOperation.getVersion());

        if (diffVersions.isValidIncrement(currentVersion, newVersion)) {
            Log.d(tag, "userDiffEvent: valid version increment");
            DiffResult<RosterUser> diffResult = io.summa.coligo.grid.roster.RosterMapper.MAP.performUserDiffOperation(diffOperation, roster);
            if (diffResult.isSuccess()) {
                Map<DiffResult.DIFF_TYPE, Collection<RosterUser>> diff = diffResult.getAffected();

                boolean success = true;
                for (Map.Entry<DiffResult.DIFF_TYPE, Collection<RosterUser>> entry : diff.entrySet()) {
                    RosterDefault roster_update = new RosterDefault();
                    // Built fresh for each entry, unlike groupDiffEvent, and only from users with
                    // a non-empty uuid. Each notification and delete therefore covers just that
                    // entry's users that have a uuid.
                    Set<RosterUser> rosterUsersAffected = new LinkedHashSet<>();
                    for (RosterUser rosterUser : entry.getValue()) {
                        if (!TextUtils.isEmpty(rosterUser.getUuid())) {
                            rosterUsersAffected.add(rosterUser);
                        }
                    }
                    switch (entry.getKey()) {
                        case UPDATED:
                            // UPDATED persists the whole roster and then reports only this entry's
                            // users.
                            if (updateRoster()) {
                                notifyUsersAffected(rosterUsersAffected);
                            } else {
                                success = false;
                                Log.e(tag, "userDiffEvent: db operation failed");
                            }
                            break;
                        case ADDED:
                            // Added users are filtered again, straight from the entry, so a user
                            // whose uuid is null or empty is never inserted.
                            for (RosterUser rosterUser : entry.getValue()) {
                                if (!TextUtils.isEmpty(rosterUser.getUuid())) {
                                    roster_update.addUser(rosterUser);
                                }
                            }
                            if (!RosterProvider.INSTANCE.insertUsers(roster_update)) {
                                Log.e(tag, "userAddEvent: db operation failed");
                                success = false;
                            }

                            break;
                        case REMOVED:
                            // Removal reuses the filtered set, so users without a uuid are never
                            // passed to deleteUsers.
                            roster_update.addUsers(rosterUsersAffected);

                            if (!RosterProvider.INSTANCE.deleteUsers(roster_update)) {
                                Log.e(tag, "userAddEvent: db operation failed");
                                success = false;
                            }
                            break;
                    }

                    if (!success) {
                        break;
                    }
                }

                if (success) {
                    Log.d(tag, "userDiffEvent: successful insert into database");
                    // The user version moves only after every entry was written.
                    diffVersions.setVersion(getClass(), ON_USER_DIFF, diffOperation.getVersion());
                    if (DiffVersionProvider.INSTANCE.updateVersion(diffVersions)) {
                        Log.d(tag, "userDiffEvent: successful version update");
                    } else {
                        LogNonFatalsHelper.log(RosterManager.class,
                                "userDiffEvent",
                                new IllegalStateException("userDiffEvent: failed version update JSON:\n" + json));
                    }
                } else {
                    // On a db failure, a diagnostic is built that lists every user in every entry,
                    // including entries that were never applied.
                    StringBuilder usersList = new StringBuilder();
                    int rosterSize = 0;
                    if (roster != null && roster.getUsers() != null) {
                        rosterSize = roster.getUsers().size();
                        for (Map.Entry<DiffResult.DIFF_TYPE, Collection<RosterUser>> entry : diff.entrySet()) {
                            for (RosterUser rosterUser : entry.getValue()) {
                                // A newline goes before every line except the first. For example,
                                // user A in the roster and user B not in it give "User is part of
                                // roster with requested id: A", a newline, then "User is not part
                                // of roster with requested id: B".
                                if (!usersList.toString().isEmpty()) {
                                    usersList.append("\n");
                                }
                                // Membership is decided by the roster users' contains and so
                                // depends on RosterUser equality, while the printed id is the ID
                                // field value.
                                if (roster.getUsers().contains(rosterUser)) {
                                    usersList.append("User is part of roster with requested id: ");
                                } else {
                                    usersList.append("User is not part of roster with requested id: ");
                                }
                                usersList.append(rosterUser.getFieldValue(RosterUser.ID));
                            }
                        }
                    } else {
                        usersList.append("Roster is null/No user is available.");
                    }
                    String rosterUsers = usersList.toString();

                    LogNonFatalsHelper.log(RosterManager.class,
                            "userDiffEvent",
                            new IllegalStateException("Unsuccessful update of the user diff (db) JSON:\n" + json + ",\nRoster size: " + rosterSize + ",\nRoster users:\n " + rosterUsers));
                }
            } else {
                // A parser failure logs only the roster size, or 0 when there is no roster or user
                // list.
                int rosterSize = 0;
                if (roster != null && roster.getUsers() != null) {
                    rosterSize = roster.getUsers().size();
                }

                LogNonFatalsHelper.log(RosterManager.class,
                        "userDiffEvent",
                        new IllegalStateException("Unsuccessful update of the user diff (parser) JSON:\n" + json + ",\nRoster size: " + rosterSize));
            }
        } else {
            LogNonFatalsHelper.log(RosterManager.class,
                    "userDiffEvent",
                    new IllegalStateException("userDiffEvent: invalid version increment - local: " + currentVersion + ", server: " + newVersion + " (expect this a lot tbh), fetching all all" + " JSON:\n" + json));
            // Same full re-fetch as groupDiffEvent, also outside the shouldFetch budget.
            fetchAll();
        }
    }

    protected void memberDiffEvent(Envelope envelope) {
        Roster roster = RosterProvider.INSTANCE.obtain();
        final String json = envelope.getPayload().toString();
        // Member diffs need no type adapter, so the shared gson field parses them.
        final DiffRosterMemberOperation diffOperation = gson.fromJson(json, DiffRosterMemberOperation.class);
        DiffVersion diffVersions = DiffVersionProvider.INSTANCE.obtain();

        if (diffOperation.getNoDiff() != null) {
            Log.d(tag, "memberDiffEvent: no diff received");
            noDiffEvent();
            return;
        }

        int currentVersion = Integer.parseInt(diffVersions.getVersion(getClass(), ON_MEMBER_DIFF));
        int newVersion = Integer.parseInt(diffOperation.getVersion());

        if (diffVersions.isValidIncrement(currentVersion, newVersion)) {
            Log.d(tag, "memberDiffEvent: valid version increment");
            // The result lists affected users by change type; the stored data is written only
            // through updateRoster below.
            DiffResult<RosterUser> diffResult = io.summa.coligo.grid.roster.RosterMapper.MAP.performMemberDiffOperation(diffOperation, roster);
            if (diffResult.isSuccess()) {
                Map<DiffResult.DIFF_TYPE, Collection<RosterUser>> diff = diffResult.getAffected();
                // Collects users across entries, including those of the entry whose update fails.
                Set<RosterUser> rosterUsersAffected = new LinkedHashSet<>();

                boolean success = true;
                for (Map.Entry<DiffResult.DIFF_TYPE, Collection<RosterUser>> entry : diff.entrySet()) {
                    rosterUsersAffected.addAll(entry.getValue());
                    // Every entry, whatever its type, persists the whole roster through
                    // updateRoster. A diff with all three types can therefore update and notify up
                    // to three times.
                    switch (entry.getKey()) {
                        case ADDED:
                        case UPDATED:
                        case REMOVED:
                            // every member change is handled as a roster update
                            if (!updateRoster()) {
                                success = false;
                                Log.e(tag, "memberDiffEvent: db operation failed");
                            }
                            break;
                    }

                    if (!success) {
                        break;
                    }
                }

                if (success) {
                    Log.d(tag, "memberDiffEvent: successful insert into database");
                    diffVersions.setVersion(getClass(), ON_MEMBER_DIFF, diffOperation.getVersion());
                    if (DiffVersionProvider.INSTANCE.updateVersion(diffVersions)) {
                        Log.d(tag, "memberDiffEvent: successful version update");
                    } else {
                        LogNonFatalsHelper.log(RosterManager.class,
                                "memberDiffEvent",
                                new IllegalStateException("memberDiffEvent: failed version update JSON:\n" + json));
                    }
                } else {
                    LogNonFatalsHelper.log(RosterManager.class,
                            "memberDiffEvent",
                            new IllegalStateException("Unsuccessful update of the member diff (db) JSON:\n" + json));
                }

                // Runs after both branches, so subscribers hear about the collected users even
                // when a db write failed and the version was kept.
                notifyUsersAffected(rosterUsersAffected);
            } else {
                LogNonFatalsHelper.log(RosterManager.class,
                        "memberDiffEvent",
                        new IllegalStateException("Unsuccessful update of the member diff (parser) JSON:\n" + json));
            }
        } else {
            LogNonFatalsHelper.log(RosterManager.class,
                    "memberDiffEvent",
                    new IllegalStateException("memberDiffEvent: invalid version increment - local: " + currentVersion + ", server: " + newVersion + " (expect this a lot tbh), fetching all" + " all JSON:\n" + json));
            // Version mismatch leads to a full re-fetch, as in the other diff handlers.
            fetchAll();
        }
    }

    /**
     * Asks the channel for the whole roster, with an empty JSON object as the body. The outcome is
     * only logged, and errors do not reach the error manager. Local data changes only if a
     * roster_full message later reaches mRosterFullListener.
     */
    private void fetchAll() {
        Log.d(tag, "fetchAll() called");
        grid.getRosterChannelInternal().push(
                "fetch_all",
                new ObjectMapper().createObjectNode(),
                new PushCallback() {
                    @Override
                    public void onError(GridError error) {
                        Log.d(tag, "fetchAll onError() called: " + error.getErrorMessage());
                    }

                    @Override
                    public void onSuccess() {
                        Log.d(tag, "fetchAll onSuccess() called");
                    }
                });
    }

    /**
     * Shared by all three diff handlers when the server reports no change. It loads the roster and
     * asks the provider's noDiff(); on success it sends internal subscribers ROSTER_FULL, the same
     * signal that follows a full replace.
     */
    private void noDiffEvent() {
        DataProvider provider = RosterProvider.INSTANCE;
        provider.obtain();
        if (provider.noDiff()) {
            notifyInternalObservers(RosterEvent.ROSTER_FULL);
        } else {
            LogNonFatalsHelper.log(RosterManager.class,
                    "noDiffEvent",
                    new IllegalStateException("Couldn't update roster [0]."));
        }
    }

    private boolean updateRoster() {
        // Persists the provider's current roster as a whole. The returned flag lets each diff loop
        // stop at the first failure, and only a success notifies internal subscribers.
        boolean isUpdated = RosterProvider.INSTANCE.update();
        if (isUpdated) {
            notifyInternalObservers(RosterEvent.ROSTER_UPDATE);
        } else {
            LogNonFatalsHelper.log(RosterManager.class,
                    "updateRoster",
                    new IllegalStateException("Couldn't update roster."));
        }
        return isUpdated;
    }

    private void notifyUsersAffected(Collection<RosterUser> rosterUsers) {
        // Forwards the users to the provider's onDataUpdate. The user handler calls it only after
        // a successful UPDATED write, but memberDiffEvent calls it unconditionally.
        RosterProvider.INSTANCE.onDataUpdate(rosterUsers);
    }

    private void notifyGroupsAffected(Collection<RosterGroup> rosterGroups) {
        // Forwards the groups to onDataUpdate; it is called only after a successful UPDATED write
        // in groupDiffEvent.
        RosterProvider.INSTANCE.onDataUpdate(rosterGroups);
    }

    /**
     * The two signals sent to RosterUpdateListener. ROSTER_FULL follows a full replace or a
     * no-diff reply, and ROSTER_UPDATE follows a join or a successful roster update.
     */
    enum RosterEvent {
        ROSTER_FULL, ROSTER_UPDATE
    }
}

/*
 * Declares the roster operations. These cover favorite members, group membership, private groups
 * and their creation, renaming, deletion and ordering, reading the roster, registering data
 * clients, and subscribing listeners. Every mutating method returns void. Membership and favorite
 * calls come in pairs, a varargs form and a List form that take the same user UUIDs. Only
 * getRoster and isFavouriteMember return a value.
 */
package io.summa.coligo.grid.roster;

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
import io.summa.coligo.grid.*;

/** Contract of RosterManager, taken from the methods it implements. */
public interface IRosterManager {

    /**
     * Varargs form of the List overload that follows; both take user UUIDs.
     */
    void addFavoriteMember(String... uuids);

    void addFavoriteMember(List<String> uuids);

    /**
     * The group id comes first and is followed by one or more user UUIDs; a List overload follows.
     */
    void addMember(String groupId, String... uuid);

    void addMember(String groupId, List<String> uuids);

    /**
     * Varargs counterpart of removeFavoriteMember(List).
     */
    void removeFavoriteMember(String... uuids);

    void removeFavoriteMember(List<String> uuids);

    /**
     * Removes the given UUIDs from the group named by groupId; a List overload follows.
     */
    void removeMember(String groupId, String... uuids);

    void removeMember(String groupId, List<String> uuids);

    void createPrivateGroup(String name);

    /**
     * Takes the existing group id and the new name.
     */
    void updatePrivateGroup(String groupId, String groupName);

    void deletePrivateGroup(String groupId);

    /**
     * Takes the full list of group ids in the wanted order.
     */
    void orderGroups(List<String> groupIds);

    /**
     * Returns the concrete RosterDefault type, not the Roster interface.
     */
    RosterDefault getRoster();

    /**
     * Takes a RosterUser object, unlike the UUID-based favorite methods.
     */
    boolean isFavouriteMember(RosterUser rosterUser);

    /**
     * Pairs with unregisterClient; the contract does not say what happens on duplicate
     * registration.
     */
    void registerClient(RosterDataClient client);

    void unregisterClient(RosterDataClient client);

    void subscribe(RosterUpdateListener listener);

    void unsubscribe(RosterUpdateListener listener);
}

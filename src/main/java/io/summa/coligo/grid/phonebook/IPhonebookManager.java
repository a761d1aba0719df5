/*
 * Declares the phonebook operations callers use: marking contacts as favorites, adding and
 * removing group members, creating, updating and deleting private contacts and groups, ordering
 * groups, and registering data clients and update listeners. Each favorite and membership
 * operation takes its member ids either as a list or as varargs. Only isFavouriteMember returns a
 * value; all other methods return void.
 */
package io.summa.coligo.grid.phonebook;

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
import io.summa.coligo.grid.*;

/** Contract of PhonebookManager, taken from the methods it implements. */
public interface IPhonebookManager {

    /**
     * Favorites take member ids as a list or as varargs, and removeFavoriteMember mirrors this
     * pair.
     */
    void addFavoriteMember(List<String> memberIds);

    void addFavoriteMember(String... memberIds);

    /**
     * Group membership also comes in list and varargs forms, with the group id first.
     */
    void addMember(String groupId, List<String> memberIds);

    void addMember(String groupId, String... memberIds);

    /**
     * Private contacts are created with a name and a contact, but updated with the contact alone.
     */
    void createPrivateContact(String name, PhonebookContact contact);

    void createPrivateGroup(String name);

    void deletePrivateGroup(String groupId);

    boolean isFavouriteMember(PhonebookContact contact);

    /**
     * Takes the group ids as one list.
     */
    void orderGroups(List<String> groupIds);

    /**
     * Data clients and update listeners each come with a matching pair of calls, register and
     * unregister, subscribe and unsubscribe.
     */
    void registerClient(PhonebookDataClient client);

    void removeFavoriteMember(List<String> memberIds);

    void removeFavoriteMember(String... memberIds);

    void removeMember(String groupId, List<String> memberIds);

    void removeMember(String groupId, String... memberIds);

    void unregisterClient(PhonebookDataClient client);

    void updatePrivateContact(PhonebookContact contact);

    void updatePrivateGroup(String groupId, String value);

    void subscribe(PhonebookUpdateListener listener);

    void unsubscribe(PhonebookUpdateListener listener);
}

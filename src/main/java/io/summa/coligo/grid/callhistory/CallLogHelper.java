/*
 * Matches call history entries to contact names and avatars for display. setData first collects
 * each entry's remote number and identity. It then loads device contacts on a worker thread and
 * reads the roster and the phonebook, filling callHistoryContacts under the raw number. Roster
 * users are matched by identity; phonebook and local contacts are matched by normalized number.
 * addDataCallHistoryContact repeats the matching for one added entry and fires onNewContact.
 * resolveUserName and resolveAvatarLink then look up by the entry's raw number and return "" when
 * nothing matched.
 */
package io.summa.coligo.grid.callhistory;

import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import io.summa.coligo.grid.common.obtain.ObtainCallback;
import io.summa.coligo.grid.phonebook.PhonebookContact;
import io.summa.coligo.grid.phonebook.PhonebookProvider;
import io.summa.coligo.grid.phonebook.clients.Phonebook;
import io.summa.coligo.grid.phonebook.local.LocalContact;
import io.summa.coligo.grid.phonebook.local.LocalContactPhone;
import io.summa.coligo.grid.phonebook.local.LocalContactsProvider;
import io.summa.coligo.grid.roster.RosterProvider;
import io.summa.coligo.grid.roster.RosterUser;
import io.summa.coligo.grid.roster.clients.Roster;
import io.summa.coligo.grid.utils.PhonebookUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;

public class CallLogHelper {

    /**
     * Created lazily by getInstance and shared by all callers.
     */
    public static CallLogHelper INSTANCE;
    /**
     * Remote numbers exactly as they appear in entries: caller for incoming, callee otherwise. A
     * null is stored if an entry lacks one. reset leaves this set intact.
     */
    private final HashSet<String> reducedDataNumbers = new HashSet<>();
    /**
     * Maps a remote identity to the raw number seen with it. A later entry with the same identity
     * replaces the number.
     */
    private final HashMap<String, String> reducedDataIdentity = new HashMap<>();
    /**
     * Becomes true only at the end of setCallHistoryContacts, once roster and phonebook were both
     * present and local contacts were not still loading. While true, setData returns without doing
     * anything.
     */
    private final AtomicBoolean helperFullyInitialized = new AtomicBoolean();
    private final String tag = CallLogHelper.class.getSimpleName();
    /**
     * Keyed by the raw log number, the same string resolvePhoneNumber returns, so the lookups in
     * resolveUserName and resolveAvatarLink hit. ConcurrentHashMap takes no null keys, which is
     * one reason both matching passes skip null numbers.
     */
    private final ConcurrentHashMap<String, CallHistoryContact> callHistoryContacts = new ConcurrentHashMap<>();
    private CallHistoryCallback callHistoryCallback;

    /**
     * phoneNumber holds the normalized form, while the map key holds the raw form.
     */
    private static class CallHistoryContact {
        public String name;
        public String avatar;
        public String phoneNumber;
        
        public CallHistoryContact(final String name,
                                  final String avatar,
                                  final String phoneNumber) {
            this.name = name;
            this.avatar = avatar;
            this.phoneNumber = phoneNumber;
        }
    }

    /**
     * onFullyInitialized runs on the thread that called setData. onNewContact runs on the thread
     * that called addDataCallHistoryContact, and only when a match was stored.
     */
    public interface CallHistoryCallback {
        void onFullyInitialized();
        void onNewContact();
    }
    
    private CallLogHelper() throws RuntimeException {
    }
    
    /**
     * True only while an initialized provider is still loading. Used to hold back full
     * initialization so a later setData can run the matching again with the finished contacts.
     */
    private boolean checkLocalContactsLoading() {
        final LocalContactsProvider localContactsProvider = LocalContactsProvider.INSTANCE.get();
        if (localContactsProvider == null) return false;
        
        return localContactsProvider.isInitialized() &&
                localContactsProvider.isLoadingContacts();
    }

    public static CallLogHelper getInstance() {
        if (INSTANCE == null) INSTANCE = new CallLogHelper();
        return INSTANCE;
    }
    
    /**
     * Set a mechanism for matching call history log entries with specific contacts, only when initial data set is
     * already known (setData is called).
     */
    private void setCallHistoryContacts() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Loading local contacts below blocks the calling thread.
            throw new RuntimeException("Instantiation on main thread for call log helper is not allowed");
        }

        // Receives the worker's result. It stays empty if the task fails, and matching then
        // continues against roster and phonebook only.
        List<LocalContact> localContacts = new LinkedList<>();
        
        // Has three outcomes. With no provider, or an uninitialized one, it returns an empty list.
        // If the provider is still loading, it subscribes with obtain and waits on the latch.
        // Otherwise it copies the contacts the provider already holds.
        Callable<List<LocalContact>> localContactsLoader = new Callable<List<LocalContact>>() {
            @Override
            public List<LocalContact> call() {
                Log.w(tag, "LOCAL contacts callable ");
                AtomicBoolean subIsReady = new AtomicBoolean();
                final CountDownLatch subReadyLatch = new CountDownLatch(1);
                List<LocalContact> localContactsLoaded = new LinkedList<>();
                LocalContactsProvider localContactsProvider = LocalContactsProvider.INSTANCE.get();
                if (localContactsProvider == null || !localContactsProvider.isInitialized()) {
                    // Local contacts are not available.
                    subIsReady.set(true);
                } else {
                    if (localContactsProvider.isLoadingContacts()) {
                        try {
                            Log.w(tag, "isLoadingContacts ");
                            ObtainCallback<LocalContact> onLoaded = new ObtainCallback<LocalContact>() {
                                @Override
                                public void onData(List<LocalContact> subLocalContacts) {
                                    Log.w(tag, "onData ");
                                    localContactsLoaded.addAll(subLocalContacts);
                                    subIsReady.set(true);
                                    subReadyLatch.countDown();
                                }
                            };
                            localContactsProvider.obtain(onLoaded);
                            // The provider holds onLoaded weakly and may miss it if the load ends
                            // meanwhile, so the wait is bounded; onLoaded is used after it to stay
                            // reachable. A late callback then fills a list no one reads.
                            if (!subReadyLatch.await(30, TimeUnit.SECONDS)) {
                                Log.w(tag, "Local contacts not loaded in time " + onLoaded);
                                return new LinkedList<>();
                            }
                        } catch (IllegalStateException | IllegalArgumentException e) {
                            Log.e(tag, e.getMessage(), e);
                            subIsReady.set(true);
                        } catch (InterruptedException e) {
                            Log.e(tag, e.getMessage(), e);
                            // Restores the interrupt flag for the worker thread before giving up
                            // with an empty list.
                            Thread.currentThread().interrupt();
                            return new LinkedList<>();
                        }
                    } else {
                        try {
                            Log.w(tag, "not loading contacts ");
                            // A null result counts as no contacts.
                            List<LocalContact> localContactsFromProvider = localContactsProvider.getLoadedContacts();
                            if (localContactsFromProvider != null) {
                                localContactsLoaded.addAll(localContactsFromProvider);
                            }
                            subIsReady.set(true);
                        } catch (IllegalStateException e) {
                            Log.e(tag, e.getMessage(), e);
                            subIsReady.set(true);
                        }
                    }
                }
                return localContactsLoaded;
            }
        };
        
        // A new single-thread executor is made on each call. future.get blocks the caller until
        // the task returns, up to about 30 seconds in the loading path. Any failure is logged, and
        // matching goes on with whatever local contacts were collected.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<List<LocalContact>> future = executor.submit(localContactsLoader);
            final List<LocalContact> localContactsList = future.get();
            localContacts.addAll(localContactsList);
            executor.shutdown();
        } catch (RejectedExecutionException | ExecutionException | InterruptedException e) {
            Log.e(tag, e.getMessage(), e);
        }

        if (localContacts.isEmpty()) {
            Log.w(tag, "Call log local contacts empty");
        } else {
            Log.v(tag, "Call log local contacts count: " + localContacts.size());
        }

        // A missing roster or phonebook only skips its own matching, but it also keeps the helper
        // from being marked fully initialized.
        final Roster roster = RosterProvider.INSTANCE.get();
        final Phonebook phonebook = PhonebookProvider.INSTANCE.get();

        List<RosterUser> rosterUsers = new LinkedList<>();
        if (roster != null) {
            Log.v(tag, "Call log roster contacts count: " + roster.getUsers().size());
            rosterUsers.addAll(roster.getUsers());
        } else {
            Log.v(tag, "Call log roster not found: ");
        }

        List<PhonebookContact> phonebookContacts = new LinkedList<>();
        if (phonebook != null) {
            phonebookContacts.addAll(phonebook.getContacts());
            Log.v(tag, "Call log phonebook contacts count: " + phonebook.getContacts().size());
        } else {
            Log.v(tag, "Call log phonebook not found: ");
        }

        Log.d(tag, "Call log call history reduced numbers count: " + reducedDataNumbers.size() + " " + this);
        Log.d(tag, "Call log call history reduced identities count: " + reducedDataIdentity.size() + " " + this);

        // Identity pass: for each identity, the first roster user whose IDENTITY field equals it
        // supplies the name and avatar. The result is stored under the raw number recorded with
        // that identity.
        for (String id : reducedDataIdentity.keySet()) {
            String phoneNumber = reducedDataIdentity.get(id);
            String phoneNumberNumbersOnly = PhonebookUtils.getE164NumberHacky(phoneNumber, true);
            
            if (id == null || phoneNumber == null) continue;

            for (RosterUser rosterUser : rosterUsers) {
                String rosterUserIdentity = rosterUser.getFieldValue(RosterUser.IDENTITY);
                if (rosterUserIdentity != null && Objects.equals(rosterUserIdentity, id)) {
                    String avatarLink = rosterUser.getFieldValue(RosterUser.AVATAR);
                    String name = rosterUser.getFieldValue(RosterUser.DISPLAY_NAME);
                    CallHistoryContact callHistoryContact = new CallHistoryContact(name, avatarLink, phoneNumberNumbersOnly);
                    callHistoryContacts.put(phoneNumber, callHistoryContact);
                    break;
                }
            }
        }

        // Number pass: each raw number is normalized, then compared with phonebook numbers
        // normalized the same way. Local contacts are searched only when no phonebook contact
        // matched. A match here replaces any roster match already stored under the same raw
        // number.
        for (String number : reducedDataNumbers) {
            String phoneNumber = PhonebookUtils.getE164NumberHacky(number, true);
            boolean found = false;
            if (number == null) continue;

            for (PhonebookContact phonebookContact : phonebookContacts) {
                String phonebookNumbers = phonebookContact.getData(PhonebookContact.DATA_NUMBERS);
                List<String> phonebookNumbersList = new LinkedList<>();
                try {
                    // DATA_NUMBERS is read as a JSON array of objects, each with a "number"
                    // member.
                    JSONArray phonebookNumbersJSON = new JSONArray(phonebookNumbers);
                    for (int numberIndex = 0; numberIndex < phonebookNumbersJSON.length(); numberIndex++) {
                        String value = phonebookNumbersJSON.getJSONObject(numberIndex).getString("number");
                        value = PhonebookUtils.getE164NumberHacky(value, true);
                        phonebookNumbersList.add(value);
                    }
                } catch (JSONException e) {
                    // On a JSON error, numbers parsed before the failure are still compared.
                    Log.e(tag, e.getMessage(), e);
                }

                for (String contactNumber : phonebookNumbersList) {
                    if (contactNumber.equals(phoneNumber)) {
                        found = true;
                        String avatarLink = phonebookContact.getData(PhonebookContact.AVATAR);
                        String name = phonebookContact.getDisplayName();
                        CallHistoryContact callHistoryContact = new CallHistoryContact(name, avatarLink, phoneNumber);
                        callHistoryContacts.put(number, callHistoryContact);
                    }
                }
                if (found) break;
            }

            if (!found) {
                for (LocalContact localContact : localContacts) {
                    for (LocalContactPhone phone : localContact.getPhones()) {
                        if (phoneNumber.equals(PhonebookUtils.getE164NumberHacky(phone.getPhone(), true))) {
                            found = true;
                            String name = localContact.getName();
                            Uri localContactAvatar = localContact.getAvatar();
                            String avatarUri = localContactAvatar != null ? localContactAvatar.toString() : "";
                            CallHistoryContact callHistoryContact = new CallHistoryContact(name, avatarUri, phoneNumber);
                            callHistoryContacts.put(number, callHistoryContact);
                        }
                        if (found)
                            break;
                    }
                }
            }
        }

        // If local contacts are still loading, the method returns without setting the flag. The
        // next setData then runs this whole matching again.
        if (roster != null && phonebook != null) {
            if (checkLocalContactsLoading()) return;

            helperFullyInitialized.set(true);
            if (callHistoryCallback != null) callHistoryCallback.onFullyInitialized();
        }
    }

    /**
     * Extract all phone numbers and user identities from the list, so they can be used later for contact matching.
     */
    private void setReducedData(List<CallLog> callLogs) {
        for (CallLog callLog : callLogs) {
            updateReducedData(callLog);
        }
    }
    
    /**
     * The number is added even when it is null. The identity mapping is recorded only when the
     * entry has a remote identity.
     */
    private void updateReducedData(CallLog callLog) {
        String phoneNumber = resolvePhoneNumber(callLog);
        reducedDataNumbers.add(phoneNumber);
        if (callLog.getRemoteIdentity() != null)
            reducedDataIdentity.put(callLog.getRemoteIdentity(), phoneNumber);
    }

    /**
     * Add a new contact from an added call_history entry.
     */
    public void addDataCallHistoryContact(CallLog callLog) {
        String phoneNumber = resolvePhoneNumber(callLog);
        String phoneNumberNumbersOnly = PhonebookUtils.getE164NumberHacky(phoneNumber, true);
        boolean found = false;
        if (phoneNumber == null) return;
        
        // Matching proceeds when the number is new, or when the entry's identity has no mapped
        // number; entries with no identity always fall in that second case. For example, a repeat
        // call from a known number whose identity is already mapped returns here without matching.
        if (!reducedDataNumbers.contains(phoneNumber) || reducedDataIdentity.get(callLog.getRemoteIdentity()) == null) {
            updateReducedData(callLog);
        } else
            return;

        List<RosterUser> rosterUsers = new ArrayList<>();
        final Roster roster = RosterProvider.INSTANCE.get();
        if (roster != null) {
            Log.v(tag, "Call log roster contacts count: " + roster.getUsers().size());
            rosterUsers.addAll(roster.getUsers());
        } else {
            Log.v(tag, "Call log roster not found: ");
        }

        final Phonebook phonebook = PhonebookProvider.INSTANCE.get();
        List<PhonebookContact> phonebookContacts = new LinkedList<>();
        if (phonebook != null) {
            phonebookContacts.addAll(phonebook.getContacts());
            Log.v(tag, "Call log phonebook contacts count: " + phonebook.getContacts().size());
        } else {
            Log.v(tag, "Call log phonebook not found: ");
        }

        // Local contacts are used only if the provider has finished loading. Unlike the batch
        // path, nothing waits for them here.
        final LocalContactsProvider localContactsProvider = LocalContactsProvider.INSTANCE.get();
        List<LocalContact> localContacts = new LinkedList<>();
        if (localContactsProvider != null && localContactsProvider.isInitialized() && !localContactsProvider.isLoadingContacts()) {
            List<LocalContact> localContactsFromProvider = localContactsProvider.getLoadedContacts();
            if (localContactsFromProvider != null)
                localContacts = localContactsFromProvider;
        }

        // This part differs a bit from the setCallHistoryContacts method
        String callLogContactIdentity = callLog.getRemoteIdentity();

        // Compares the entry's own identity, not the collected map. Results are stored under the
        // raw number with the normalized number inside, as in the batch path.
        for (RosterUser rosterUser : rosterUsers) {
            String rosterUserIdentity = rosterUser.getFieldValue(RosterUser.IDENTITY);
            if (rosterUserIdentity != null && Objects.equals(rosterUserIdentity, callLogContactIdentity)) {
                String avatarLink = rosterUser.getFieldValue(RosterUser.AVATAR);
                String name = rosterUser.getFieldValue(RosterUser.DISPLAY_NAME);
                CallHistoryContact callHistoryContact = new CallHistoryContact(name, avatarLink, phoneNumberNumbersOnly);
                callHistoryContacts.put(phoneNumber, callHistoryContact);
                found = true;
                break;
            }
        }

        // Compares against the normalized log number, so two formats that normalize to the same
        // string still match.
        for (PhonebookContact phonebookContact : phonebookContacts) {
            String phonebookNumbers = phonebookContact.getData(PhonebookContact.DATA_NUMBERS);
            List<String> phonebookNumbersList = new LinkedList<>();
            try {
                JSONArray phonebookNumbersJSON = new JSONArray(phonebookNumbers);
                for (int numberIndex = 0; numberIndex < phonebookNumbersJSON.length(); numberIndex++) {
                    String value = phonebookNumbersJSON.getJSONObject(numberIndex).getString("number");
                    value = PhonebookUtils.getE164NumberHacky(value, true);
                    phonebookNumbersList.add(value);
                }
            } catch (JSONException e) {
                Log.e(tag, e.getMessage(), e);
            }

            for (String contactNumber : phonebookNumbersList) {
                if (contactNumber.equals(phoneNumberNumbersOnly)) {
                    found = true;
                    String avatarLink = phonebookContact.getData(PhonebookContact.AVATAR);
                    String name = phonebookContact.getDisplayName();
                    CallHistoryContact callHistoryContact = new CallHistoryContact(name, avatarLink, phoneNumberNumbersOnly);
                    callHistoryContacts.put(phoneNumber, callHistoryContact);
                }
            }

            if (found) break;
        }

        // Local contacts are scanned even after an earlier source matched. A match here replaces
        // the stored entry for this number.
        for (LocalContact localContact : localContacts) {
            for (LocalContactPhone phone : localContact.getPhones()) {
                if (phoneNumberNumbersOnly.equals(PhonebookUtils.getE164NumberHacky(phone.getPhone(), true))) {
                    found = true;
                    String name = localContact.getName();
                    Uri localContactAvatar = localContact.getAvatar();
                    String avatarUri = localContactAvatar != null ? localContactAvatar.toString() : "";
                    CallHistoryContact callHistoryContact = new CallHistoryContact(name, avatarUri, phoneNumberNumbersOnly);
                    callHistoryContacts.put(phoneNumber, callHistoryContact);
                }
                if (found)
                    break;
            }
        }

        Log.v(tag, "addDataCallHistoryContact: " + found);
        
        // Listeners hear about this entry only when some source produced a match.
        if (callHistoryCallback != null && found) {
            callHistoryCallback.onNewContact();
        }
    }
    
    /**
     * Holds one callback; registering another replaces it.
     */
    public void registerCallback(final CallHistoryCallback callback) {
        callHistoryCallback = callback;
    }
    
    /**
     * Clears identities and matches and allows setData to run again. The collected numbers are
     * kept.
     */
    public void reset() {
        Log.w(tag, "reset: " + this);
        reducedDataIdentity.clear();
        callHistoryContacts.clear();
        helperFullyInitialized.set(false);
    }
    
    /**
     * Only allows setData to run again. Existing matches stay, so lookups keep answering until the
     * next run replaces them.
     */
    public void resetFullInitialization() {
        helperFullyInitialized.set(false);
    }
    
    /**
     * Returns "" when the entry has no number or nothing matched. A local contact without an
     * avatar Uri was stored with "".
     */
    public String resolveAvatarLink(CallLog callLog) {
        String phoneNumber = resolvePhoneNumber(callLog);
        if(phoneNumber == null) return "";
        CallHistoryContact callHistoryContact = callHistoryContacts.get(phoneNumber);
        if(callHistoryContact == null) return "";
        return callHistoryContact.avatar;
    }
    
    /**
     * Incoming with duration "0" gives "missed". Incoming with any other or missing duration gives
     * "incoming". Every other direction, null included, gives "outgoing". These strings equal the
     * TYPE_ constants in CallLog.
     */
    public String resolveCallType(CallLog callLog) {
        String callDirection = callLog.getDirection();
        String type = "outgoing";
        if (Objects.equals(callDirection, "incoming")) {
            type = callLog.isAnswered() ? "incoming" : "missed";
        } else {
            type = "outgoing";
        }
        return type;
    }
    
    /**
     * Depending on the call direction, return either caller or callee data.
     */
    public String resolvePhoneNumber(CallLog callLog) {
        // Direction "incoming" picks the caller; every other direction, null included, picks the
        // callee. The result can be null.
        String number;
        if (Objects.equals(callLog.getDirection(), "incoming")) {
            number = callLog.getCaller();
        } else {
            number = callLog.getCallee();
        }
        return number;
    }

    /**
     * Returns "" when the entry has no number or nothing matched.
     */
    public String resolveUserName(CallLog callLog) {
        String phoneNumber = resolvePhoneNumber(callLog);
        if(phoneNumber == null) return "";
        CallHistoryContact callHistoryContact = callHistoryContacts.get(phoneNumber);
        if (callHistoryContact == null) return "";
        return callHistoryContact.name;
    }
    
    public void setData(List<CallLog> data) {
        // An empty list, or a helper that is already fully initialized, ends the call before any
        // work. Otherwise the call must come from a background thread, since
        // setCallHistoryContacts throws on the main thread. Numbers and identities from earlier
        // calls remain and are matched again.
        if (helperFullyInitialized.get() || data.isEmpty()) {
            Log.w(tag, "Call log helper setData abort");
            return;
        }
        
        setReducedData(data);
        setCallHistoryContacts();
        
        if (data.isEmpty()) {
            Log.w(tag, "Call log helper data is empty");
        } else {
            Log.v(tag, "Call log helper data count: " + data.size());
        }
        
        if (callHistoryContacts.isEmpty()) {
            Log.w(tag, "Call log helper contacts are empty");
        } else {
            Log.v(tag, "Call log helper contacts count: " + callHistoryContacts.size());
        }
    }

}

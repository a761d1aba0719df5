/*
 * Keeps the signed-in account's state, split between SharedPreferences and memory. The current
 * user, service version and image URI are stored as JSON or strings in preferences, and getters
 * fill a memory copy from there on first read. The sign-in flag, the presence before sign-out and
 * the sync flags live only in preferences. The retry flag, nickname and online-again presence live
 * only in memory. Changes to the retry flag go to observers through an Rx subject, and clearCache
 * resets most of this state but leaves the sign-in flag and presence before sign-out stored.
 */
package com.tallerex.mobile2019.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.Version;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactCurrentUser;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;

import java.io.IOException;

import rx.Observable;
import rx.subjects.PublishSubject;

public class AccountCache implements ContactStateStore  {
    private static final AppLog log = AppLog.forClass(AccountCache.class);

    private final Object lock = new Object();
    /**
     * A PublishSubject gives a new subscriber only values emitted after it subscribes, not the
     * current one, so read isStopRetryConnection for the present value.
     */
    private final PublishSubject<Boolean> stopRetrySubject = PublishSubject.create();
    private SharedPreferences prefs;
    /**
     * Memory only, and false after a restart. isStopRetryConnection returns this flag, and changes to it are
     * pushed through stopRetrySubject.
     */
    private volatile boolean stopRetry;
    /**
     * Written by setStatusText and returned by getNickname, and kept in memory only.
     */
    private String currentUserId;
    private Version serviceVersion;
    private ContactCurrentUser currentUser;
    private String imageUri;
    /**
     * Memory only: it starts as UNKNOWN and clearCache sets it back to UNKNOWN.
     */
    private ContactPresence presenceWhenOnlineAgain = ContactPresence.UNKNOWN;


    public AccountCache(Context context) {
        // Every key used in this class lives in this one private preferences file.
        prefs = context.getSharedPreferences("com.tallerex.mobile2019.ACCOUNT", Context.MODE_PRIVATE);
    }

    @Override
    public void setSignInClicked(boolean b) {
        // Shares its key with isSignInClicked, which defaults to false when nothing is stored.
        prefs.edit().putBoolean("com.tallerex.mobile2019.USER_SIGN_IN_CLICKED", b).apply();
    }

    @Override
    public void setStopRetryConnection(boolean b) {
        log.debug("setStopRetryConnection(" + b + ")");
        // The lock makes the compare, the assignment and the emission one step, so two threads
        // both setting true emit true once. For example, false then true emits true, and a second
        // true emits nothing.
        synchronized (lock) {
            if (stopRetry != b) {
                stopRetry = b;
                stopRetrySubject.onNext(b);
            }
        }
    }
    @Override
    public boolean isSignInClicked() {
        return prefs.getBoolean("com.tallerex.mobile2019.USER_SIGN_IN_CLICKED", false);
    }




    /**
     * setManualOfflineMode reads the stored user and writes it back before clearUser() deletes it, so the
     * user entry ends up removed whichever way it started.
     */
    @Override
    public void clearCache() {
        setStopRetryConnection(false);
        setUserPresenceStatusWhenOnlineAgain(ContactPresence.UNKNOWN);
        setStatusText(null);
        // This runs before clearUser and calls setStopRetryConnection(false) again, which emits
        // nothing because the first step already set the flag to false.
        setManualOfflineMode(false);
        setImageUri(null);
        clearSyncState();
        clearUser();
    }

    @Override
    public void setPresenceBeforeSignOut(ContactPresence manualOffline) {
        // Stores the int from getValue, which getPresenceBeforeSignOut turns back into a
        // ContactPresence with getByValue.
        prefs.edit().putInt("com.tallerex.mobile2019.USER_PRESENCE_BEFORE_SIGN_OUT", manualOffline.getValue()).apply();
    }

    @Override
    public void setUserPresenceStatusWhenOnlineAgain(ContactPresence contactPresence) {
        log.debug("setUserPresenceStatusWhenOnlineAgain: " + contactPresence);
        presenceWhenOnlineAgain = contactPresence;
    }

    @Override
    public ContactPresence getPresenceBeforeSignOut() {
        // When nothing has been stored, the result is whatever getByValue returns for 0.
        return ContactPresence.getByValue(prefs.getInt("com.tallerex.mobile2019.USER_PRESENCE_BEFORE_SIGN_OUT", 0));
    }

    @Override
    public boolean isStopRetryConnection() {
        return stopRetry;
    }

    @Override
    public Version getServiceVersion() {
        if (serviceVersion == null) {
            ObjectMapper mapper = new ObjectMapper();
            // With field visibility ANY, Jackson reads fields whatever their access modifier,
            // which matches how setServiceVersion writes them.
            mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
            String versionMimeRep = prefs.getString("com.tallerex.mobile2019.SERVICE_VERSION_KEY", null);
            // On a missing key or a parse error, null is returned and the field stays null, so the
            // next call reads preferences again.
            if (versionMimeRep != null) {
                try {
                    serviceVersion = mapper.readValue(versionMimeRep, Version.class);
                } catch (IOException e) {
                    log.error("Error getServiceVersion: " + e.toString() + e);
                }
            } else {
                log.error("No service version cached");
            }
        }
        return serviceVersion;
    }

    @Override
    public ContactCurrentUser getCurrentUser() {
        if (currentUser == null) {
            ObjectMapper mapper = new ObjectMapper();
            // Properties in the stored JSON that ContactCurrentUser lacks are ignored instead of
            // failing the read.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
            String contactMimeRep = prefs.getString("com.tallerex.mobile2019.CURRENT_USER_KEY", null);
            if (contactMimeRep != null) {
                try {
                    currentUser = mapper.readValue(contactMimeRep, ContactCurrentUser.class);
                } catch (IOException e) {
                    log.error("Error getCurrentUser: " + e.toString() + " " + e);
                }
            } else {
                log.error("No user cached");
            }
        }
        if (currentUser != null) {
            // Returns a new object built from the cached one, so setting a field on the result
            // leaves the cached user unchanged until it is passed back to setCurrentUser, as
            // setManualOfflineMode does.
            return new ContactCurrentUser(currentUser);
        } else {
            currentUser = null;
        }

        return null;
    }

    @Override
    public void clearServiceVersion() {
        log.debug("clearServiceVersion()");
        // commit writes synchronously, so the key is gone from storage before the memory copy is
        // cleared and before the method returns.
        prefs.edit().remove("com.tallerex.mobile2019.SERVICE_VERSION_KEY").commit();
        serviceVersion = null;
    }

    @Override
    public void setStatusText(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    @Override
    public void setServiceVersion(Version version) {
        log.debug("cacheServiceVersion()");
        // Memory is set before serializing, so if writeValueAsString throws, getServiceVersion
        // returns the new version while preferences still hold the previous JSON.
        serviceVersion = version;
        try {
            ObjectMapper mapper = new ObjectMapper();
            mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
            String mimeRep = mapper.writeValueAsString(version);
            prefs.edit().putString("com.tallerex.mobile2019.SERVICE_VERSION_KEY", mimeRep).commit();
        } catch (JsonProcessingException e) {
            log.error("cacheCurrentUser: " + e);
        }
    }

    @Override
    public void clearUser() {
        log.debug("clearUser()");
        prefs.edit().remove("com.tallerex.mobile2019.CURRENT_USER_KEY").commit();
        currentUser = null;
    }

    @Override
    public void setCurrentUser(ContactCurrentUser contact) {
        log.debug("cacheCurrentUser:" + contact);
        // An unknown presence keeps the one of the previously cached user
        if (contact.presenceState == ContactPresence.UNKNOWN && currentUser != null) {
            contact.presenceState = currentUser.presenceState;
        }
        // The caller's own object is cached, after possibly having its presence changed above.
        // Later changes the caller makes to it show up in the copies getCurrentUser returns.
        currentUser = contact;
        try {
            ObjectMapper mapper = new ObjectMapper();
            mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
            String contactMimeRep = mapper.writeValueAsString(contact);
            prefs.edit().putString("com.tallerex.mobile2019.CURRENT_USER_KEY", contactMimeRep).commit();
        } catch (JsonProcessingException e) {
            log.error("cacheCurrentUser: " + e);
        }
    }

    @Override
    public void disconnect() {
        // This flag and the one set in sync() are removed only by clearSyncState.
        prefs.edit().putBoolean("com.tallerex.mobile2019.SYNC_SWYX_STATE_KEY", true).commit();
    }

    @Override
    public ContactPresence getUserPresenceStatusWhenOnlineAgain() {
        return presenceWhenOnlineAgain;
    }

    @Override
    public void sync() {
        // Like the flag in disconnect, this is removed only by clearSyncState.
        prefs.edit().putBoolean("com.tallerex.mobile2019.SYNC_SWYX_PHONEBOOK_STATE_KEY", true).commit();
    }

    @Override
    public void setManualOfflineMode(boolean b) {
        log.debug("setManualOfflineMode setStopRetryConnection" + b);
        // Presence is set to MANUAL_OFFLINE whatever b is. Only the retry flag follows b. isManualOffline
        // depends on this presence.
        ContactCurrentUser currentUser = getCurrentUser();
        // With no user cached or readable, only the retry flag changes.
        if (currentUser != null) {
            currentUser.setPresenceState(ContactPresence.MANUAL_OFFLINE);
            setCurrentUser(currentUser);
        }

        // Emits on observeStopRetryConnection only if b differs from the current flag.
        setStopRetryConnection(b);
    }


    @Override
    public void setImageUri(String uri) {
        // Stored under IMAGE_URI_KEY and read back by getImageUri. That method rereads
        // preferences whenever the memory value is null.
        if (uri == null) {
            prefs.edit().remove("com.tallerex.mobile2019.IMAGE_URI_KEY").commit();
        } else {
            prefs.edit().putString("com.tallerex.mobile2019.IMAGE_URI_KEY", uri).commit();
        }
        // After setImageUri(null), getImageUri finds the memory value null, rereads preferences,
        // finds the key removed and returns null.
        imageUri = uri;
    }


    @Override
    public String getNickname() {
        return currentUserId;
    }

    @Override
    public String getImageUri() {
        if (imageUri == null) {
            imageUri = prefs.getString("com.tallerex.mobile2019.IMAGE_URI_KEY", null);
        }
        return imageUri;
    }


    @Override
    public Observable observeStopRetryConnection() {
        // The Observable is untyped, but each value it carries is a Boolean pushed by
        // setStopRetryConnection.
        return stopRetrySubject.asObservable();
    }

    @Override
    public boolean isManualOffline() {
        // Goes through getCurrentUser, so the first call may read and deserialize the user from
        // preferences.
        Contact currentUser = getCurrentUser();
        return currentUser != null &&
                currentUser.getPresenceState() == ContactPresence.MANUAL_OFFLINE;
    }

    public void clearSyncState() {
        log.debug("clearSyncState()");
        // Removes the flags set by disconnect and sync, each in its own synchronous commit.
        prefs.edit().remove("com.tallerex.mobile2019.SYNC_SWYX_STATE_KEY").commit();
        prefs.edit().remove("com.tallerex.mobile2019.SYNC_SWYX_PHONEBOOK_STATE_KEY").commit();
    }
}

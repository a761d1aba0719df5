/*
 * Contract for the signed-in user's cached state. It covers the sign-in and stop-retry flags,
 * manual offline mode, the current user, nickname, image URI, status text and service version.
 * clearCache, clearUser and clearServiceVersion each reset a part of it.
 */
package com.tallerex.mobile2019.call.repository;

import com.tallerex.mobile2019.domain.entity.contacts.ContactCurrentUser;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.config.Version;

import rx.Observable;

/**
 * observeStopRetryConnection returns a raw Observable, so subscribers receive untyped items and must cast them
 * themselves.
 */
public interface ContactStateStore {
    void setSignInClicked(boolean signInClicked);

    void setStopRetryConnection(boolean stopRetryConnection);

    boolean isSignInClicked();

    void clearCache();

    /**
     * Two presence slots are kept apart, one saved before sign-out and one to apply when back
     * online, and each has its own getter.
     */
    void setPresenceBeforeSignOut(ContactPresence presence);

    void setUserPresenceStatusWhenOnlineAgain(ContactPresence presence);

    ContactPresence getPresenceBeforeSignOut();

    boolean isStopRetryConnection();

    Version getServiceVersion();

    ContactCurrentUser getCurrentUser();

    void clearServiceVersion();

    void setStatusText(String statusText);

    void setServiceVersion(Version version);

    void clearUser();

    void setCurrentUser(ContactCurrentUser contactCurrentUser);

    void disconnect();

    ContactPresence getUserPresenceStatusWhenOnlineAgain();

    void sync();

    /**
     * The parameter is named stopRetryConnection, the same as in setStopRetryConnection, while the
     * value is read back through isManualOffline.
     */
    void setManualOfflineMode(boolean stopRetryConnection);

    void setImageUri(String uri);

    String getNickname();

    String getImageUri();

    Observable observeStopRetryConnection();

    boolean isManualOffline();
}

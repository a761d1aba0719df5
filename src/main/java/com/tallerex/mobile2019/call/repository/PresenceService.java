/*
 * Contract for the presence side of the service. It repeats the sign-in, stop-retry,
 * saved-presence, service-version, current-user and image-URI members of ContactStateStore. It
 * adds live presence state, nickname, user message, service info, chat settings and registration
 * and syncing checks. observeCurrentUser and observeServiceInfo return typed Observables, but
 * observePresence is raw, so its items arrive untyped.
 */
package com.tallerex.mobile2019.call.repository;

import com.tallerex.mobile2019.config.ConnectionRole;
import com.tallerex.mobile2019.config.Location;
import com.tallerex.mobile2019.config.PresenceConfiguration;
import com.tallerex.mobile2019.config.Version;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactCurrentUser;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;

import rx.Observable;

public interface PresenceService {


    void setSignInClicked(boolean available);

    void setStopRetryConnection(boolean stopRetryConnection);

    boolean isSignInClicked();

    void setPresenceBeforeSignOut(ContactPresence presence);

    void setUserPresenceStatusWhenOnlineAgain(ContactPresence presence);

    ContactPresence getPresenceBeforeSignOut();

    boolean isStopRetryConnection();

    ContactPresence getPresenceState();

    Version getServiceVersion();

    void setUserMessage(String message);

    String getImageUri();

    void setPresenceState(ContactPresence presence);

    void setNickname(String nickname);

    ContactCurrentUser getCurrentUser();

    /**
     * Unlike setCurrentUser in ContactStateStore, this update also takes a ConnectionRole.
     */
    void updateCurrentUser(ContactCurrentUser contactCurrentUser, ConnectionRole connectionRole);

    boolean isRegistered();

    boolean isSyncing();

    boolean isChatFeatureEnabled();

    void putChatConfiguration(String region);

    void setServiceInfo(PresenceConfiguration serviceInfo);

    void reset();

    Observable<PresenceConfiguration> observeServiceInfo();

    boolean isContactPresent(Contact contact);

    Observable<ContactCurrentUser> observeCurrentUser();

    Location getServiceState();

    void removeLoggedInUser();

    Observable observePresence();
}

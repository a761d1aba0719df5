package com.tallerex.mobile2019.event;

/**
 * The Enum EventType stores all events that the eventbus handles.
 */
public enum EventType {
    /**
     * Notifies that the data of the logged in user was modified
     **/
    LOGGED_IN_USER_MODIFIED,
    /**
     * Notifies that a connection entry was modified
     **/
    CONNECTION_MODIFIED,
    /**
     * Notifies that the forward preferences were modified
     **/
    FORWARD_PREFERENCES_MODIFIED,
    /**
     * Notifies that all calls should be quit
     **/
    QUIT_ALL_CALLS,
    LOGIN,

    /**
     * EventBus creates a listener list for every constant at construction, so a new constant needs
     * no registration elsewhere.
     */
    FAVORITES_SYNC, PRESENCE_SYNC, RECENTS_SYNC, CONTACTS_MODIFIED, LOGGED_IN_USER_PRESENCE_SAVE, SYNC_JOB_FINISHED, ALL_SYNC_JOBS_DONE,

    CHAT_ROOM_UPDATED,
    CHAT_ROOM_CLIENT_ROOMS_INSERTED,
    CHAT_ROOM_CLIENT_ROSTER_INSERTED,
    CHAT_ROOM_DELETED,
    CHAT_LOGIN_DONE,
    CHAT_DISCONNECTED,
    CHAT_FEDERATION_CONFIG,
    CHAT_ID_RETRIEVED;
}

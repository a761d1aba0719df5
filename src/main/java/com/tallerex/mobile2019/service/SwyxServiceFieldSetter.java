/*
 * Wires the dependencies of a SwyxService from outside the class. Each static method writes one
 * value straight into the matching field of the given service. That means those fields are not
 * private and the service lives in this package. No method checks for null, and none is called by
 * the others. A value is in place only once its method has run, so every needed method must run
 * before the service reads the field.
 */
package com.tallerex.mobile2019.service;

import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.oem.api.OemProvider;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.presence3.PresenceManager;
import com.tallerex.mobile2019.service.control.ConnectivityController;
import com.tallerex.mobile2019.service.control.LoginController;
import com.tallerex.mobile2019.service.control.PendingActionStarter;
import com.tallerex.mobile2019.cache.TokenCache;
import com.tallerex.mobile2019.sync.SyncManager;

/**
 * Each setter overwrites whatever the field held. Calling one twice keeps only the second value.
 */
public final class SwyxServiceFieldSetter {
    public static void injectAccountStore(SwyxService swyxService, ContactStateStore contactsModel) {
        swyxService.accountStore = contactsModel;
    }

    public static void injectPhoneStateManager(SwyxService swyxService, CallRepository callsModel) {
        swyxService.phoneStateManager = callsModel;
    }

    /**
     * This field is typed as LoginController, the interface ConnectionManager implements.
     * PendingActionStarter receives the same interface as its listener.
     */
    public static void injectConnectionManager(SwyxService swyxService, LoginController connectionManager) {
        swyxService.connectionManager = connectionManager;
    }

    public static void injectContactsRepository(SwyxService swyxService, ContactRepository connectionModel) {
        swyxService.contactsRepository = connectionModel;
    }

    public static void injectPresenceManager(SwyxService swyxService, PresenceService contactUseCases) {
        swyxService.presenceManager = contactUseCases;
    }

    public static void injectEventBus(SwyxService swyxService, EventBus eventBus) {
        swyxService.eventBus = eventBus;
    }

    /**
     * The field is called sessionManager, but it is filled with a ConnectivityController.
     */
    public static void injectSessionManager(SwyxService swyxService, ConnectivityController sessionManager) {
        swyxService.sessionManager = sessionManager;
    }

    public static void injectNotificationManager(SwyxService swyxService, NotificationHelper notificationManager) {
        swyxService.notificationManager = notificationManager;
    }

    public static void injectSettingsStore(SwyxService swyxService, AppSettings prefsModel) {
        swyxService.settingsStore = prefsModel;
    }

    public static void injectPresenceController(SwyxService swyxService, PresenceManager presenceController) {
        swyxService.presenceController = presenceController;
    }

    /**
     * The PendingActionStarter stored here holds the single deferred SIP intent. Whatever this
     * service later does with it depends on this setter having run first.
     */
    public static void injectServiceLauncher(SwyxService swyxService, PendingActionStarter serviceLauncher) {
        swyxService.serviceLauncher = serviceLauncher;
    }

    public static void injectServiceResources(SwyxService swyxService, ServiceVersionMonitor serviceResources) {
        swyxService.serviceResources = serviceResources;
    }

    public static void injectSyncScheduler(SwyxService swyxService, SyncManager syncScheduler) {
        swyxService.syncScheduler = syncScheduler;
    }

    /**
     * The parameter is named contactsCache but is typed as an OemProvider, and it is stored under
     * that name.
     */
    public static void injectContactsCache(SwyxService swyxService, OemProvider contactsCache) {
        swyxService.contactsCache = contactsCache;
    }

    /**
     * A TokenCache goes into the dataStore field. ConnectionManager reads the access token from a
     * TokenCache of the same type when it fetches the chat token.
     */
    public static void injectDataStore(SwyxService swyxService, TokenCache dataStore) {
        swyxService.dataStore = dataStore;
    }
}

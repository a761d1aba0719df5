/*
 * Hands SwyxApplication its logging, chat, sync and settings dependencies by plain field
 * assignment, with no validation and no order between calls. A later call to the same setter
 * replaces the earlier value, null included.
 */
package com.tallerex.mobile2019.activities;

import com.tallerex.mobile2019.logging.LoggingController;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sync.SyncManager;

/**
 * Static setters for SwyxApplication's package-visible fields, one per dependency. Only setConfig
 * differs from its field: it fills preferences.
 */
public final class SwyxApplicationInjector {

    /* *******************************************************************************************
     * Public Methods
     * ******************************************************************************************/
    public static void setShutdownHelper(SwyxApplication injectObject,
                                   SyncStatus shutdownHelper) {
        // shutdownHelper receives a SyncStatus and appInitializer below a LoggingController, so
        // look up their uses by type rather than by field name.
        injectObject.shutdownHelper = shutdownHelper;
    }

    public static void setAppInitializer(SwyxApplication injectObject,
                                    LoggingController appInitializer) {
        injectObject.appInitializer = appInitializer;
    }

    /**
     * Callers wanting to set preferences use this method, because this class has no setter named
     * after that field.
     */
    public static void setConfig(SwyxApplication injectObject,
                                 AppSettings preferences) {
        injectObject.preferences = preferences;
    }

    public static void setChatManager(SwyxApplication injectObject,
                                      ChatFacade chatManager) {
        injectObject.chatManager = chatManager;
    }

    public static void setSessionManager(SwyxApplication injectObject,
                                    SyncManager sessionManager) {
        injectObject.sessionManager = sessionManager;
    }

}

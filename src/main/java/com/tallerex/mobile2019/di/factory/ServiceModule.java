/*
 * Builds service-layer objects from dependencies handed in as parameters: a LoginController backed
 * by a ConnectionManager, a SaveForwardingUseCase, three ObservableUseCase instances and a
 * ServiceVersionMonitor. Every method constructs a new object per call, and the module holds no
 * state. The three ObservableUseCase builders differ only in the stream they wrap: presence from
 * PresenceService, stop-retry events from ContactStateStore, and the TLS-broken signal from
 * CloudConnectorService, each paired with DefaultSchedulers.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.activities.ForegroundStateProvider;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.cache.TokenCache;
import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.sip.api.CloudConnectorService;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.api.LoginConnectivityChecker;
import com.tallerex.mobile2019.config.RestServiceEnvironment;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;
import com.tallerex.mobile2019.sip.usecase.ServerVersionUseCase;
import com.tallerex.mobile2019.usecase.contacts.CurrentUserObservable;
import com.tallerex.mobile2019.f.g.forwarding.SaveForwardingUseCase;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.service.ServiceVersionMonitor;
import com.tallerex.mobile2019.service.control.ConnectionManager;
import com.tallerex.mobile2019.service.control.LoginController;
import com.tallerex.mobile2019.sync.SyncManager;

public class ServiceModule {
    /**
     * The returned controller is a ConnectionManager. Arguments pass straight through in declared
     * order, so this parameter list and that constructor must change together.
     */
    public LoginController createService(LoginConnectivityChecker loginConnectivityChecker,
                                                 PresenceService presenceService,
                                                 CloudConnectorService cloudConnectorService,
                                                 RestServiceEnvironment environment,
                                                 ForegroundStateProvider activityTracker,
                                                 ConnectionState activationState,
                                                 SyncManager syncManager,
                                                 EventBus eventBus,
                                                 ChatFacade chatFacade,
                                                 TokenCache tokenCache){
        return new ConnectionManager(loginConnectivityChecker,
                presenceService,
                cloudConnectorService,
                environment,
                activityTracker,
                activationState,
                syncManager,
                eventBus,
                chatFacade,
                tokenCache);
    }

    /**
     * Package-private like the three handler builders below, so only code in this package can call
     * it directly. The new use case receives the connection provider, the settings and the
     * schedulers in their declared order.
     */
    SaveForwardingUseCase provideSaveForwardingUseCase(ConnectionProvider<LoginApi> connectionProvider,
                                                             AppSettings appSettings,
                                                             DefaultSchedulers defaultSchedulers) {
       return new SaveForwardingUseCase(connectionProvider, appSettings, defaultSchedulers);
    }

    ObservableUseCase createHandlerFromStore(PresenceService presenceService,
                                                          DefaultSchedulers defaultSchedulers) {
        // observePresence is called once, when the use case is built, so the use case is handed
        // whatever that call returns at build time; calling this method again asks the service
        // anew.
        return new ObservableUseCase(presenceService.observePresence(), defaultSchedulers);
    }

    ObservableUseCase createHandlerFromSession(ContactStateStore store
            , DefaultSchedulers defaultSchedulers) {
        // Reads the stop-retry stream from the store at build time; this ContactStateStore type is
        // also what createServiceHelper takes.
        return new ObservableUseCase(store.observeStopRetryConnection(), defaultSchedulers);
    }

    ObservableUseCase createHandlerFromTls(CloudConnectorService connector
            , DefaultSchedulers defaultSchedulers) {
        // getTLSBrokenObservable is read once at build time and paired with the schedulers,
        // following the same pattern as the two methods above.
        return new ObservableUseCase(connector.getTLSBrokenObservable(), defaultSchedulers);
    }

    public ServiceVersionMonitor createServiceHelper(CurrentUserObservable versionObservable
            , ServerVersionUseCase serverVersionUseCase, ContactStateStore contactStore) {
        // The parameter named versionObservable is a CurrentUserObservable. It goes to
        // ServiceVersionMonitor first, ahead of the server version use case and the contact store.
        return new ServiceVersionMonitor(versionObservable, serverVersionUseCase, contactStore);
    }
}

/*
 * Supplies the ServiceVersionMonitor by passing a CurrentUserObservable, a ServerVersionUseCase
 * and a ContactStateStore to ServiceModule.createServiceHelper. Only providers are stored. get()
 * resolves the three and delegates to the static provideServiceVersionMonitor, which rejects a
 * null result. SwyxServiceComponent wraps create() in DoubleCheck, so one monitor per component is
 * injected into each SwyxService.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.service.ServiceVersionMonitor;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.sip.usecase.ServerVersionUseCase;
import com.tallerex.mobile2019.usecase.contacts.CurrentUserObservable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces a ServiceVersionMonitor, built by module.createServiceHelper from a
 * CurrentUserObservable, a ServerVersionUseCase and the ContactStateStore.
 */
public final class ServiceModule_ProvideServiceVersionMonitorFactory implements Factory<ServiceVersionMonitor> {
    private final ServiceModule module;
    /**
     * Yields a CurrentUserObservable. In SwyxServiceComponent this is
     * RepositoryModule_ProvideCurrentUserObservableFactory, fed by the default schedulers and
     * presence service providers.
     */
    private final Provider<CurrentUserObservable> versionProvider;
    private final Provider<ServerVersionUseCase> useCaseProvider;
    /**
     * In the component this reads AppComponent.getContactStateStore() on each call.
     */
    private final Provider<ContactStateStore> stateStoreProvider;
    /**
     * Parameter names differ from the fields: versionObservable fills versionProvider,
     * versionUseCase fills useCaseProvider and stateStore fills stateStoreProvider.
     */
    public ServiceModule_ProvideServiceVersionMonitorFactory(
        final ServiceModule module,
        final Provider<CurrentUserObservable> versionObservable,
        final Provider<ServerVersionUseCase> versionUseCase,
        final Provider<ContactStateStore> stateStore) {
        this.module = module;
        versionProvider = versionObservable;
        useCaseProvider = versionUseCase;
        stateStoreProvider = stateStore;
    }

    public static ServiceModule_ProvideServiceVersionMonitorFactory create(
        final ServiceModule module,
        final Provider<CurrentUserObservable> versionObservable,
        final Provider<ServerVersionUseCase> versionUseCase,
        final Provider<ContactStateStore> stateStore) {
        // Forwards its arguments in the same order to the constructor. The component calls this
        // once, inside DoubleCheck.provider.
        return new ServiceModule_ProvideServiceVersionMonitorFactory(module, versionObservable, versionUseCase, stateStore);
    }

    public static ServiceVersionMonitor provideServiceVersionMonitor(
        final ServiceModule module,
        final CurrentUserObservable versionObservable,
        final ServerVersionUseCase versionUseCase,
        final ContactStateStore stateStore) {
        // Argument order matches createServiceHelper: version observable, version use case, then
        // state store.
        ServiceVersionMonitor monitor = module.createServiceHelper(versionObservable, versionUseCase, stateStore);
        // The message states the rule: the module method may not return null.
        Preconditions.checkNotNull(monitor, "Cannot return null from a non-@Nullable @Provides method");
        // Reached only after checkNotNull passes, so this method returns only a non-null monitor.
        return monitor;
    }

    @Override
    public ServiceVersionMonitor get() {
        // Each get() resolves all three dependencies and calls the module again.
        return provideServiceVersionMonitor(module, versionProvider.get(), useCaseProvider.get(), stateStoreProvider.get());
    }
}

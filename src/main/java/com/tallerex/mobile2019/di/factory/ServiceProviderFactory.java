package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.service.ServiceVersionMonitor;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.sip.usecase.ServerVersionUseCase;
import com.tallerex.mobile2019.usecase.contacts.VersionObservable;

import d.a.b_2;
import d.a.c_2;
import e.a.a_2;

/**
 * Despite the name, produces a ServiceVersionMonitor, built by module.createServiceHelper from a
 * VersionObservable, a ServerVersionUseCase and the ContactStateStore.
 */
public final class ServiceProviderFactory implements b_2<ServiceVersionMonitor> {
    private final ServiceModule module;
    private final a_2<VersionObservable> versionProvider;
    private final a_2<ServerVersionUseCase> useCaseProvider;
    private final a_2<ContactStateStore> stateStoreProvider;
    public ServiceProviderFactory(
        final ServiceModule module,
        final a_2<VersionObservable> versionObservable,
        final a_2<ServerVersionUseCase> versionUseCase,
        final a_2<ContactStateStore> stateStore) {
        this.module = module;
        versionProvider = versionObservable;
        useCaseProvider = versionUseCase;
        stateStoreProvider = stateStore;
    }

    public static ServiceProviderFactory create(
        final ServiceModule module,
        final a_2<VersionObservable> versionObservable,
        final a_2<ServerVersionUseCase> versionUseCase,
        final a_2<ContactStateStore> stateStore) {
        return new ServiceProviderFactory(module, versionObservable, versionUseCase, stateStore);
    }

    public static ServiceVersionMonitor provideService(
        final ServiceModule module,
        final VersionObservable versionObservable,
        final ServerVersionUseCase versionUseCase,
        final ContactStateStore stateStore) {
        // Argument order matches createServiceHelper: version observable, version use case, then
        // state store.
        ServiceVersionMonitor monitor = module.createServiceHelper(versionObservable, versionUseCase, stateStore);
        // The message states the rule: the module method may not return null.
        c_2.c(monitor, "Cannot return null from a non-@Nullable @Provides method");
        return monitor;
    }

    @Override
    public ServiceVersionMonitor get() {
        // Each get() resolves all three dependencies and calls the module again.
        return provideService(module, versionProvider.get(), useCaseProvider.get(), stateStoreProvider.get());
    }
}

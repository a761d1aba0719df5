package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;

import d.a.b_2;
import d.a.c_2;
import e.a.a_2;

/**
 * One of two ObservableUseCase factories here. This one builds from a ContactStateStore via
 * createHandlerFromSession; FlowFactory builds from a CloudConnectorService.
 */
public final class FlowServiceFactory implements b_2<ObservableUseCase> {
    private final ServiceModule module;
    /**
     * interactorProvider holds the ContactStateStore and repositoryProvider the DefaultSchedulers,
     * despite their names.
     */
    private final a_2<ContactStateStore> interactorProvider;
    private final a_2<DefaultSchedulers> repositoryProvider;
    public FlowServiceFactory(final ServiceModule module, final a_2<ContactStateStore> stateStore, final a_2<DefaultSchedulers> schedulers) {
        this.module = module;
        interactorProvider = stateStore;
        repositoryProvider = schedulers;
    }

    public static FlowServiceFactory create(
        final ServiceModule module,
        final a_2<ContactStateStore> stateStore,
        final a_2<DefaultSchedulers> schedulers) {
        return new FlowServiceFactory(module, stateStore, schedulers);
    }

    public static ObservableUseCase provideFlowService(
        final ServiceModule module,
        final ContactStateStore stateStore,
        final DefaultSchedulers schedulers) {
        ObservableUseCase useCase = module.createHandlerFromSession(stateStore, schedulers);
        c_2.c(useCase, "Cannot return null from a non-@Nullable @Provides method");
        return useCase;
    }

    @Override
    public ObservableUseCase get() {
        // Fetches both dependencies and calls the module on every get().
        return provideFlowService(module, interactorProvider.get(), repositoryProvider.get());
    }
}

package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.CloudConnectorService;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;

import d.a.b_2;
import d.a.c_2;
import e.a.a_2;

/**
 * Builds an ObservableUseCase from the CloudConnectorService via createHandlerFromTls;
 * FlowServiceFactory builds the same type from a ContactStateStore.
 */
public final class FlowFactory implements b_2<ObservableUseCase> {
    private final ServiceModule module;
    /**
     * gatewayProvider holds the CloudConnectorService and repositoryProvider the
     * DefaultSchedulers.
     */
    private final a_2<CloudConnectorService> gatewayProvider;
    private final a_2<DefaultSchedulers> repositoryProvider;
    public FlowFactory(final ServiceModule module, final a_2<CloudConnectorService> connectorService, final a_2<DefaultSchedulers> schedulers) {
        this.module = module;
        gatewayProvider = connectorService;
        repositoryProvider = schedulers;
    }

    public static FlowFactory create(
        final ServiceModule module,
        final a_2<CloudConnectorService> connectorService,
        final a_2<DefaultSchedulers> schedulers) {
        return new FlowFactory(module, connectorService, schedulers);
    }

    public static ObservableUseCase provideFlow(
        final ServiceModule module,
        final CloudConnectorService connectorService,
        final DefaultSchedulers schedulers) {
        ObservableUseCase useCase = module.createHandlerFromTls(connectorService, schedulers);
        c_2.c(useCase, "Cannot return null from a non-@Nullable @Provides method");
        return useCase;
    }

    @Override
    public ObservableUseCase get() {
        // Fetches both dependencies and calls the module again on every get().
        return provideFlow(module, gatewayProvider.get(), repositoryProvider.get());
    }
}

/*
 * Produces the ObservableUseCase that SwyxServiceComponent keeps as tlsResetUseCaseProvider, by
 * passing a CloudConnectorService and DefaultSchedulers to ServiceModule.createHandlerFromTls.
 * Construction only stores the providers. get() resolves them and delegates to the static
 * createHandlerFromTls, which rejects a null result. Because the component wraps create() in
 * DoubleCheck, the module runs once per component.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.CloudConnectorService;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds an ObservableUseCase from the CloudConnectorService via createHandlerFromTls;
 * ServiceModule_CreateHandlerFromSessionFactory builds the same type from a ContactStateStore.
 */
public final class ServiceModule_CreateHandlerFromTlsFactory implements Factory<ObservableUseCase> {
    private final ServiceModule module;
    /**
     * cloudConnectorServiceProvider holds the CloudConnectorService and defaultSchedulersProvider the
     * DefaultSchedulers.
     */
    private final Provider<CloudConnectorService> cloudConnectorServiceProvider;
    private final Provider<DefaultSchedulers> defaultSchedulersProvider;
    /**
     * Parameter names differ from the fields they fill: connectorService goes to
     * cloudConnectorServiceProvider and schedulers goes to defaultSchedulersProvider.
     */
    public ServiceModule_CreateHandlerFromTlsFactory(final ServiceModule module, final Provider<CloudConnectorService> connectorService, final Provider<DefaultSchedulers> schedulers) {
        this.module = module;
        cloudConnectorServiceProvider = connectorService;
        defaultSchedulersProvider = schedulers;
    }

    public static ServiceModule_CreateHandlerFromTlsFactory create(
        final ServiceModule module,
        final Provider<CloudConnectorService> connectorService,
        final Provider<DefaultSchedulers> schedulers) {
        return new ServiceModule_CreateHandlerFromTlsFactory(module, connectorService, schedulers);
    }

    public static ObservableUseCase createHandlerFromTls(
        final ServiceModule module,
        final CloudConnectorService connectorService,
        final DefaultSchedulers schedulers) {
        // The connector service comes first and the schedulers second, matching the module
        // method's parameters.
        ObservableUseCase useCase = module.createHandlerFromTls(connectorService, schedulers);
        // A null from the module becomes a NullPointerException here, so the DoubleCheck wrapper
        // in the component never stores null.
        Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable @Provides method");
        return useCase;
    }

    @Override
    public ObservableUseCase get() {
        // Fetches both dependencies and calls the module again on every get().
        return createHandlerFromTls(module, cloudConnectorServiceProvider.get(), defaultSchedulersProvider.get());
    }
}

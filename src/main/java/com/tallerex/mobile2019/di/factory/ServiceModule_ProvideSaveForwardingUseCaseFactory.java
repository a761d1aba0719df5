/*
 * Supplies the SaveForwardingUseCase by passing a LoginApi connection provider, AppSettings and
 * DefaultSchedulers to ServiceModule.provideSaveForwardingUseCase. get() resolves the three
 * providers and delegates to the static method, which enforces a non-null result.
 * SwyxServiceComponent wraps create() in DoubleCheck as saveForwardingUseCaseProvider, so the use
 * case is built once per component and reaches every ConnectivityController that component
 * creates.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.f.g.forwarding.SaveForwardingUseCase;
import com.tallerex.mobile2019.contacts.util.AppSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a SaveForwardingUseCase from ServiceModule.
 */
public final class ServiceModule_ProvideSaveForwardingUseCaseFactory implements Factory<SaveForwardingUseCase> {
    private final ServiceModule module;

    /**
     * Two layers: this Provider yields a ConnectionProvider<LoginApi>, and the module receives
     * that object, not a LoginApi.
     */
    private final Provider<ConnectionProvider<LoginApi>> connectionProvider;

    /**
     * In the component this is AppSettingsProvider, which reads AppComponent.getAppPreferences().
     */
    private final Provider<AppSettings> settingsProvider;

    private final Provider<DefaultSchedulers> schedulersProvider;

    /**
     * Stores the three providers without calling any of them, so the connection, settings and
     * schedulers are first requested in get().
     */
    public ServiceModule_ProvideSaveForwardingUseCaseFactory(ServiceModule module, Provider<ConnectionProvider<LoginApi>> connectionProvider,
            Provider<AppSettings> settingsProvider,
            Provider<DefaultSchedulers> schedulersProvider) {
        this.module = module;
        this.connectionProvider = connectionProvider;
        this.settingsProvider = settingsProvider;
        this.schedulersProvider = schedulersProvider;
    }

    public static ServiceModule_ProvideSaveForwardingUseCaseFactory create(ServiceModule module,
            Provider<ConnectionProvider<LoginApi>> connectionProvider,
            Provider<AppSettings> settingsProvider,
            Provider<DefaultSchedulers> schedulersProvider) {
        return new ServiceModule_ProvideSaveForwardingUseCaseFactory(module, connectionProvider, settingsProvider, schedulersProvider);
    }

    /**
     * Arguments pass to the module in the order connection, settings, schedulers. A null result
     * throws NullPointerException.
     */
    public static SaveForwardingUseCase provideSaveForwardingUseCase(ServiceModule module,
            ConnectionProvider<LoginApi> connectionProvider, AppSettings settings,
            DefaultSchedulers schedulers) {
        // The module receives the ConnectionProvider itself. No LoginApi is obtained in this
        // class.
        SaveForwardingUseCase useCase = module.provideSaveForwardingUseCase(connectionProvider, settings, schedulers);
        Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable @Provides method");
        return useCase;
    }

    @Override
    public SaveForwardingUseCase get() {
        // A new use case is built per get(), since nothing is stored between calls.
        return provideSaveForwardingUseCase(module, connectionProvider.get(), settingsProvider.get(),
                        schedulersProvider.get());
    }
}

/*
 * Builds the PjSipManager from AppModule using seven dependencies: the LoginApi connection
 * provider, app settings, call repository, sync status, tenant cache, login result holder and
 * worker schedulers. The constructor and create take the providers in that order and only store
 * them. get() resolves each one and passes the values to the static providePjSipManager, which
 * forwards them unchanged to the module and throws on a null result.
 * AppModule_BindSipConnectionFactory takes a PjSipManager and returns it as the SipConnection.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.connectivity.login.LoginResultHolder;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.WorkerSchedulers;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.data.sip.PjSipManager;
import com.tallerex.mobile2019.cache2.TenantCache;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PjSipManagerFactory implements Factory<PjSipManager> {
    private final AppModule module;
    /**
     * The fields are declared in a different order from the constructor parameters. What counts is
     * the parameter order shared by the constructor, create, get() and the static method.
     */
    private final Provider<AppSettings> settingsProvider;

    private final Provider<ConnectionProvider<LoginApi>> apiProvider;
    private final Provider<CallRepository> callRepositoryProvider;

    private final Provider<WorkerSchedulers> workerSchedulersProvider;
    private final Provider<SyncStatus> syncStatusProvider;
    private final Provider<LoginResultHolder> loginResultProvider;
    private final Provider<TenantCache> tenantCacheProvider;

    /**
     * Every provider has a distinct generic type, so swapping two arguments in create or in a
     * caller fails to compile instead of wiring the wrong dependency.
     */
    public PjSipManagerFactory(AppModule module, Provider<ConnectionProvider<LoginApi>> apiProvider, Provider<AppSettings> settingsProvider, Provider<CallRepository> callRepositoryProvider, Provider<SyncStatus> syncStatusProvider, Provider<TenantCache> tenantCacheProvider, Provider<LoginResultHolder> loginResultProvider, Provider<WorkerSchedulers> workerSchedulersProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.settingsProvider = settingsProvider;
        this.callRepositoryProvider = callRepositoryProvider;
        this.syncStatusProvider = syncStatusProvider;
        this.tenantCacheProvider = tenantCacheProvider;
        this.loginResultProvider = loginResultProvider;
        this.workerSchedulersProvider = workerSchedulersProvider;
    }

    public static PjSipManagerFactory create(AppModule module, Provider<ConnectionProvider<LoginApi>> apiProvider, Provider<AppSettings> settingsProvider, Provider<CallRepository> callRepositoryProvider, Provider<SyncStatus> syncStatusProvider, Provider<TenantCache> tenantCacheProvider, Provider<LoginResultHolder> loginResultProvider, Provider<WorkerSchedulers> workerSchedulersProvider) {
        return new PjSipManagerFactory(module, apiProvider, settingsProvider, callRepositoryProvider, syncStatusProvider, tenantCacheProvider, loginResultProvider, workerSchedulersProvider);
    }

    /**
     * The CallRepository arrives as sipAccountRepository. All seven values reach the module in
     * this exact order, so a new dependency must be added at the same position in the module
     * method, here, and in get().
     */
    public static PjSipManager providePjSipManager(AppModule instance, ConnectionProvider<LoginApi> connectionProvider, AppSettings appSettings, CallRepository sipAccountRepository, SyncStatus syncStatus, TenantCache tenantCache, LoginResultHolder loginResultHolder, WorkerSchedulers workerSchedulers) {
        return Preconditions.checkNotNull(instance.providePjSipManager(connectionProvider, appSettings, sipAccountRepository, syncStatus, tenantCache, loginResultHolder, workerSchedulers), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PjSipManager get() {
        // Every get() resolves all seven providers and calls the module again. Nothing here keeps
        // the manager, so whether AppModule_BindSipConnectionFactory receives a shared instance depends on the
        // module or on what wraps this factory.
        return providePjSipManager(this.module, this.apiProvider.get(), this.settingsProvider.get(), this.callRepositoryProvider.get(), this.syncStatusProvider.get(), this.tenantCacheProvider.get(), this.loginResultProvider.get(), this.workerSchedulersProvider.get());
    }
}

package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.core.repository.SipAccountRepository;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.connectivity.login.LoginResultHolder;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.WorkerSchedulers;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.data.sip.PjSipManager;
import com.tallerex.mobile2019.platform.system.prefs.AccountPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the PjSipManager from seven dependencies. The fields are declared in a different order
 * from the one the constructor takes them in; only the constructor order matters, because get()
 * and providePjSipManager both follow it.
 */
public final class PjSipManagerFactory implements Factory<PjSipManager> {
    private final ClientModule module;
    private final Provider<AppSettings> settingsProvider;

    private final Provider<ConnectionProvider<LoginApi>> apiProvider;
    private final Provider<SipAccountRepository> sipAccountRepositoryProvider;

    private final Provider<WorkerSchedulers> workerSchedulersProvider;
    private final Provider<SyncStatus> syncStatusProvider;
    private final Provider<LoginResultHolder> loginResultProvider;
    private final Provider<AccountPreferences> accountPreferencesProvider;

    /**
     * Parameter order is connection provider, settings, SIP account repository, sync status,
     * account preferences, login result, then worker schedulers. create() forwards them in the
     * same order.
     */
    public PjSipManagerFactory(ClientModule module, Provider<ConnectionProvider<LoginApi>> apiProvider, Provider<AppSettings> settingsProvider, Provider<SipAccountRepository> sipAccountRepositoryProvider, Provider<SyncStatus> syncStatusProvider, Provider<AccountPreferences> accountPreferencesProvider, Provider<LoginResultHolder> loginResultProvider, Provider<WorkerSchedulers> workerSchedulersProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.settingsProvider = settingsProvider;
        this.sipAccountRepositoryProvider = sipAccountRepositoryProvider;
        this.syncStatusProvider = syncStatusProvider;
        this.accountPreferencesProvider = accountPreferencesProvider;
        this.loginResultProvider = loginResultProvider;
        this.workerSchedulersProvider = workerSchedulersProvider;
    }

    public static PjSipManagerFactory create(ClientModule module, Provider<ConnectionProvider<LoginApi>> apiProvider, Provider<AppSettings> settingsProvider, Provider<SipAccountRepository> sipAccountRepositoryProvider, Provider<SyncStatus> syncStatusProvider, Provider<AccountPreferences> accountPreferencesProvider, Provider<LoginResultHolder> loginResultProvider, Provider<WorkerSchedulers> workerSchedulersProvider) {
        return new PjSipManagerFactory(module, apiProvider, settingsProvider, sipAccountRepositoryProvider, syncStatusProvider, accountPreferencesProvider, loginResultProvider, workerSchedulersProvider);
    }

    public static PjSipManager providePjSipManager(ClientModule instance, ConnectionProvider<LoginApi> connectionProvider, AppSettings appSettings, SipAccountRepository sipAccountRepository, SyncStatus syncStatus, AccountPreferences accountPreferences, LoginResultHolder loginResultHolder, WorkerSchedulers workerSchedulers) {
        return Preconditions.checkNotNull(instance.providePjSipManager(connectionProvider, appSettings, sipAccountRepository, syncStatus, accountPreferences, loginResultHolder, workerSchedulers), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PjSipManager get() {
        // Every get() resolves all seven providers and calls the module again. Nothing here keeps
        // the manager, so whether SipBindingFactory receives a shared instance depends on the
        // module or on what wraps this factory.
        return providePjSipManager(this.module, this.apiProvider.get(), this.settingsProvider.get(), this.sipAccountRepositoryProvider.get(), this.syncStatusProvider.get(), this.accountPreferencesProvider.get(), this.loginResultProvider.get(), this.workerSchedulersProvider.get());
    }
}

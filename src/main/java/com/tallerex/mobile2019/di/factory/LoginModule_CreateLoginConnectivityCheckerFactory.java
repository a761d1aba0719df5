/*
 * Wires the package-private LoginModule.createLoginConnectivityChecker into Dagger by holding the
 * module and four providers. Each get() resolves the providers for the schedulers, data provider,
 * data validator and PnsLoginOrchestrator in that order, passes them to the static
 * createLoginConnectivityChecker, and that method forwards them to the module and rejects a null
 * result. The orchestrator comes from a provider, so how often a new one is built depends on that
 * provider rather than on this class.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.LoginConnectivityChecker;
import com.tallerex.mobile2019.sip.api.LoginDataProvider;
import com.tallerex.mobile2019.sip.api.LoginDataValidator;
import com.tallerex.mobile2019.connectivity.login.PnsLoginOrchestrator;
import com.tallerex.mobile2019.sip.usecase.ExecutorSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces a LoginConnectivityChecker. It depends on
 * LoginModule.createLoginConnectivityChecker being package-private and so reachable from this
 * package.
 */
public final class LoginModule_CreateLoginConnectivityCheckerFactory implements Factory<LoginConnectivityChecker> {
    private final LoginModule module;
    /**
     * Field names don't match contents: executorSchedulersProvider holds the ExecutorSchedulers, loginDataProviderProvider
     * the LoginDataProvider, loginDataValidatorProvider the LoginDataValidator and pnsLoginOrchestratorProvider the
     * PnsLoginOrchestrator.
     */
    private final Provider<ExecutorSchedulers> executorSchedulersProvider;
    private final Provider<LoginDataProvider> loginDataProviderProvider;
    private final Provider<LoginDataValidator> loginDataValidatorProvider;
    private final Provider<PnsLoginOrchestrator> pnsLoginOrchestratorProvider;
    /**
     * Parameters are stored in fields with a Provider suffix, e.g. loginOrchestrator into
     * pnsLoginOrchestratorProvider; nothing is resolved until get().
     */
    public LoginModule_CreateLoginConnectivityCheckerFactory(
        final LoginModule module,
        final Provider<ExecutorSchedulers> schedulers,
        final Provider<LoginDataProvider> dataProvider,
        final Provider<LoginDataValidator> dataValidator,
        final Provider<PnsLoginOrchestrator> loginOrchestrator) {
        this.module = module;
        executorSchedulersProvider = schedulers;
        loginDataProviderProvider = dataProvider;
        loginDataValidatorProvider = dataValidator;
        pnsLoginOrchestratorProvider = loginOrchestrator;
    }

    /**
     * Forwards to the constructor with arguments in the same order; each call yields a separate
     * factory.
     */
    public static LoginModule_CreateLoginConnectivityCheckerFactory create(
        final LoginModule module,
        final Provider<ExecutorSchedulers> schedulers,
        final Provider<LoginDataProvider> dataProvider,
        final Provider<LoginDataValidator> dataValidator,
        final Provider<PnsLoginOrchestrator> loginOrchestrator) {
        return new LoginModule_CreateLoginConnectivityCheckerFactory(module, schedulers, dataProvider, dataValidator, loginOrchestrator);
    }

    public static LoginConnectivityChecker createLoginConnectivityChecker(
        final LoginModule module,
        final ExecutorSchedulers schedulers,
        final LoginDataProvider dataProvider,
        final LoginDataValidator dataValidator,
        final PnsLoginOrchestrator loginOrchestrator) {
        LoginConnectivityChecker checker = module.createLoginConnectivityChecker(schedulers, dataProvider, dataValidator, loginOrchestrator);
        // A null from the module ends here as a NullPointerException carrying this message;
        // LoginModule's own method always returns a new object, so only an overriding subclass
        // could trigger it.
        Preconditions.checkNotNull(checker, "Cannot return null from a non-@Nullable @Provides method");
        return checker;
    }

    @Override
    public LoginConnectivityChecker get() {
        // Arguments are resolved left to right; if one provider throws, the later ones are not
        // called and no checker is built.
        return createLoginConnectivityChecker(module, executorSchedulersProvider.get(), loginDataProviderProvider.get(), loginDataValidatorProvider.get(), pnsLoginOrchestratorProvider.get());
    }
}

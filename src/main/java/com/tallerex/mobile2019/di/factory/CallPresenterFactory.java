package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.LoginConnectivityChecker;
import com.tallerex.mobile2019.sip.api.LoginDataProvider;
import com.tallerex.mobile2019.sip.api.LoginDataValidator;
import com.tallerex.mobile2019.connectivity.login.PnsLoginOrchestrator;
import com.tallerex.mobile2019.sip.usecase.ExecutorSchedulers;

import d.a.b_2;
import d.a.c_2;
import e.a.a_2;

/**
 * Despite the name, produces a LoginConnectivityChecker. It depends on
 * CallModule.createLoginConnectivityChecker being package-private and so reachable from this
 * package.
 */
public final class CallPresenterFactory implements b_2<LoginConnectivityChecker> {
    private final CallModule module;
    /**
     * Field names don't match contents: callProvider holds the ExecutorSchedulers, callerProvider
     * the LoginDataProvider, dialerProvider the LoginDataValidator and listenerProvider the
     * PnsLoginOrchestrator.
     */
    private final a_2<ExecutorSchedulers> callProvider;
    private final a_2<LoginDataProvider> callerProvider;
    private final a_2<LoginDataValidator> dialerProvider;
    private final a_2<PnsLoginOrchestrator> listenerProvider;
    public CallPresenterFactory(
        final CallModule module,
        final a_2<ExecutorSchedulers> schedulers,
        final a_2<LoginDataProvider> dataProvider,
        final a_2<LoginDataValidator> dataValidator,
        final a_2<PnsLoginOrchestrator> loginOrchestrator) {
        this.module = module;
        callProvider = schedulers;
        callerProvider = dataProvider;
        dialerProvider = dataValidator;
        listenerProvider = loginOrchestrator;
    }

    public static CallPresenterFactory create(
        final CallModule module,
        final a_2<ExecutorSchedulers> schedulers,
        final a_2<LoginDataProvider> dataProvider,
        final a_2<LoginDataValidator> dataValidator,
        final a_2<PnsLoginOrchestrator> loginOrchestrator) {
        return new CallPresenterFactory(module, schedulers, dataProvider, dataValidator, loginOrchestrator);
    }

    public static LoginConnectivityChecker provideCallPresenter(
        final CallModule module,
        final ExecutorSchedulers schedulers,
        final LoginDataProvider dataProvider,
        final LoginDataValidator dataValidator,
        final PnsLoginOrchestrator loginOrchestrator) {
        LoginConnectivityChecker checker = module.createLoginConnectivityChecker(schedulers, dataProvider, dataValidator, loginOrchestrator);
        // The message states the rule: the module method may not return null.
        c_2.c(checker, "Cannot return null from a non-@Nullable @Provides method");
        return checker;
    }

    @Override
    public LoginConnectivityChecker get() {
        // Each get() fetches all four dependencies, the orchestrator included, and asks the module
        // for a new checker.
        return provideCallPresenter(module, callProvider.get(), callerProvider.get(), dialerProvider.get(), listenerProvider.get());
    }
}

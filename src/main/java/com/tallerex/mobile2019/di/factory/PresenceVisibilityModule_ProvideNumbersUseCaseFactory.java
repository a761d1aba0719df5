/*
 * Wraps PresenceVisibilityModule.provideNumbersUseCase in a static call that rejects a null
 * result. It holds no state and does not implement Factory, so each caller must pass the module,
 * the schedulers and the connection provider itself.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.NumbersUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresenceVisibilityModule_ProvideNumbersUseCaseFactory {
    /**
     * Builds a NumbersUseCase through PresenceVisibilityModule. A null from the module throws
     * NullPointerException rather than being returned.
     */
    public static NumbersUseCase provideNumbersUseCase(PresenceVisibilityModule module, DefaultSchedulers schedulers,
            ConnectionProvider<LoginApi> connectionProvider) {
        NumbersUseCase visibilityUseCase = module.provideNumbersUseCase(schedulers, connectionProvider);
        Preconditions.checkNotNull(visibilityUseCase, "Cannot return null from a non-@Nullable @Provides method");
        // The object is returned exactly as the module built it, with nothing wrapped or kept for
        // later calls.
        return visibilityUseCase;
    }
}

/*
 * Wraps PresenceVisibilityModule.providePresenceVisibilityPresenter in a static call that refuses
 * a null result. It keeps no state and does not implement Factory, so each caller supplies the
 * module, the use case and the settings directly.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.usecase.contacts.NumbersUseCase;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.presenter.visibility.PresenceVisibilityPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresenceVisibilityModule_ProvidePresenceVisibilityPresenterFactory {
    /**
     * Builds a PresenceVisibilityPresenter through PresenceVisibilityModule. A null from the module throws
     * NullPointerException instead of being returned.
     */
    public static PresenceVisibilityPresenter providePresenceVisibilityPresenter(PresenceVisibilityModule module,
            NumbersUseCase visibilityUseCase, AppSettings settings) {
        PresenceVisibilityPresenter presenter = module.providePresenceVisibilityPresenter(visibilityUseCase, settings);
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        // The presenter is returned as the module built it, and nothing is cached between calls.
        return presenter;
    }
}

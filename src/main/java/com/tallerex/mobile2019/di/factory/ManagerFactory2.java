package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.usecase.contacts.VisibilityUseCase;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.presentation.visibility.VisibilityPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ManagerFactory2 implements Factory<VisibilityPresenter> {
    /**
     * Builds a VisibilityPresenter through NetworkModule2. A null from the module throws
     * NullPointerException instead of being returned.
     */
    public static VisibilityPresenter provideManager(NetworkModule2 module,
            VisibilityUseCase visibilityUseCase, AppSettings settings) {
        VisibilityPresenter presenter = module.provideVisibilityPresenter(visibilityUseCase, settings);
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return (VisibilityPresenter) presenter;
    }
}

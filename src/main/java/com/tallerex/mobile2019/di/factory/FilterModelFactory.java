package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.favorites.FavoritesManager;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.core.interactor.favorites.FavoritesUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FilterModelFactory implements Factory<FavoritesUseCase> {
    /**
     * Wraps ProviderModule.createCallRouter, which always builds a new FavoritesUseCase. The null
     * check below therefore only guards against a change to that method.
     */
    public static FavoritesUseCase provideFilterModel(ProviderModule module,
            FavoritesManager favorites, DefaultSchedulers schedulers) {
        FavoritesUseCase useCase = module.createCallRouter(favorites, schedulers);
        Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable @Provides method");
        return (FavoritesUseCase) useCase;
    }
}

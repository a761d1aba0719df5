package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.favorites.FavoritesManager;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.f.g.favorites.FavoriteContactUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderModule_CreateFavoriteContactUseCaseFactory {
    /**
     * Wraps ProviderModule.createFavoriteContactUseCase, which always builds a new FavoriteContactUseCase. The null
     * check below therefore only guards against a change to that method.
     */
    public static FavoriteContactUseCase createFavoriteContactUseCase(ProviderModule module,
            FavoritesManager favorites, DefaultSchedulers schedulers) {
        FavoriteContactUseCase useCase = module.createFavoriteContactUseCase(favorites, schedulers);
        Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable @Provides method");
        return useCase;
    }
}

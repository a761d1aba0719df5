/*
 * Builds a SaveFavoritesUseCase typed to FavoritesModel from a FavoritesModule and three
 * dependencies that the caller passes in already resolved, since nothing here holds or fetches
 * Providers.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.favorites.FavoritesManager;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.f.g.favorites.SaveFavoritesUseCase;
import com.tallerex.mobile2019.model.FavoritesModel;
import com.tallerex.mobile2019.favorites4.FavoritesMapper;

import dagger.internal.Preconditions;

public final class FavoritesModule_CreateSaveFavoritesUseCaseFactory {
  /**
   * Static entry point only; it delegates to FavoritesModule.createSaveFavoritesUseCase. A null result throws
   * a NullPointerException instead of being injected.
   */
  public static SaveFavoritesUseCase<FavoritesModel> createSaveFavoritesUseCase(
      FavoritesModule favoritesModule, DefaultSchedulers defaultSchedulers, FavoritesMapper modelMapper,
      FavoritesManager favoritesManager) {
    // Arguments go through in the module's order: schedulers, mapper, then manager; the shown
    // module always constructs a new use case, so with it this check never fails.
    return Preconditions.checkNotNull(favoritesModule.createSaveFavoritesUseCase(defaultSchedulers, modelMapper, favoritesManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}

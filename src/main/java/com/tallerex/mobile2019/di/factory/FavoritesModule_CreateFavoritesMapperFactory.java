/*
 * Offers a static, null-checked way to build a FavoritesMapper from a FavoritesModule, a Context
 * and AppSettings; the class has no fields and no get(), so it is not itself a Factory.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.favorites4.FavoritesMapper;

import dagger.internal.Preconditions;

public final class FavoritesModule_CreateFavoritesMapperFactory {
  /**
   * Delegates to FavoritesModule.createFavoritesMapper. A null result throws a NullPointerException.
   */
  public static FavoritesMapper createFavoritesMapper(FavoritesModule favoritesModule,
      Context context, AppSettings appSettings) {
    return Preconditions.checkNotNull(favoritesModule.createFavoritesMapper(context, appSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}

package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.favorites.FavoritesManager;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.f.g.favorites.SaveFavoritesUseCase;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.model.FavoritesModel;
import com.tallerex.mobile2019.favorites4.FavoritesMapper;

public class FavoritesModule {
    /**
     * Both methods construct a new object on every call and never return null. createSaveFavoritesUseCase does
     * not reuse a view model from createFavoritesMapper; it uses whichever one is passed in.
     */
    public SaveFavoritesUseCase<FavoritesModel> createSaveFavoritesUseCase(DefaultSchedulers defaultSchedulers, FavoritesMapper favoritesViewModel, FavoritesManager markFavoritesChangedUseCase) {
        return new SaveFavoritesUseCase<>(defaultSchedulers, favoritesViewModel, markFavoritesChangedUseCase);
    }

    public FavoritesMapper createFavoritesMapper(Context context, AppSettings appSettings) {
        return new FavoritesMapper(context, appSettings);
    }
}

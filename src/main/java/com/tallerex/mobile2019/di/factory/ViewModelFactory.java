package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.core.favorites.MarkFavoritesChangedUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.f.g.favorites.SaveFavoritesUseCase;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.model.FavoritesModel;
import com.tallerex.mobile2019.presentation.favorites.viewmodel.FavoritesViewModel;

public class ViewModelFactory {
    /**
     * Both methods construct a new object on every call and never return null. createObserver does
     * not reuse a view model from createViewModel; it uses whichever one is passed in.
     */
    public SaveFavoritesUseCase<FavoritesModel> createObserver(DefaultSchedulers defaultSchedulers, FavoritesViewModel favoritesViewModel, MarkFavoritesChangedUseCase markFavoritesChangedUseCase) {
        return new SaveFavoritesUseCase<>(defaultSchedulers, favoritesViewModel, markFavoritesChangedUseCase);
    }

    public FavoritesViewModel createViewModel(Context context, AppSettings appSettings) {
        return new FavoritesViewModel(context, appSettings);
    }
}

/*
 * Drives a FavoritesView from a favorites-collection stream. Each emitted collection is logged and
 * then triggers showFavorites; an error is logged, handed to BaseSubscriber and then triggers
 * showError.
 */
package com.tallerex.mobile2019.favorites2;

import com.tallerex.mobile2019.config.favorites.FavoritesCollection;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

public class FavoritesSubscriber extends BaseSubscriber<FavoritesCollection> {
    private static final AppLog logger = AppLog.forClass(FavoritesSubscriber.class);

    private final FavoritesView callback;

    public FavoritesSubscriber(FavoritesView callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(FavoritesCollection favoritesCollection) {
        super.onNext(favoritesCollection);
        logger.debugFormat("onNext() -> favoritesCollection: %s", favoritesCollection);
        // The collection itself is not passed to the view; showFavorites receives only a signal.
        callback.showFavorites();
    }

    @Override
    public void onError(Throwable error) {
        logger.debugWithThrowable("onError() -> error: %s", error);
        super.onError(error);
        callback.showError();
    }
}

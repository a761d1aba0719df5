package com.tallerex.mobile2019.f.g.favorites;

import com.tallerex.mobile2019.logging.Log2;
import com.tallerex.mobile2019.favorites.FavoritesManager;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;

import rx.Observable;

public class SyncFavoritesUseCase extends BaseUseCase {

    private static final Log2 LOG = Log2.forClass(SyncFavoritesUseCase.class);

    private FavoritesManager favoritesManager;

    public SyncFavoritesUseCase(FavoritesManager favoritesManager, DefaultSchedulers defaultSchedulers) {
        super(defaultSchedulers);
        this.favoritesManager = favoritesManager;

        LOG.debug("ctor - favoritesManager.hashcode -> " + favoritesManager.hashCode());
    }

    @Override
    public Observable buildObservable() {
        LOG.debug("syncFavorites()");
        // The sync happens only on subscription, not when the observable is built; nothing is
        // emitted to the subscriber.
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                favoritesManager.sync();
            }
        });
    }

    /**
     * Entry point for callers; starts the sync through execute().
     */
    public void run() {
        super.execute();
    }

}

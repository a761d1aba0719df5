/*
 * Hands the favorites manager's current collection, together with a view model, to a binder each
 * time the use case runs. execute(VM) stores the model in a field and then starts the base
 * execution. The observable reads that field when subscribed, calls the binder, and signals
 * completion with a single null item.
 */
package com.tallerex.mobile2019.f.g.favorites;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.favorites.FavoritesCollection;
import com.tallerex.mobile2019.favorites.FavoritesManager;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;

import rx.Observable;
import rx.Subscriber;

public class SaveFavoritesUseCase<VM> extends BaseUseCase {

    private static final AppLog LOG = AppLog.forClass(SaveFavoritesUseCase.class);

    private final ViewModelBinder<VM, FavoritesCollection> converter;
    /**
     * Set by execute(VM) before the base execute and read when the observable is subscribed; a
     * later execute replaces it.
     */
    private VM model;
    private FavoritesManager favoritesManager;

    public SaveFavoritesUseCase(DefaultSchedulers defaultSchedulers, ViewModelBinder<VM,FavoritesCollection> converter, FavoritesManager favoritesManager) {
        super(defaultSchedulers);
        this.converter = converter;
        this.favoritesManager = favoritesManager;

        LOG.debug("ctor - favoritesManager.hashcode -> " + favoritesManager.hashCode());
    }

    @Override
    protected Observable<Void> buildObservable() {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                FavoritesCollection favoritesCollection = favoritesManager.getFavorites();
                converter.bind(favoritesCollection, model);

                // A single null item followed by completion, so subscribers learn only that
                // binding finished and receive no data.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Execute the save use case
     *
     * @param model - the view model to bind to the favorites
     */
    public void execute(VM model) {
        LOG.debug("executeUseCase()");

        this.model = model;
        super.execute();
    }

}

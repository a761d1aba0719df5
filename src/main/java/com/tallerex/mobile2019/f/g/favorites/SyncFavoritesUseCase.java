/*
 * Triggers a favorites sync through the manager and delivers the contacts of the next favorites
 * collection the manager emits. Each subscription listens on getChanges, keeps only the first
 * emission mapped to its contact list, and then calls sync. run simply starts the base execution.
 */
package com.tallerex.mobile2019.f.g.favorites;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.favorites.FavoritesCollection;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.favorites.FavoritesManager;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class SyncFavoritesUseCase extends BaseUseCase {

    private static final AppLog LOG = AppLog.forClass(SyncFavoritesUseCase.class);

    private FavoritesManager favoritesManager;

    public SyncFavoritesUseCase(FavoritesManager favoritesManager, DefaultSchedulers defaultSchedulers) {
        super(defaultSchedulers);
        this.favoritesManager = favoritesManager;

        LOG.debug("ctor - favoritesManager.hashcode -> " + favoritesManager.hashCode());
    }

    @Override
    public Observable buildObservable() {
        LOG.debug("syncFavorites()");
        // The sync happens only on subscription, not when the observable is built; the
        // subscriber gets the favorites' contacts once the manager has the round's result.
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                // first() forwards one item and then completes, so the caller's subscriber gets
                // exactly one contact list; if getChanges completes without emitting, first()
                // signals an error instead.
                favoritesManager.getChanges().first().map(new Func1<FavoritesCollection, List<Contact>>() {
                    @Override
                    public List<Contact> call(FavoritesCollection favorites) {
                        return favorites.getContacts();
                    }
                }).subscribe((Subscriber) o);
                // Called only after the listener is attached; calling it first could let the
                // change it produces pass before anyone listens.
                favoritesManager.sync();
            }
        });
    }

    public void run() {
        super.execute();
    }

}

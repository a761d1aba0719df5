/*
 * Lets callers change a contact's favorite status for a given number and observe the favorites
 * manager's changes. The use case's observable is the manager's own change stream, and addFavorite
 * runs the base execute before asking the manager to update the status.
 */
package com.tallerex.mobile2019.f.g.favorites;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.favorites.FavoritesManager;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;

import rx.Observable;

public class FavoriteContactUseCase extends BaseUseCase{

    private static final AppLog LOG = AppLog.forClass(FavoriteContactUseCase.class);

    private final FavoritesManager favoritesManager;

    public FavoriteContactUseCase(FavoritesManager favoritesManager, DefaultSchedulers defaultSchedulers) {
        super(defaultSchedulers);
        this.favoritesManager = favoritesManager;

        LOG.debug("ctor - favoritesManager.hashcode -> " + favoritesManager.hashCode());
    }

    @Override
    public Observable buildObservable() {
        // Returned as is, with no mapping or filtering of the manager's stream.
        return favoritesManager.getChanges();
    }

    public void addFavorite(Contact contact, ContactNumber number){
        super.execute();
        favoritesManager.updateContactFavoriteStatus(contact, number);
    }
}

/*
 * Loads and stores the user's favorites through the LoginApi from the connection provider, using
 * RxJava observables. load and send each keep their own last subscription and unsubscribe it
 * before starting a new request. So only the latest request of each kind delivers to its
 * subscriber. When the provider has no connection, the subscriber gets onError at once and nothing
 * is requested.
 */
package com.tallerex.mobile2019.config.favorites;

import com.tallerex.mobile2019.call.repository.ContactSearchSource;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public final class FavoritesService {
    private static final AppLog logger = AppLog.forClass(FavoritesService.class);

    private ConnectionProvider<LoginApi> restConnectorProvider;

    private Subscription loadSubscription;
    private Subscription sendSubscription;

    /**
     * Keeps only the connection provider; the repository and settings arguments are not stored.
     */
    public FavoritesService(ConnectionProvider<LoginApi> restConnectorProvider, ContactSearchSource loggedInContactRepository, AppSettings appSettings) {
        this.restConnectorProvider = restConnectorProvider;
    }

    public void load(Subscriber<List<Favorite>> loadSubscriber) {

        if (loadSubscription != null)
        {
            logger.debug("load::unsubscribe()");
            // The old subscription stays referenced after this, also when the next step returns
            // early.
            loadSubscription.unsubscribe();
        }

        // The connection is fetched on every call rather than kept, so a reconnect in between is
        // picked up.
        final LoginApi con = restConnectorProvider.get();

        if (con == null) {
            loadSubscriber.onError(new Exception("Cannot perform request! RestConnector is unavailable."));
            return;
        }

        Observable<List<Favorite>> obs = con.getFavorites();

        logger.debug("load()");
        loadSubscription = obs.subscribe(loadSubscriber);
    }

    /**
     * Cancels, then checks the connection, in the same order as load, for the send subscription.
     */
    public void send(List<Favorite> favorites, Subscriber<Boolean> sendSubcribe) {

        if (sendSubscription != null) {
            logger.debug("send::unsubscribe()");
            sendSubscription.unsubscribe();
        }
        LoginApi con = restConnectorProvider.get();

        if (con == null) {
            sendSubcribe.onError(new Exception("Cannot perform request! RestConnector is unavailable."));
            return;
        }

        logger.debug("sending favorites: " + favorites);
        List<Favorite> filteredFavorites = new ArrayList<>();
        for (int i = 0; i < favorites.size(); i++) {
            Favorite f = favorites.get(i);

            logger.debug("sending - favorite contact source: " + f.getContactSource() + " i= " + i + ", " + f.toString());
            // Sends only SWYX and SWYX_GLOBAL favorites and renumbers each sent one from 1, in
            // place on the caller's objects. For sources SWYX, other and SWYX_GLOBAL, the indexes
            // become 1, unchanged and 2, and two favorites are sent.
            if (f.getContactSource() == ContactSource.SWYX || f.getContactSource() == ContactSource.SWYX_GLOBAL) {
                f.setIndex(filteredFavorites.size()+1);
                filteredFavorites.add(f);
            }
        }
        logger.debug("sending favorites: " + filteredFavorites);

        Observable<Boolean> obs = con.putFavorites(filteredFavorites);

        sendSubscription = obs.subscribe(sendSubcribe);
    }
}

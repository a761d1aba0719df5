/*
 * RxJava 1 subscription hook that runs a subclass's work only when the active network has cellular
 * or Wi-Fi transport; otherwise it fails the subscriber with NetworkUnavailableException. Any
 * exception thrown by that work is first converted by ErrorHandler before it reaches onError. When
 * the converted exception is an AuthException, an AuthIntent is also broadcast through the stored
 * Context.
 */
package com.tallerex.mobile2019.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.core.exception.AuthException;
import com.tallerex.mobile2019.core.exception.NetworkUnavailableException;
import com.tallerex.mobile2019.data.entity.intents.AuthIntent;
import com.tallerex.mobile2019.data.restservice.network.ErrorHandler;

import java.io.IOException;

public abstract class ConnectivityOnSubscribe<T> implements rx.Observable.OnSubscribe<T> {
    private static final AppLog log = AppLog.forClass(ConnectivityOnSubscribe.class);
    private final ConnectivityManager connectivityManager;
    private final Context context;

    private ErrorHandler errorHandler;

    public ConnectivityOnSubscribe(ConnectivityManager connectivityManager, Context context) {
        this.connectivityManager = connectivityManager;
        this.context = context;
        errorHandler = new ErrorHandler();

    }



    @Override
    public final void call(rx.Subscriber<? super T> subscriber) {
        // getActiveNetwork returns null when there is no default network, which leads to the outer
        // else branch.
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork != null) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            // Capabilities can be null for a network that has just gone away; any network offering
            // neither cellular nor Wi-Fi also falls to the unavailable branch.
            if (capabilities != null &&
                    (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))) {
                try {
                    subscribeWhenConnected(subscriber);
                } catch (Exception e) {
                    log.error("Connectivity: " +  "exception - " + e);
                    // The handler's result replaces the caught exception, so the instanceof check
                    // and onError both see the adapted type rather than the original.
                    e = errorHandler.handleException(e);
                    log.error("Connectivity: " + "adaptedException - " +  e);
                    if (e instanceof AuthException) {
                        log.warn("Connectivity: " + "sendBroadcast PushInviteIntent");
                        context.sendBroadcast(new AuthIntent());
                    }
                    // onError is skipped for a subscriber that has already unsubscribed; the two
                    // unavailable branches below do not make this check.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }

            } else {
                subscriber.onError(new NetworkUnavailableException());
            }
        } else {
            subscriber.onError(new NetworkUnavailableException());
        }

    }



    /**
     * Runs on the subscribing thread, and only after the transport check passes; any exception it
     * throws, checked or unchecked, goes through the catch block in call.
     */
    public abstract void subscribeWhenConnected(rx.Subscriber<? super T> subscriber) throws IOException;
}

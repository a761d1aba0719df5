/*
 * Small RxJava helpers: one emits a single null placeholder value, the other ends a subscription
 * only when that is needed.
 */
package com.tallerex.mobile2019.contacts.util;

import rx.Observable;
import rx.Subscription;

public class RxUtils {

    public static Observable<Void> nullObservable() {
        // Emits one null item and then completes, for callers that only need a completion signal.
        return Observable.just(null);
    }

    /**
     * Does nothing for a null subscription or one that is already unsubscribed.
     */
    public static void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && ! subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}

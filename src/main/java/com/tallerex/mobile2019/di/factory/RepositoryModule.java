/*
 * Constructs a CurrentUserObservable from the given schedulers and presence service. The module
 * has no fields, so separate instances share nothing through it.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.CurrentUserObservable;

public class RepositoryModule {
    /**
     * Plain construction: every call returns a new CurrentUserObservable, never null.
     */
    public CurrentUserObservable provideCurrentUserObservable(DefaultSchedulers defaultSchedulers, PresenceService presenceService) {
        return new CurrentUserObservable(defaultSchedulers, presenceService);
    }
}

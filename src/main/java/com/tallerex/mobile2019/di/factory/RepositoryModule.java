package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.VersionObservable;

public class RepositoryModule {
    /**
     * Plain construction: every call returns a new VersionObservable, never null.
     */
    public VersionObservable createSessionHandler(DefaultSchedulers defaultSchedulers, PresenceService callRepository) {
        return new VersionObservable(defaultSchedulers, callRepository);
    }
}

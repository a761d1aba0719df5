package com.tallerex.mobile2019.cache;

import dagger.internal.Factory;

/**
 * get() and create() return a new CallManager on every call. Only this factory is a single shared
 * instance.
 */
public final class CallManagerFactory implements Factory<CallManager> {
    @Override
    public CallManager get() {
        return create();
    }

    public static CallManagerFactory getInstance() {
        return SingletonHolder.instance;
    }

    public static CallManager create() {
        return new CallManager();
    }

    /**
     * The holder class creates the instance on the first getInstance call.
     */
    private static final class SingletonHolder {
        private static final CallManagerFactory instance = new CallManagerFactory();

    }
}

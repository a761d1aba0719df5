/*
 * Dagger factory for NativeCalls. create() returns one shared factory held in a lazily initialised
 * holder class, while get() and newInstance() build a new NativeCalls, with its own message queue,
 * on every call.
 */
package com.tallerex.mobile2019.data.sip;

import dagger.internal.Factory;

public final class NativeCalls_Factory implements Factory<NativeCalls>{

    @Override
    public NativeCalls get() {
        return newInstance();
    }

    public static NativeCalls newInstance() {
        return new NativeCalls();
    }

    private static final class InstanceHolder {
        private static final NativeCalls_Factory INSTANCE = new NativeCalls_Factory();
    }

    public static NativeCalls_Factory create() {
        return InstanceHolder.INSTANCE;
    }

}

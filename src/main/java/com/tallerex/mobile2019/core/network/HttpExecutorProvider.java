/*
 * Dagger factory for HttpExecutor. The factory itself is a lazily created singleton held in a
 * nested holder class, but create and get build a new executor, and therefore a new thread pool,
 * on every call.
 */
package com.tallerex.mobile2019.core.network;

public final class HttpExecutorProvider implements dagger.internal.Factory<com.tallerex.mobile2019.core.network.HttpExecutor> {

    private static final class HttpProviderHolder {
        private static final HttpExecutorProvider instance = new HttpExecutorProvider();
    }

    public static HttpExecutorProvider getInstance() {
        return HttpProviderHolder.instance;
    }

    @SuppressWarnings("WeakerAccess")  // Android Studio Warning
    public static com.tallerex.mobile2019.core.network.HttpExecutor create() {
        return new HttpExecutor();
    }

    @Override
    public com.tallerex.mobile2019.core.network.HttpExecutor get() {
        return create();
    }
}

package com.tallerex.mobile2019.core.network;

/**
 * getInstance() is shared, but get() returns a new SingleThreadExecutor on every call.
 */
public final class SingleThreadExecutorProvider implements dagger.internal.Factory<SingleThreadExecutor> {

    private static final class SingleThreadProviderHolder {
        /**
         * Holder class: the instance is created on the first getInstance() call, guarded by JVM
         * class initialization.
         */
        private static final SingleThreadExecutorProvider instance = new SingleThreadExecutorProvider();
    }

    public static SingleThreadExecutorProvider getInstance() {
        return SingleThreadProviderHolder.instance;
    }

    @SuppressWarnings("WeakerAccess")  // Android Studio Warning
    public static SingleThreadExecutor create() {
        return new SingleThreadExecutor();
    }

    @Override
    public SingleThreadExecutor get() {
        return create();
    }
}

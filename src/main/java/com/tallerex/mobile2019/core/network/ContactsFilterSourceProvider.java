package com.tallerex.mobile2019.core.network;

/**
 * getInstance() is shared, but get() returns a new SingleThreadExecutor on every call.
 */
public final class ContactsFilterSourceProvider implements dagger.internal.Factory<SingleThreadExecutor> {

    private static final class ContactsProviderHolder {
        /**
         * Holder class: the instance is created on the first getInstance() call, guarded by JVM
         * class initialization.
         */
        private static final ContactsFilterSourceProvider instance = new ContactsFilterSourceProvider();
    }

    public static ContactsFilterSourceProvider getInstance() {
        return ContactsProviderHolder.instance;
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
